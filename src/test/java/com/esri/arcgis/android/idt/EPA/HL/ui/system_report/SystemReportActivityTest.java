/*
 * Opens the announcement and about screens from MainActivity's left drawer and checks their pagers
 * against the `server` rule's JSON. The announcement pager should have one page per announcement,
 * with the first title shown. The about pager should have one picture per note, with the first
 * picture loaded. Each screen is built by hand from the intent MainActivity fired, because
 * Robolectric records started activities instead of launching them.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.system_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemReportActivityTest {
    @Rule
    public StandInRule server = new StandInRule();

    /** The left menu's 系統公告 pages through the host's announcements, 關於我們 through its notes' pictures. */
    @Test
    public void leftMenuOpensTheAnnouncementsAndTheAboutPages() throws Exception {
        MainActivity activity = server.startApp(null);
        // The expected count and title come from the query the screen makes, so the test follows
        // whatever data the server holds.
        JsonArray announcements = server.json("/MyEnv/api/v4/SiteInfo/GetAnnouncement?OS=Android&isEn=false", null)
                .getAsJsonObject().getAsJsonArray("Result");
        SystemReportActivity report = open(activity, "系統公告", SystemReportActivity.class);
        ViewPager pages = report.findViewById(R.id.viewpager);
        // The adapter appears only once the data arrives, so the test waits for it before counting
        // pages.
        RunApp.idleUntil(() -> pages.getAdapter() != null);
        assertEquals(announcements.size(), pages.getAdapter().getCount());
        assertEquals(announcements.get(0).getAsJsonObject().get("Title").getAsString(),
                ((TextView) ((AboutPagerAdapter) pages.getAdapter()).getItemObject(0).findViewById(R.id.TextTitle)).getText().toString());

        int notes = server.json("/MyEnv/api/v4/SiteInfo/GetNote?serviceType=AQI&isEn=false", null).getAsJsonArray().size();
        AboutMeActivity about = open(activity, "關於我們", AboutMeActivity.class);
        ViewPager pictures = about.findViewById(R.id.viewpager);
        // Pictures load after the adapter is set, so the wait also covers the first drawable,
        // which keeps assertNotNull from racing the image load.
        RunApp.idleUntil(() -> pictures.getAdapter() != null && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        assertEquals(notes, pictures.getAdapter().getCount());
        assertNotNull(((ImageView) pictures.getChildAt(0)).getDrawable());
    }

    private static <T extends Activity> T open(MainActivity activity, String item, Class<T> screen) {
        ListView menu = activity.findViewById(R.id.lv_left_drawer);
        for (int i = 0; i < menu.getCount(); i++) {
            // Drawer items are compared with the label as strings; performItemClick with a null
            // view and id equal to the position acts as a tap on that row.
            if (item.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        // getNextStartedActivity removes the oldest recorded intent, so the second call to open
        // gets the about screen's intent and not the announcements' intent again.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }
}
