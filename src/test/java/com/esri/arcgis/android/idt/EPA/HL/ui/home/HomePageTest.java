/*
 * Checks the home tab's ViewPager of place pages against the host's JSON and against network and
 * server failures. Each test arranges the server, the network or the database before
 * RunApp.startApp, because the app reads them while it starts. The first test adds a favourite at
 * the server and expects a second page whose texts match GetInfo for that point. The second test
 * starts offline, brings the network back and waits for the scheduled refresh. The third test
 * keeps a favourite in the local database and stops the server.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.page.InformationPagerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.geometry.Point;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The home tab: one page for the device's place and one per favourite place, swiped. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomePageTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Looks a view up by id on a page and returns it typed as a TextView through findViewById's
     * generic return type.
     */
    private static TextView text(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void aFavouritePlaceGetsASecondPageWithItsOwnReadings() throws Exception {
        // the device's favourite place, kept on the server
        standIn.json("/MyEnv/api/v4/User_FavoriteLocation_Android/Post", "{\"DeviceId\":\"" + RunApp.DEVICE_ID
                + "\",\"Locations\":[{\"County\":\"臺中市\",\"Town\":\"西屯區\",\"SiteName\":\"\",\"LocationType\":\"\","
                + "\"SiteType\":\"\",\"Sort\":0,\"isAlert\":0,\"X\":120.623,\"Y\":24.182}]}");
        // The expected values come from the same GetInfo request the page makes for x=120.623,
        // y=24.182; the loop keeps the last HomeData entry whose DataType is "Now", and if none
        // matches, now stays null and the assertions below fail.
        JsonObject result = standIn.json("/MyEnv/api/v4/SiteInfo/GetInfo?x=120.623&y=24.182&isEn=false", null)
                .getAsJsonObject().getAsJsonObject("Result");
        JsonObject now = null;
        for (JsonElement e : result.getAsJsonArray("HomeData")) {
            if ("Now".equals(e.getAsJsonObject().get("DataType").getAsString())) {
                now = e.getAsJsonObject();
            }
        }

        MainActivity activity = RunApp.startApp(standIn.host());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two pages: one for the device's place and one for the single favourite.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1); // a swipe: the page fills once the pager settles
        // 60 frames of 16 ms, about one second of looper time, with a computeScroll call per frame
        // to advance the pager's scroller, since Robolectric draws no frames.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll(); // what each drawn frame does
        }
        // The page is taken from the adapter's item for position 1, not from the pager's children.
        View page = ((InformationPagerAdapter) pager.getAdapter()).getItemObject(1).getRootView();
        // The weather text is filled by its own request, so its presence is the signal that the
        // page has loaded.
        RunApp.idleUntil(() -> text(page, R.id.tv_weather_temperature).length() > 0);

        assertEquals("臺中市/西屯區", text(page, R.id.tv_title_location).getText().toString());
        // the gauge's hour is "Now": its level and temperature
        assertEquals(now.get("Status").getAsString(), text(page, R.id.viewAqiConclusion_conclusion).getText().toString());
        // startsWith is used because the shown text can carry more after the JSON temperature
        // value.
        assertTrue(text(page, R.id.viewAqiConclusion_temperature).getText().toString().startsWith(now.get("Temperature").getAsString()));
        JsonObject weather = result.getAsJsonObject("WeatherInfo");
        assertTrue(text(page, R.id.tv_weather_temperature).getText().toString()
                .startsWith(weather.getAsJsonObject("Weather").get("Temperature").getAsString()));
        assertEquals(weather.getAsJsonObject("UVI").get("Value").getAsString(), text(page, R.id.UVIValueColorTV).getText().toString());
    }

    @Test
    public void withoutANetworkThePageSaysSoAndTheNextRefreshFetchesThePlace() throws Exception {
        // The host is set before getApplication because the lazily created app reads it into its
        // API clients when it is created.
        WebHost.setHost(standIn.host());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = RunApp.startApp(standIn.host());
        assertEquals(activity.getString(R.string.HL_NoInternetAlert_Text),
                ((TextView) activity.findViewById(R.id.tv_error_alert)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // the home tab refreshes at minutes 04, 13, 23, 33, 43 and 53
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        RunApp.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_title_location)).length() > 0);
        assertEquals("臺北市/萬華區", ((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString());
    }

    @Test
    public void aFavouritePlaceKeptOnTheDeviceStaysWhenTheServerCannotBeReached() throws Exception {
        WebHost.setHost(standIn.host());
        HLApplication app = (HLApplication) RuntimeEnvironment.getApplication();
        // The favourite uses the same point as the URLs, with x=120.623 and y=24.182.
        TownLocation place = new TownLocation("臺中市", "西屯區", "", new Point(120.623, 24.182), "");
        // the app's start-up thread uses the database too and each call closes it, so an insert can
        // be lost: insert until it holds
        RunApp.idleUntil(() -> app.sqlHelper.insertFavoriteLocation(place, 1) && app.sqlHelper.selectFavoriteLocation().size() == 1);
        // The server is stopped before startApp so that every request made during the start fails.
        WebApiServer.stop(standIn.port()); // e.g. no signal: every request fails

        RunApp.startApp(standIn.host());

        // a read while the home page's own loading closes the database comes back empty: read again
        RunApp.idleUntil(() -> app.sqlHelper.selectFavoriteLocation().size() == 1);
        assertEquals(1, app.sqlHelper.selectFavoriteLocation().size());
    }
}
