package com.esri.arcgis.android.idt.EPA.HL.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewsFragmentTest {
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * A dust-storm push opens the news tab on that alert; the news, forecast and eco-ad tabs show
     * the host's, and an ad opens its page.
     */
    @Test
    public void alertPushOpensItsAlertAndTheOtherTabsShowTheHosts() throws Exception {
        // The extras stand for the push's payload. With ViewType "4", the tab host is expected on
        // index 3, with the pager's current page showing the alert title.
        MainActivity activity = server.startApp(new Intent().putExtra("ViewType", "4").putExtra("AlertTitle", "沙塵暴預警"));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RunApp.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(3, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("沙塵暴預警", text(pager, pager.getCurrentItem(), R.id.AlertTitleTV));

        String api = "/MyEnv/api/v4/";
        activity.findViewById(R.id.tv_environment_news).performClick();
        JsonObject news = server.json(api + "SiteInfo/GetNews?isEn=false", null).getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject();
        assertEquals(news.get("NewsTitle").getAsString(), text(pager, 0, R.id.NewsTitleTV));

        activity.findViewById(R.id.tv_air_quality_prediction).performClick();
        assertEquals(server.json(api + "SiteInfo/GetAQIForecastText?isEn=false", null).getAsJsonObject().getAsJsonObject("Result").get("Content").getAsString(),
                ((TextView) activity.findViewById(R.id.news_airQualityContent)).getText().toString());

        activity.findViewById(R.id.tv_environment_message).performClick();
        RecyclerView ads = activity.findViewById(R.id.rv_environment_messages);
        // A RecyclerView creates no row views until it is measured and laid out. This explicit
        // pass makes getChildAt(0) return the first ad's row.
        ads.measure(0, 0);
        ads.layout(0, 0, 1000, 2000);
        JsonObject ad = server.json(api + "EcoAD?OS=android", null).getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject();
        assertEquals(ad.get("Title").getAsString(), ((TextView) ads.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());
        ads.getChildAt(0).performClick();
        // Runs the click's queued main-thread work, so the browser intent is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ad.get("Link").getAsString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Page code D2 (quick access, an ad) opens the news tab on 環保資訊: the pager shows the news. */
    @Test
    public void pageCodeD2ShowsTheNews() throws Exception {
        MainActivity activity = server.startApp(null);
        activity.FragmentChanged("D2");
        shadowOf(Looper.getMainLooper()).idle(); // the news tab in place of the home tab
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RunApp.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        JsonObject news = server.json("/MyEnv/api/v4/SiteInfo/GetNews?isEn=false", null).getAsJsonObject().getAsJsonArray("Result").get(0).getAsJsonObject();
        assertEquals(news.get("NewsTitle").getAsString(), text(pager, 0, R.id.NewsTitleTV));
    }

    /**
     * Reads the text from the view that the adapter's getItemObject returns for that page index,
     * rather than from the pager's children. The cast assumes the pager's adapter is an
     * AboutPagerAdapter.
     */
    private static String text(ViewPager pager, int page, int id) {
        return ((TextView) ((AboutPagerAdapter) pager.getAdapter()).getItemObject(page).findViewById(id)).getText().toString();
    }
}
