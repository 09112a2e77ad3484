/*
 * Exercises the four home-screen widget providers under Robolectric. The tests place widgets
 * through ShadowAppWidgetManager, choose their location in WidgetSettingActivity, broadcast system
 * updates, and read the views each widget was last sent. placeWidgets creates ids 1 to 4 in
 * PROVIDERS order, and the loops and the getViewFor calls rely on that order. click idles the main
 * looper after each tap, so the next lookup sees the settled UI. Expected readings come from the
 * `server` rule's JSON, so the assertions track its data.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.LeftDrawer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.geometry.Point;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WidgetTest {
  @Rule
  public StandInRule server = new StandInRule();
  @SuppressWarnings("unchecked")
  private static final Class<? extends android.appwidget.AppWidgetProvider>[] PROVIDERS = new Class[]{AppWidget_4_1.class, AppWidget_4_1_Weather.class, AppWidget_4_2.class, AppWidget_4_2_Weather.class};
  /**
   * LAYOUTS runs parallel to PROVIDERS: entry i of one pairs with entry i of the other.
   */
  private static final int[] LAYOUTS = {R.layout.app_widget_4_1, R.layout.app_widget_4_1_weather, R.layout.app_widget_4_2, R.layout.app_widget_4_2_weather};

  @Test
  public void eachWidgetShowsTheAirOfTheFavouriteChosenInItsSettings() throws Exception {
    // After start-up, a favourite is written straight into the app's database, so the settings
    // list has an entry to pick; its coordinates reappear in the GetInfo query below.
    MainActivity main = server.startApp(null);
    ((HLApplication) main.getApplication()).sqlHelper.insertFavoriteLocation(new TownLocation("臺北市", "萬華區", "", new Point(121.498, 25.032), ""));
    ShadowAppWidgetManager widgets = placeWidgets(main.getApplication());

    // settings, from the left drawer: location from a favourite, then back
    WidgetSettingActivity settings = LeftDrawer.show(LeftDrawer.open(main, R.string.widget_setting));
    // The location setting, then the favourite option, then back; the label read afterwards names
    // the selected mode.
    click(settings, R.id.cl_location_setting);
    click(settings, R.id.bt_fav);
    click(settings, R.id.bt_back);
    assertEquals("指定地點", text(settings.findViewById(R.id.tv_current_location_setting)));
    click(settings, R.id.fl_add_specific_location);
    // The location-source dialog is nested: it lives in the child fragment manager of the fragment
    // tagged "widget_setting", not in the activity's manager.
    DialogFragment source = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("widget_setting")
        .getChildFragmentManager().findFragmentByTag("select_location_source");
    source.getDialog().findViewById(R.id.fl_from_favorite).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a look at the list: it reloads 300 ms after it shows
    ((RecyclerView) settings.findViewById(R.id.rv_fav_location)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The row clicked at position 0 is expected to be the inserted favourite; its name appears as
    // county and town joined by a space.
    assertEquals("臺北市 萬華區", text(settings.findViewById(R.id.tv_specific_location_name)));
    click(settings, R.id.bt_back);

    // the system updates the widgets; the update worker fetches the place's air quality
    systemUpdate(main);
    RunApp.idleUntil(() -> {
      // The wait ends only when every widget, ids 1 to 4, shows the place as "county/town".
      for (int i = 0; i < 4; i++) if (!"臺北市/萬華區".equals(text(widgets.getViewFor(i + 1).findViewById(R.id.text_location)))) return false;
      return true;
    });
    JsonObject now = null;
    // The expected reading is the HomeData entry whose DataType is "Now"; if there is none, now
    // stays null and the loop below throws.
    for (JsonElement e : server.json("/MyEnv/api/v4/SiteInfo/GetInfo?x=121.498&y=25.032&isEn=false", null)
        .getAsJsonObject().getAsJsonObject("Result").getAsJsonArray("HomeData"))
      if ("Now".equals(e.getAsJsonObject().get("DataType").getAsString())) now = e.getAsJsonObject();
    for (int i = 0; i < 4; i++) {
      View widget = widgets.getViewFor(i + 1);
      assertEquals("臺北市/萬華區", text(widget.findViewById(R.id.text_location)));
      assertEquals(now.get("AQI").getAsString(), text(widget.findViewById(R.id.text_aqi_value)));
    }
    // Id 3 is the AppWidget_4_2 widget; it is the one widget whose PM2.5 text is checked.
    assertEquals(now.get("PM25").getAsString(), text(widgets.getViewFor(3).findViewById(R.id.text_pm25_value)));
  }

  @Test
  public void aWidgetOnTheCurrentLocationWithoutBackgroundLocationAsksToChooseAPlace() throws Exception {
    // No place is chosen here, so widget 1 is expected to show an alert instead of air data.
    MainActivity main = server.startApp(null); // background location not allowed
    ShadowAppWidgetManager widgets = placeWidgets(main.getApplication());

    systemUpdate(main);
    TextView alert = widgets.getViewFor(1).findViewById(R.id.text_widget_alert);
    // The alert appears only after the update work runs, so the test waits for it.
    RunApp.idleUntil(() -> alert.getVisibility() == View.VISIBLE);
    assertEquals("無法取得位置，點此設定小工具地點", text(alert));
  }

  @Test
  public void refusingBackgroundLocationOnTheIssuePageIsReported() throws Exception {
    WidgetSettingActivity settings = LeftDrawer.show(LeftDrawer.open(server.startApp(null), R.string.widget_setting));
    click(settings, R.id.ll_location_issue); // "無法取得位置？"
    click(settings, R.id.tv_open_setting);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("尚未允許定位權限", shadowOf(ask).getTitle().toString());
    // The positive button should lead to a permission request; Robolectric records the request
    // without answering it.
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
    // The denial is fed back by hand with the recorded request code and permissions.
    settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

    assertEquals("未將定位權限設為一律允許", ShadowToast.getTextOfLatestToast());
  }

  /** With location off (only the passive provider is listed), the settings page asks to turn GPS on. */
  @Test
  public void withGpsOffTheSettingsAskToTurnItOn() throws Exception {
    MainActivity main = server.startApp(null);
    // Robolectric keeps the providers' state per LocationManager; the settings page asks the application's
    ShadowLocationManager location = shadowOf((LocationManager) main.getApplication().getSystemService(Context.LOCATION_SERVICE));
    // GPS and network are switched off explicitly, because their state is kept on this very
    // LocationManager.
    location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    location.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);

    // The providers are set before the settings page opens, because the page is expected to check
    // them while it starts.
    WidgetSettingActivity settings = LeftDrawer.show(LeftDrawer.open(main, R.string.widget_setting));
    DialogFragment gps = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("gps_dialog");
    assertNotNull("no dialog asks to turn GPS on", gps);
    assertEquals(settings.getString(R.string.gps_not_enable), text(gps.getDialog().findViewById(R.id.tv_title)));
  }

  @Test
  public void removingTheLastWidgetStopsThePeriodicUpdate() throws Exception {
    Context context = ApplicationProvider.getApplicationContext();
    // the manifest's InitializationProvider starts WorkManager on a device; Robolectric runs no provider
    Configuration config = new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build();
    // Installing this instance as the delegate makes WorkManager.getInstance return it for the
    // rest of the test.
    WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    // The unique periodic work's name is the package name plus ".worker_periodic".
    String periodic = context.getPackageName() + ".worker_periodic";
    // onReceive is called directly, so no placed widget is needed. An update is expected to
    // enqueue the periodic work. ACTION_APPWIDGET_DISABLED, which the system sends when a
    // provider's last widget goes, is expected to cancel it.
    new AppWidget_4_1().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
    // get() blocks on the future; get(0) expects the unique name to hold one work item.
    assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(periodic).get().get(0).getState());
    new AppWidget_4_1().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(periodic).get().get(0).getState());
  }

  /** Removing one of two widgets leaves the other showing its place's air quality, also when the home screen redraws it. */
  @Test
  public void removingOneWidgetKeepsTheOtherShowingItsData() throws Exception {
    MainActivity main = server.startApp(null);
    WidgetSettingManager setting = new WidgetSettingManager(main);
    // The option and the place are saved directly, so the update has a fixed place without GPS.
    setting.saveSelectedLocationOption(WidgetSettingManager.WidgetLocationOption.Specific);
    setting.saveSelectedSpecificLocation(new TownLocation("臺北市", "萬華區", "", new Point(121.498, 25.032), ""));
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main.getApplication()));
    // Two widgets of the same provider; kept and removed hold the ids the shadow assigned.
    int kept = widgets.createWidget(AppWidget_4_1.class, R.layout.app_widget_4_1);
    int removed = widgets.createWidget(AppWidget_4_1.class, R.layout.app_widget_4_1);
    systemUpdate(main);
    RunApp.idleUntil(() -> "臺北市/萬華區".equals(text(widgets.getViewFor(kept).findViewById(R.id.text_location))));

    // The deletion broadcast targets AppWidget_4_1 explicitly and carries only the removed id.
    main.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(main, AppWidget_4_1.class)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed));
    shadowOf(Looper.getMainLooper()).idle();
    widgets.reconstructWidgetViewAsIfPhoneWasRotated(kept); // redrawn from what the widget was last sent
    assertEquals("臺北市/萬華區", text(widgets.getViewFor(kept).findViewById(R.id.text_location)));
  }

  /** Places one widget of each provider on the home screen (ids 1 to 4). */
  private static ShadowAppWidgetManager placeWidgets(Context app) {
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    // The shadow hands out ids in creation order, so PROVIDERS[i] gets id i + 1.
    for (int i = 0; i < 4; i++) widgets.createWidget(PROVIDERS[i], LAYOUTS[i]);
    return widgets;
  }

  /** The system's widget update, on a device whose network is up (the periodic worker waits for it). */
  private static void systemUpdate(Context context) {
    ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A new NetworkCapabilities with INTERNET and VALIDATED describes a usable network; it is
    // attached to the active network so capability queries see it.
    NetworkCapabilities up = ShadowNetworkCapabilities.newInstance();
    shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(up).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), up);
    // Each provider gets its own explicit broadcast, then one idle lets all four receivers run.
    for (Class<?> provider : PROVIDERS) context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void click(android.app.Activity activity, int id) {
    // Idling after each tap lets posted work and new fragments settle before the next lookup.
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(View view) {
    // Views that are not TextViews throw ClassCastException here.
    return ((TextView) view).getText().toString();
  }
}
