/*
 * Follows the path from the home page's AQI gauge to the CEMS screen for a point near a power
 * plant, then checks that screen against the JSON the host returns for the same request. The
 * device location is set before startApp, and the test waits for the PM2.5 text before it draws
 * the gauge so that the icon rectangle exists. It taps the icon's centre and builds CEMSActivity
 * from the intent the main activity started. It then compares each reading and its status badge
 * with the stack JSON, and checks that the 7-day button gives one chart point per hour.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.stub.DeviceLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.AQIGauge;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts once the host is set: its API clients take the host then
public class CEMSActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Near a power plant, the home gauge's CEMS icon opens the stack's readings with their status and its 7-day history. */
    @Test
    public void gaugeIconOpensTheNearestFactoryStackAndItsHistory() throws Exception {
        // The app reads this setting when it starts, so it has to be set before startApp for the
        // start-up to use a point near the plant.
        System.setProperty(DeviceLocation.SETTING, "24.2133,120.4813");
        MainActivity main = standIn.startApp(null);
        View home = ((ViewPager) main.findViewById(R.id.viewpager)).getChildAt(0);
        AQIGauge gauge = home.findViewById(R.id.viewHomeChart_gauge);
        // The PM2.5 text fills only after the home data has arrived, so waiting for it makes sure
        // the gauge has a reading before it is drawn.
        RunApp.idleUntil(() -> ((TextView) home.findViewById(R.id.viewHomeChart_airQualityPM25)).length() > 0);
        // tap where the gauge draws its CEMS icon
        gauge.draw(new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888)));
        // Drawing onto a real bitmap canvas is what computes the icon's rectangle; cemsIconDist is
        // private, so it is read by reflection, and renaming that field breaks this lookup.
        Field drawn = AQIGauge.class.getDeclaredField("cemsIconDist");
        drawn.setAccessible(true);
        RectF icon = (RectF) drawn.get(gauge);
        // A DOWN then an UP at the same point, both at time 0 with no meta state, is what the
        // gauge's touch handling counts as a tap on the icon.
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, icon.centerX(), icon.centerY(), 0));
        // The tap only records a started intent and Robolectric does not launch it, so the CEMS
        // activity is built from that same intent and taken through setup.
        CEMSActivity activity = Robolectric.buildActivity(CEMSActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView site = activity.findViewById(R.id.siteNameTV);
        RunApp.idleUntil(() -> site.getText().length() > 0);

        // This is the request the screen makes for the plant's x/y, so the expected values come
        // from the same data; the first Result's first Data entry is the stack shown on page 0.
        JsonObject stack = standIn.json("/MyEnv/api/v4/SiteInfo/GetCEMS_new?x=120.623&y=24.182&isEn=false", null).getAsJsonObject()
                .getAsJsonArray("Result").get(0).getAsJsonObject().getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("臺中市/西屯區", ((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString());
        assertEquals("台中發電廠", site.getText().toString());
        View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals("L0200473-P001", ((TextView) page.findViewById(R.id.cems_name_tv)).getText().toString());
        // views and items are parallel arrays: index i pairs a value TextView with its JSON key,
        // and the key is spelled "NOX" while the view id says NOx.
        int[] views = {R.id.OP_value_tv, R.id.SO2_value_tv, R.id.NOx_value_tv};
        String[] items = {"OP", "SO2", "NOX"};
        for (int i = 0; i < items.length; i++) {
            TextView value = page.findViewById(views[i]);
            assertEquals(stack.get(items[i]).getAsString(), value.getText().toString());
            // within the limit: plain text; over it: a red badge
            assertEquals(items[i], "0".equals(stack.get(items[i] + "_Code").getAsString()), value.getBackground() == null);
        }

        // The history loads asynchronously, so the test waits for chart data; 7 days × 24 hours =
        // 168 points are expected in the first data set.
        page.findViewById(R.id.Day7BT).performClick();
        LineChart chart = page.findViewById(R.id.ChartView);
        RunApp.idleUntil(() -> chart.getData() != null);
        assertEquals(7 * 24, chart.getData().getDataSets().get(0).getYVals().size());
    }
}
