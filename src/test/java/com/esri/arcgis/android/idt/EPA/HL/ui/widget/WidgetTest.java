package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting.WidgetSettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.geometry.Point;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
  private final Context context = ApplicationProvider.getApplicationContext();

  @Before
  public void freshWorkManager() {
    // the manifest's InitializationProvider starts WorkManager on a device; Robolectric runs no provider
    Configuration config = new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build();
    WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
  }

  @Test
  public void widgetShowsTheAirOfTheFavouriteChosenInItsSettings() throws Exception {
    int port = WebApiServer.start(0);
    WebHost.setHost("http://127.0.0.1:" + port);
    ((HLApplication) context).sqlHelper.insertFavoriteLocation(new TownLocation("臺北市", "萬華區", "", new Point(121.498, 25.032), ""));
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    int widgetId = widgets.createWidget(AppWidget_4_2.class, R.layout.app_widget_4_2);

    // settings (the widget's alert text opens them): location from a favourite, then back
    WidgetSettingActivity settings = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
    click(settings, R.id.cl_location_setting);
    click(settings, R.id.bt_fav);
    click(settings, R.id.bt_back);
    assertEquals("指定地點", text(settings.findViewById(R.id.tv_current_location_setting)));
    click(settings, R.id.fl_add_specific_location);
    DialogFragment source = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("widget_setting")
        .getChildFragmentManager().findFragmentByTag("select_location_source");
    source.getDialog().findViewById(R.id.fl_from_favorite).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((RecyclerView) settings.findViewById(R.id.rv_fav_location)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("臺北市 萬華區", text(settings.findViewById(R.id.tv_specific_location_name)));
    click(settings, R.id.bt_back);

    // the update worker fetches the place's air quality, the widget shows it
    for (int i = 0; i < 200 && !finished(context.getPackageName() + ".worker_one_shot"); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    shadowOf(Looper.getMainLooper()).idle();
    JsonObject now = null;
    try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:" + port
        + "/MyEnv/api/v4/SiteInfo/GetInfo?x=121.498&y=25.032&isEn=false").openStream(), StandardCharsets.UTF_8)) {
      for (com.google.gson.JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("Result").getAsJsonArray("HomeData"))
        if ("Now".equals(e.getAsJsonObject().get("DataType").getAsString())) now = e.getAsJsonObject();
    }
    View widget = widgets.getViewFor(widgetId);
    assertEquals("臺北市/萬華區", text(widget.findViewById(R.id.text_location)));
    assertEquals(now.get("AQI").getAsString(), text(widget.findViewById(R.id.text_aqi_value)));
    assertEquals(now.get("PM25").getAsString(), text(widget.findViewById(R.id.text_pm25_value)));
    WebApiServer.stop(port);
  }

  @Test
  public void removingTheLastWidgetStopsThePeriodicUpdate() throws Exception {
    String periodic = context.getPackageName() + ".worker_periodic";
    new AppWidget_4_1().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
    assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(periodic).get().get(0).getState());
    new AppWidget_4_1().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(periodic).get().get(0).getState());
  }

  private boolean finished(String uniqueWork) throws Exception {
    List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWork).get();
    return !infos.isEmpty() && infos.get(0).getState().isFinished();
  }

  private static void click(android.app.Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }
}
