/*
 * Tests the scooter inspection screens against the HTTP server of the `StandInRule` field. The
 * first test reaches the plate list from the drawer, is refused an unknown plate, subscribes
 * another, opens it and deletes it, then hands the delete result back to the list. The second
 * posts five subscriptions straight to the server and follows the home shortcut into the tutorial,
 * where a sixth plate is refused with a toast. The third deletes a plate at the server behind the
 * app's back and checks that the info screen's own delete then shows no success and stays open.
 * Activities started by clicks are rebuilt from the `Intent`s that their starter's shadow records.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts once the host is set: its API clients take the host then
public class InspectionListActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * From the drawer: an unknown plate is refused, a plate typed in lower case is subscribed and
     * listed with its status, its info screen deletes it at the host.
     */
    @Test
    public void subscribeListAndDeleteAPlateFromTheDrawer() throws Exception {
        MainActivity main = standIn.startApp(null);
        main.findViewById(R.id.iv_menu).performClick();
        ListView menu = main.findViewById(R.id.lv_left_drawer);
        // Clicks every drawer item whose text equals the subscription title; if none matches, no
        // activity is started and the next step has no `Intent` to build from.
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(R.string.subscribe_scooter_setting_title).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        InspectionListActivity activity = Robolectric.buildActivity(InspectionListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_inspection);
        RunApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the list is loaded
        activity.findViewById(R.id.btn_new_scooter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The warning view is looked up once before typing, so the poll below watches the same
        // view that the refusal makes visible.
        TextView notFound = sheet.findViewById(R.id.text_plate_number_invalid);
        ((EditText) sheet.findViewById(R.id.edit_scooter_plate_number)).setText("zzz-0000");
        sheet.findViewById(R.id.btn_next).performClick();
        RunApp.idleUntil(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notFound.getVisibility());

        ((EditText) sheet.findViewById(R.id.edit_scooter_plate_number)).setText("abc-1234");
        sheet.findViewById(R.id.btn_next).performClick();
        RunApp.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The list is laid out so that child 0 exists; the adapter count alone does not create
        // views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("ABC-1234", ((TextView) row.findViewById(R.id.text_label_1)).getText().toString());
        assertEquals("2024 未定檢", ((TextView) row.findViewById(R.id.text_status)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(ScooterInfoActivity.class, opened).setup().get();
        // Child 1 of the info container is the row whose first label holds this plate's date as
        // the server returns it.
        assertEquals("2017-06-15", ((TextView) ((ViewGroup) info.findViewById(R.id.scooter_info_container))
                .getChildAt(1).findViewById(R.id.text_label_1)).getText().toString());
        info.findViewById(R.id.layout_delete).performClick();
        // The info screen finishes only after the server has confirmed the delete, so the test
        // waits for `isFinishing` rather than checking it at once.
        RunApp.idleUntil(info::isFinishing);
        assertTrue(info.isFinishing());
        // Robolectric does not carry a result between activities built apart, so the list is
        // handed `RESULT_OK` for the same `Intent` by hand; the test then waits for the list to
        // drop to zero rows and show its empty view.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        RunApp.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_empty).getVisibility());
    }

    /** The home page's scooter shortcut opens the map's scooter layer; its first showing teaches subscribing, refused past five plates. */
    @Test
    public void tutorialFromTheHomeShortcutRefusesASixthPlate() throws Exception {
        MainActivity main = standIn.startApp(null);
        // The device ID is read from the app so the subscriptions below belong to this install and
        // count against its limit.
        String device = ((HLApplication) main.getApplication()).getPreferenceClass().getDeviceId();
        // Five plates are posted straight to the server, so the app's next subscribe attempt would
        // be a sixth and must meet the limit.
        for (String plate : new String[]{"ABC-1234", "XYZ-5678", "MNO-2468", "DEF-1357", "GHJ-8642"}) {
            standIn.json("/MyEnv/api/v4/MotorInspection/Subscription", "{\"OS\":\"Android\",\"DeviceID\":\"" + device + "\",\"CarNo\":\"" + plate + "\"}");
        }
        View home = ((ViewPager) main.findViewById(R.id.viewpager)).getChildAt(0);
        // The shortcuts are added only after the home page loads, so the test waits until the
        // container has children before searching it.
        RunApp.idleUntil(() -> ((ViewGroup) home.findViewById(R.id.ll_access_container)).getChildCount() > 0);
        ViewGroup shortcuts = home.findViewById(R.id.ll_access_container);
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            // Only the shortcut tagged "B13_1" is clicked; its tag, not its position, picks it.
            if ("B13_1".equals(shortcuts.getChildAt(i).getTag())) {
                shortcuts.getChildAt(i).performClick();
            }
        }
        // The tutorial starts only after the app has handled the click, so the test polls with
        // `peek`, which leaves the `Intent` queued for `getNextStartedActivity` below.
        RunApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InspectionTutorialActivity.class.getName(), next.getComponent().getClassName());
        Activity tutorial = Robolectric.buildActivity(InspectionTutorialActivity.class, next).setup().get();
        tutorial.findViewById(R.id.btn_subscription).performClick();
        String limit = main.getString(R.string.scooter_subscribe_limit);
        // The limit message appears only after the server's answer, so the latest toast is polled
        // until it matches.
        RunApp.idleUntil(() -> limit.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
    }

    /** A plate deleted at the host meanwhile: its info screen's delete is refused, says no success and stays open. */
    @Test
    public void aRefusedDeleteShowsNoSuccessAndKeepsTheInfoOpen() throws Exception {
        MainActivity main = standIn.startApp(null);
        String device = ((HLApplication) main.getApplication()).getPreferenceClass().getDeviceId();
        standIn.json("/MyEnv/api/v4/MotorInspection/Subscription", "{\"OS\":\"Android\",\"DeviceID\":\"" + device + "\",\"CarNo\":\"ABC-1234\"}");
        // Built directly rather than through the drawer, because this test only needs the list for
        // the single plate posted above.
        InspectionListActivity activity = Robolectric.buildActivity(InspectionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_inspection);
        RunApp.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Activity info = Robolectric.buildActivity(ScooterInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // An HTTP DELETE sent outside the app removes the plate at the server while the info
        // screen still shows it; the 200 check makes sure the plate is gone before the app's own
        // delete runs.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(standIn.host()
                + "/MyEnv/api/v4/MotorInspection?OS=Android&DeviceID=" + device + "&CarNo=ABC-1234").openConnection();
        elsewhere.setRequestMethod("DELETE");
        assertEquals(200, elsewhere.getResponseCode());

        info.findViewById(R.id.layout_delete).performClick();
        RunApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the host has answered
        // `showedToast` checks every toast shown so far, so this fails if the success text
        // appeared at any point, not only last.
        assertFalse(ShadowToast.showedToast(info.getString(R.string.delete_success)));
        assertFalse(info.isFinishing());
    }
}
