/*
 * Drives MainActivity's stations tab against the `server` rule and checks that the site list
 * follows the chosen item and sort order. The expected rows come from the same JSON the server
 * answers. The shown rows are rebuilt by asking the list's adapter for each view. Both sides
 * become "name value level colour" strings, so whole lists can be compared, including their order.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.stations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StationsFragmentTest {
    @Rule
    public StandInRule server = new StandInRule();

    /** UVI sorted high to low: the sites' UV index in that order, each with its level in its colour; another item: low to high. */
    @Test
    public void uviHighToLowShowsEachSitesIndexAndLevel() throws Exception {
        MainActivity activity = server.startApp(null);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Lets the tab's content attach before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.UVIItem).performClick();
        activity.findViewById(R.id.SortLayout).performClick();
        // Clicking the sort choice should trigger a reload, and its result is waited for below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 由高至低

        List<String> expected = expected("UVI", "DESC");
        ListView list = activity.findViewById(R.id.SiteInfoLV);
        // The list fills asynchronously, so the test idles until the rows match; the assertEquals
        // that follows reports the difference if they still disagree.
        RunApp.idleUntil(() -> rows(list).equals(expected));
        assertEquals(expected, rows(list));
        assertEquals("紫外線指數", ((TextView) activity.findViewById(R.id.ValueTitle)).getText().toString());

        // Switching to another item is expected to reset the sort label to ascending and reload
        // with sort=ASC.
        activity.findViewById(R.id.PM25Item).performClick(); // another item: label and order back to 由低至高
        assertEquals("由低至高", ((TextView) activity.findViewById(R.id.SortTV)).getText().toString());
        List<String> ascending = expected("pm25_avg", "ASC");
        RunApp.idleUntil(() -> rows(list).equals(ascending));
        assertEquals(ascending, rows(list));
    }

    /** The stand-in's rows of an item in the given order, as the list shows them. */
    private List<String> expected(String type, String sort) throws Exception {
        // Sends the query the list is expected to send (serviceType, isLatest=true, sort,
        // isEn=false) and flattens Result.Data in order; BgColor is parsed to an int so it
        // compares with the drawable's colour.
        List<String> expected = new ArrayList<>();
        for (JsonElement e : server.json("/MyEnv/api/v4/SiteInfo/GetData?serviceType=" + type + "&isLatest=true&sort=" + sort + "&isEn=false", null).getAsJsonObject()
                .getAsJsonObject("Result").getAsJsonArray("Data")) {
            JsonObject site = e.getAsJsonObject();
            expected.add(site.get("SiteName").getAsString() + " " + site.get("Value").getAsString() + " "
                    + site.get("Text").getAsString() + " " + Color.parseColor(site.get("BgColor").getAsString()));
        }
        return expected;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asking the adapter with no convertView gives each row whatever the ListView has laid
            // out on screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView level = row.findViewById(R.id.ItemLavelTV);
            // The level view's background must be a GradientDrawable; its default colour is the
            // last field.
            rows.add(((TextView) row.findViewById(R.id.ItemSiteNameTV)).getText() + " " + ((TextView) row.findViewById(R.id.ItemValueTV)).getText()
                    + " " + level.getText() + " " + ((GradientDrawable) level.getBackground()).getColor().getDefaultColor());
        }
        return rows;
    }
}
