package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.CEMSDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditCustomLayerBottomSheet;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.AirMonitorObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.ToiletObject;
import com.google.android.gms.maps.internal.StandInMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The map tab, opened from the launcher as a user does, against the stand-in web API and map host. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapV2FragmentTest {
    private static final LatLng TAIPEI_STATION = new LatLng(25.0478, 121.517);
    @Rule
    public final StandInRule standIn = new StandInRule();
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        MapV2Fragment.lastWatchedLayer = null; // a static: a new process starts without it
        activity = standIn.startApp(null);
    }

    @After
    public void closeApp() {
        RunApp.started.pause().stop().destroy();
        MapV2Fragment.lastWatchedLayer = null;
        RxJavaPlugins.reset();
    }

    /** The switcher swaps the server's monitors for the toilets of the downloaded map, then draws the stream's KMZ line. */
    @Test
    public void layerSwitcherShowsMonitorsThenToiletsThenKmz() throws Exception {
        StandInMap map = openMonitors();
        assertEquals(10, map.markers().size());
        select("公共廁所");
        RunApp.idleUntil(() -> names(map).contains("臺北車站地下街公廁"));
        assertTrue(map.markers().stream().noneMatch(m -> m.tag() instanceof AirMonitorObject.AirMonitorData));
        select("馬太鞍溪空品資訊");
        RunApp.idleUntil(() -> !map.polylines().isEmpty());
        assertEquals(1, map.polylines().size());
        ((ViewGroup) activity.findViewById(R.id.chip_group_container)).findViewWithTag(activity.getString(R.string.pm10_text)).performClick();
        RunApp.idleUntil(() -> !map.polylines().isEmpty());
        assertEquals(1, map.polylines().size()); // the chip's reload draws the line again, once
    }

    /** A monitor opens its readings, a stack its sheet and the CEMS screen, a toilet its card: navigation to a maps link, feedback to its page. */
    @Test
    public void markersOpenTheirSheetsAndHandOnTheirPlaces() throws Exception {
        StandInMap map = openMonitors();
        map.tap(markerAt(map, 25.046503));
        RunApp.idleUntil(() -> sheet(AirMonitorDialogFragment.class) != null
                && ((TextView) sheet(AirMonitorDialogFragment.class).findViewById(R.id.text_aqi_value)).length() > 0);
        View monitor = sheet(AirMonitorDialogFragment.class);
        assertEquals("萬華", ((TextView) monitor.findViewById(R.id.text_deviceId)).getText().toString());
        assertEquals(serverCard("萬華").get("AQI").getAsString(), ((TextView) monitor.findViewById(R.id.text_aqi_value)).getText().toString());
        monitor.findViewById(R.id.imb_close).performClick();

        select("煙道連續監測系統");
        RunApp.idleUntil(() -> map.markers().stream().anyMatch(m -> m.position().latitude == 22.8573));
        map.tap(markerAt(map, 22.8573));
        RunApp.idleUntil(() -> sheet(CEMSDialogFragment.class) != null);
        assertEquals("興達發電廠", ((TextView) sheet(CEMSDialogFragment.class).findViewById(R.id.text_name)).getText().toString());
        sheet(CEMSDialogFragment.class).findViewById(R.id.view_cems_detail).performClick();
        Intent cems = shadowOf(activity).getNextStartedActivity();
        assertEquals(CEMSActivity.class.getName(), cems.getComponent().getClassName());
        assertEquals("E5600911", cems.getStringExtra("CNO"));

        select("公共廁所");
        RunApp.idleUntil(() -> map.cameraZoom() == 15f); // the toilets are downloaded: back to where the user is
        activity.findViewById(R.id.imb_my_location).performClick();
        RunApp.idleUntil(() -> names(map).contains("臺北車站地下街公廁"));
        map.tap(markerAt(map, TAIPEI_STATION.latitude));
        RunApp.idleUntil(() -> activity.findViewById(R.id.toilet_navigation) != null);
        activity.findViewById(R.id.toilet_navigation).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertTrue(navigation.getDataString(), navigation.getDataString().endsWith("destination=25.0478,121.517"));
        activity.findViewById(R.id.toilet_feedback).performClick(); // a toilet's feedback is the facility portal's page
        assertEquals(standIn.host() + "/Toilet/ToiletFeedback?id=A1001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** No network: a tapped monitor says so and shows no readings. */
    @Test
    public void monitorSheetWithoutNetworkSaysSo() throws Exception {
        StandInMap map = openMonitors();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        map.tap(markerAt(map, 25.046503));
        RunApp.idleUntil(() -> sheet(AirMonitorDialogFragment.class) != null);
        assertEquals(activity.getString(R.string.HL_NoInternetAlert_Text), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TextView) sheet(AirMonitorDialogFragment.class).findViewById(R.id.text_aqi_value)).length());
    }

    /** Location denied: the map asks for it, says why it wants it, and shows no own position. */
    @Test
    public void deniedLocationIsAskedForAndExplained() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInMap map = openMapTab();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.HL_GPSPermissionRequest_Text), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isMyLocationEnabled());
    }

    /** The custom layer's chosen chip and a layer added to the favourites are there again after a restart. */
    @Test
    public void customLayerChipAndFavouritesPersistAcrossARestart() throws Exception {
        openCustomLayerEditSheet();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) != null && text(sheet(EditCustomLayerBottomSheet.class), "親子廁所") != null);
        text(sheet(EditCustomLayerBottomSheet.class), "親子廁所").performClick();
        sheet(EditCustomLayerBottomSheet.class).findViewById(R.id.btn_save).performClick();
        row(activity.findViewById(R.id.ll_other_map_layer), "飲水機").findViewById(R.id.iv_plus).performClick();

        RunApp.started.pause().stop().destroy();
        activity = standIn.startApp(null);
        openMapTab();
        ViewGroup favourites = activity.findViewById(R.id.ll_fav_map_layer);
        assertEquals(2, favourites.getChildCount());
        assertTrue(row(favourites, "飲水機").isShown());
        row(activity.findViewById(R.id.ll_other_map_layer), "自定義地圖").performClick();
        activity.findViewById(R.id.imb_edit_custom_layer).performClick();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) != null && text(sheet(EditCustomLayerBottomSheet.class), "親子廁所") != null);
        assertTrue(((CompoundButton) text(sheet(EditCustomLayerBottomSheet.class), "親子廁所")).isChecked());
        assertFalse(((CompoundButton) text(sheet(EditCustomLayerBottomSheet.class), "全部")).isChecked());
    }

    /** A fountain's problem report, a chosen problem with a note, reaches the server. */
    @Test
    public void fountainReportReachesTheServer() throws Exception {
        View form = openFountainFeedback();
        text(form, "設施損壞").performClick();
        ((EditText) form.findViewById(R.id.edit_feedback)).setText("出水口故障");
        tap(form.findViewById(R.id.text_send));
        RunApp.idleUntil(() -> !WebApiServer.received(standIn.port(), "feedback").isEmpty());
        JsonObject report = WebApiServer.received(standIn.port(), "feedback").get(0);
        assertEquals("fountain", report.get("FeedbackType").getAsString());
        assertEquals("F-0001", report.get("PointGUID").getAsString());
        assertEquals("設施損壞", report.get("ReportType").getAsString());
        assertEquals("出水口故障", report.get("FeedbackText").getAsString());
    }

    /** An empty report can't be sent: the send button takes no tap and nothing reaches the server. */
    @Test
    public void emptyReportIsNotSent() throws Exception {
        View form = openFountainFeedback();
        tap(form.findViewById(R.id.text_send));
        long settled = System.currentTimeMillis() + 1000;
        RunApp.idleUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(WebApiServer.received(standIn.port(), "feedback").isEmpty());
        assertTrue(sheet(FeedbackDialogFragment.class).isShown());
    }

    /** Leaving the map tab while the camera still settles: no crash; back on the tab, one layer switcher. */
    @Test
    public void leavingWhileTheCameraSettlesThenComingBack() throws Exception {
        StandInMap map = openMapTab();
        select("飲水機");
        RunApp.idleUntil(() -> map.markers().size() == 1);
        map.pan(TAIPEI_STATION, 16);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle(); // the camera settles after the map's view is gone
        openMapTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_map_layer_switcher)).getChildCount());
    }

    /** 環保餐廳 picked while a pan to Hualien settles: the restaurant in view shows once its data is downloaded. */
    @Test
    public void restaurantShowsOnceDownloadedAfterAnEarlyReload() throws Exception {
        StandInMap map = openMapTab();
        List<Runnable> held = new ArrayList<>(); // background work, run in the order that shows the fault: the reload's query, then the sync
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        map.pan(new LatLng(23.977, 121.604), 15);
        select("環保餐廳");
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        for (int i = held.size() - 1; i >= 0; i--) {
            held.get(i).run();
        }
        RunApp.idleUntil(() -> map.markers().size() == 1);
        assertEquals(1, map.markers().size());
    }

    /** Back on the map tab after another tab, the stream layer it shows draws its line on the new map. */
    @Test
    public void streamLineShowsAfterComingBackToTheTab() throws Exception {
        StandInMap first = openMapTab();
        select("馬太鞍溪空品資訊");
        RunApp.idleUntil(() -> !first.polylines().isEmpty());
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInMap map = openMapTab(); // the last watched layer, the stream, comes back by itself
        RunApp.idleUntil(() -> !map.polylines().isEmpty());
        assertEquals(1, map.polylines().size());
    }

    /** The stream's line has the KML colour ffd6862a (alpha, blue, green, red): blue 2a86d6. */
    @Test
    public void streamLineHasItsKmlColour() throws Exception {
        StandInMap map = openMapTab();
        select("馬太鞍溪空品資訊");
        RunApp.idleUntil(() -> !map.polylines().isEmpty());
        assertEquals(0xff2a86d6, map.polylines().get(0).color());
    }

    /** A report sheet the activity rebuilt (e.g. the device turned) still sends and closes. */
    @Test
    public void reportSentFromARecreatedSheet() throws Exception {
        openFountainFeedback();
        RunApp.started.recreate();
        activity = RunApp.started.get();
        RunApp.idleUntil(() -> sheet(FeedbackDialogFragment.class) != null);
        text(sheet(FeedbackDialogFragment.class), "設施損壞").performClick();
        tap(sheet(FeedbackDialogFragment.class).findViewById(R.id.text_send));
        RunApp.idleUntil(() -> sheet(FeedbackDialogFragment.class) == null);
        assertEquals(1, WebApiServer.received(standIn.port(), "feedback").size());
    }

    /** A stack's sheet the activity rebuilt still shows its card, and its close button and card take a tap without a crash. */
    @Test
    public void recreatedCemsSheetTakesATap() throws Exception {
        StandInMap map = openMonitors();
        select("煙道連續監測系統");
        RunApp.idleUntil(() -> map.markers().stream().anyMatch(m -> m.position().latitude == 22.8573));
        map.tap(markerAt(map, 22.8573));
        RunApp.idleUntil(() -> sheet(CEMSDialogFragment.class) != null);
        RunApp.started.recreate();
        activity = RunApp.started.get();
        RunApp.idleUntil(() -> sheet(CEMSDialogFragment.class) != null);
        assertEquals("興達發電廠", ((TextView) sheet(CEMSDialogFragment.class).findViewById(R.id.text_name)).getText().toString());
        sheet(CEMSDialogFragment.class).findViewById(R.id.view_cems_detail).performClick();
        sheet(CEMSDialogFragment.class).findViewById(R.id.imb_close).performClick();
    }

    /** The custom layers' edit sheet the activity rebuilt (e.g. the device turned) is there and closes. */
    @Test
    public void recreatedCustomLayerSheetCloses() throws Exception {
        openCustomLayerEditSheet();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) != null);
        shadowOf(Looper.getMainLooper()).idle(); // the screen settles before the device turns
        RunApp.started.recreate();
        activity = RunApp.started.get();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) != null);
        sheet(EditCustomLayerBottomSheet.class).findViewById(R.id.ibtn_close).performClick();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) == null);
        assertTrue(sheet(EditCustomLayerBottomSheet.class) == null);
    }

    private StandInMap openMapTab() throws InterruptedException {
        StandInMap before = StandInMap.last();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        RunApp.idleUntil(() -> StandInMap.last() != before && activity.findViewById(R.id.ll_fav_map_layer) != null);
        return StandInMap.last();
    }

    /** The map tab with the server's air monitors on it (the default layer). */
    private StandInMap openMonitors() throws InterruptedException {
        StandInMap map = openMapTab();
        RunApp.idleUntil(() -> !map.markers().isEmpty());
        return map;
    }

    private View openFountainFeedback() throws Exception {
        StandInMap map = openMapTab();
        select("飲水機");
        RunApp.idleUntil(() -> map.markers().size() == 1);
        map.tap(map.markers().get(0));
        RunApp.idleUntil(() -> activity.findViewById(R.id.ll_fountain_feedback) != null);
        activity.findViewById(R.id.ll_fountain_feedback).performClick();
        RunApp.idleUntil(() -> sheet(FeedbackDialogFragment.class) != null);
        return sheet(FeedbackDialogFragment.class);
    }

    /** Picks a layer in the switcher as a user does: a tap on its row. */
    private void select(String layerName) {
        row(activity.findViewById(R.id.fl_map_layer_switcher), layerName).performClick();
    }

    private static View row(View parent, String layerName) {
        return (View) text(parent, layerName).getParent();
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of a dialog fragment of the type, anywhere in the activity's fragments. */
    /** On the map tab, 公共廁所 added as a custom layer, then the custom layers' edit sheet opened. */
    private void openCustomLayerEditSheet() throws Exception {
        openMapTab();
        activity.findViewById(R.id.btn_add_custom_map).performClick();
        RunApp.idleUntil(() -> sheet(EditCustomLayerBottomSheet.class) != null && text(sheet(EditCustomLayerBottomSheet.class), "公共廁所") != null);
        row(sheet(EditCustomLayerBottomSheet.class), "公共廁所").findViewById(R.id.cb_select).performClick();
        sheet(EditCustomLayerBottomSheet.class).findViewById(R.id.btn_save).performClick();
        RunApp.idleUntil(() -> activity.findViewById(R.id.imb_edit_custom_layer).isShown());
        activity.findViewById(R.id.imb_edit_custom_layer).performClick();
    }

    private View sheet(Class<? extends DialogFragment> type) {
        return sheet(activity.getSupportFragmentManager(), type);
    }

    private static View sheet(FragmentManager manager, Class<? extends DialogFragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            View found = type.isInstance(fragment) && fragment.isAdded() ? fragment.getView()
                    : fragment.isAdded() ? sheet(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StandInMap.MarkerState markerAt(StandInMap map, double latitude) {
        return map.markers().stream().filter(m -> m.position().latitude == latitude).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(StandInMap map) {
        List<String> names = new ArrayList<>();
        for (StandInMap.MarkerState marker : map.markers()) {
            if (marker.tag() instanceof List && !((List<?>) marker.tag()).isEmpty() && ((List<?>) marker.tag()).get(0) instanceof ToiletObject) {
                ((List<ToiletObject>) marker.tag()).forEach(toilet -> names.add(toilet.getName()));
            }
        }
        return names;
    }

    /** A finger's tap: a view that takes no clicks ignores it. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private JsonObject serverCard(String site) throws Exception {
        return standIn.json("/MyEnv/api/v4/SiteInfo/GetDataBySiteName?sitename=" + URLEncoder.encode(site, "UTF-8")
                + "&servicetype=AQI&isEn=false", null).getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject();
    }
}
