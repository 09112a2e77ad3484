package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.stub.WebApiServer;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app starts once the host is set: its API clients take the host then
public class CEMSActivityTest {

    /** Opened from the map at a place, the screen shows the nearest factory's stack and its 7-day history. */
    @Test
    public void showsTheNearestFactoryStackAndItsHistory() throws Exception {
        String host = WebHost.getHostMainUrl();
        int port = WebApiServer.start(0);
        try {
            WebHost.setHost("http://127.0.0.1:" + port);
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CEMSActivity.class)
                    .putExtra("County", "高雄市").putExtra("Town", "永安區").putExtra("QX", 120.2).putExtra("QY", 22.86);
            CEMSActivity activity = Robolectric.buildActivity(CEMSActivity.class, intent).setup().get();
            TextView site = activity.findViewById(R.id.siteNameTV);
            for (int i = 0; i < 500 && site.getText().length() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("高雄市/永安區", ((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString());
            assertEquals("興達發電廠", site.getText().toString());
            View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
            assertEquals("E5600911-P101", ((TextView) page.findViewById(R.id.cems_name_tv)).getText().toString());

            page.findViewById(R.id.Day7BT).performClick();
            LineChart chart = page.findViewById(R.id.ChartView);
            for (int i = 0; i < 500 && chart.getData() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(7 * 24, chart.getData().getDataSets().get(0).getYVals().size());
        } finally {
            WebHost.setHost(null);
            WebHost.setHostMainUrl(host.substring(0, host.length() - 1));
            WebApiServer.stop(port);
        }
    }
}
