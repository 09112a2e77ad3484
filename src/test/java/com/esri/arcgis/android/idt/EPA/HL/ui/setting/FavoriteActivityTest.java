/*
 * Tests the favourite locations screen: adding places through the site list, dragging rows to
 * reorder, switching a row's alert on, and removing rows. It checks the rows on screen, the list
 * the server keeps for this device, and the push topics held by `ShadowFirebaseMessaging`. `rows`
 * reads the visible rows as "name alert|", `saved` reads the server's copy as "town isAlert|", and
 * `drag` sends a down, move and up gesture on a row's handle. `appWithTwoFavourites` starts the
 * app with two rows already in the database. Screens started by a click are rebuilt from their
 * starter's recorded `Intent`, and lifecycle steps that Robolectric does not run on its own are
 * called by hand.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.ShadowFirebaseMessaging;
import com.esri.arcgis.android.idt.EPA.HL.ui.LeftDrawer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.geometry.Point;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoriteActivityTest {
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void favouritesAddedReorderedAndRemovedReachTheServerAndThePushTopics() throws Exception {
        MainActivity main = server.startApp(null);
        // the favourites' pushes come with the O3 alert on
        PreferencesActivity alerts = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_alertSetting_Title));
        // Clicking the switch turns the O3 alert on; leaving with the back button is what keeps
        // the setting.
        alerts.o3AlertSwitch.performClick();
        alerts.findViewById(R.id.BackBT).performClick();

        FavoriteActivity favourites = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_commonLocationSetting_Title));
        // Each place is a city name and a district name, picked one level after the other in the
        // site list.
        for (String[] place : new String[][]{{"臺北市", "萬華"}, {"新北市", "板橋"}, {"新北市", "新店"}}) {
            favourites.findViewById(R.id.AddFavoriteView).performClick();
            SelectSiteActivity select = LeftDrawer.show(shadowOf(favourites).getNextStartedActivity());
            ListView sites = select.findViewById(R.id.SiteListView);
            RunApp.idleUntil(() -> sites.getCount() > 0);
            for (String name : place) { // search each level by name, tap the one row left
                ((EditText) select.findViewById(R.id.SearchEditText)).setText(name);
                sites.performItemClick(null, 0, 0);
            }
            // The toast checked is the one from the second pick, which adds the district.
            assertEquals("已加入我的地點", ShadowToast.getTextOfLatestToast());
            select.finish();
            // Finishing the site list does not drive this activity's lifecycle here, so `onStart`
            // is called directly, and idling lets the list reload with the new place.
            favourites.onStart(); // back on the favourites
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = favourites.findViewById(R.id.FavoriteListView);
        assertEquals("臺北市 萬華區 預設|新北市 板橋區 預設|新北市 新店區 預設|", rows(list));

        // Worked example: rows A, B, C with C dragged onto A become C, B, A. Switching the alert
        // on row 0 and removing row 2 then leaves C with its alert on, followed by B.
        drag(list, 2, 0); // the dragged row and the row it lands on change places
        list.performItemClick(list.getChildAt(0), 0, 0); // its alert on
        list.getChildAt(2).findViewById(R.id.click_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新北市 新店區 推播|新北市 板橋區 預設|", rows(list));
        favourites.findViewById(R.id.BackBT).performClick();

        // The server's copy is updated only after leaving with back, so the test waits for it.
        // Exactly one topic is expected, for the one favourite whose alert is on.
        RunApp.idleUntil(() -> "新店區 1|板橋區 0|".equals(saved()));
        assertEquals("新店區 1|板橋區 0|", saved());
        assertEquals(Collections.singleton("O3_AQI_Xindian"), ShadowFirebaseMessaging.topics());
    }

    @Test
    public void aPlaceAlreadyAFavouriteIsNotAddedAgain() throws Exception {
        // No app is started in this test, so the host is set here for the site list to load from
        // the rule's server.
        WebHost.setHost(server.host());
        SelectSiteActivity select = Robolectric.buildActivity(SelectSiteActivity.class).setup().get();
        ListView sites = select.findViewById(R.id.SiteListView);
        RunApp.idleUntil(() -> sites.getCount() > 0);
        sites.performItemClick(null, 0, 0); // 臺北市
        ((EditText) select.findViewById(R.id.SearchEditText)).setText("萬華");
        sites.performItemClick(null, 0, 0);
        // The same row is picked twice, so the second pick must be refused and the database must
        // still hold a single favourite.
        sites.performItemClick(null, 0, 0); // once more

        assertEquals("此地點已在我的地點中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((HLApplication) select.getApplication()).sqlHelper.selectFavoriteLocation().size());
    }

    /** A drag the system cancels (a parent takes the gesture) keeps the dragged favourite in the list. */
    @Test
    public void aCancelledDragKeepsTheFavourite() throws Exception {
        MainActivity main = appWithTwoFavourites();
        FavoriteActivity favourites = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_commonLocationSetting_Title));
        ListView list = favourites.findViewById(R.id.FavoriteListView);
        assertEquals("臺北市 萬華區 預設|新北市 板橋區 預設|", rows(list));

        View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
        // The touch lands at the centre of row 0's drag handle, the same point that `drag` uses.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A cancel instead of an up ends the gesture without a drop; the row must stay in the
        // list, in its place.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("臺北市 萬華區 預設|新北市 板橋區 預設|", rows(list));
    }

    /** Favourites dragged, then a place to add chosen: back from the site list, the dragged order stays. */
    @Test
    public void aDraggedOrderStaysAfterGoingToAddAPlace() throws Exception {
        MainActivity main = appWithTwoFavourites();
        ActivityController<FavoriteActivity> favourites = Robolectric.buildActivity(FavoriteActivity.class,
                LeftDrawer.open(main, R.string.menu_information_commonLocationSetting_Title)).setup();
        ListView list = favourites.get().findViewById(R.id.FavoriteListView);
        // Row 1 is dragged onto row 0, which swaps the two rows.
        drag(list, 1, 0);
        assertEquals("新北市 板橋區 預設|臺北市 萬華區 預設|", rows(list));

        favourites.get().findViewById(R.id.AddFavoriteView).performClick();
        // saved on the way: the save ends by sending the list to the server (reading the database
        // here meanwhile would close it under the save)
        RunApp.idleUntil(() -> "板橋區 0|萬華區 0|".equals(saved()));
        // Runs the lifecycle steps of coming back from another screen; the rows read afterwards
        // must still be in the dragged order, not the order in which they were inserted.
        favourites.pause().stop().restart().start().resume(); // back from the site list
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新北市 板橋區 預設|臺北市 萬華區 預設|", rows(list));
    }

    /** The app started with 臺北市 萬華區 and 新北市 板橋區 saved as favourites, in that order. */
    private MainActivity appWithTwoFavourites() throws Exception {
        // The rows are inserted into the database after the app has started but before the
        // favourites screen opens, so that screen reads both rows in insertion order. Each `Point`
        // is given as longitude, then latitude.
        MainActivity main = server.startApp(null);
        HLApplication app = (HLApplication) main.getApplication();
        app.sqlHelper.insertFavoriteLocation(new TownLocation("臺北市", "萬華區", "", new Point(121.498, 25.032), ""));
        app.sqlHelper.insertFavoriteLocation(new TownLocation("新北市", "板橋區", "", new Point(121.459, 25.011), ""));
        return main;
    }

    /**
     * Reads only the children that currently exist, so rows scrolled out of view are left out;
     * each entry is the name text, a space, the alert text and a bar.
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.ItemNameTV)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.isAlert)).getText()).append('|');
        }
        return rows.toString();
    }

    /** The favourites the stand-in keeps for this device: "town isAlert|" in their order. */
    private String saved() {
        StringBuilder saved = new StringBuilder();
        try {
            for (JsonElement e : server.json("/MyEnv/api/v4/User_FavoriteLocation_Android?deviceId=" + RunApp.DEVICE_ID, null)
                    .getAsJsonObject().getAsJsonArray("Result")) {
                JsonObject f = e.getAsJsonObject();
                saved.append(f.get("Town").getAsString()).append(' ').append(f.get("isAlert").getAsString()).append('|');
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return saved.toString();
    }

    /** Drags a row by its handle onto another row's place. */
    private static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = list.getChildAt(from).getTop() + list.getChildAt(from).getHeight() / 2f;
        float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
