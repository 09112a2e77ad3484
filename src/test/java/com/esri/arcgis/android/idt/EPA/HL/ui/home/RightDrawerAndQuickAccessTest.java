/*
 * Opens the home tab's right drawer and checks that it lists the current place with the home
 * page's AQI level, then drives page codes that switch tabs. A quick-access button found by its
 * tag moves to the map tab on a layer, and calls to FragmentChanged from the home tab open the
 * news forecast page or the air-photo share screen. texts gathers every visible text in the drawer
 * so the assertions need no view ids.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The home tab's right drawer (the places' readings) and the page codes that switch tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RightDrawerAndQuickAccessTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Walks the view tree depth first and adds the text of each TextView that isShown, which also
     * requires every ancestor to be visible; it returns the same list it was given.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        // Testing instanceof in the loop condition lets a leaf view end the loop without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void theRightDrawerShowsThePlaceAndEachPageCodeOpensItsTabAndPage() throws Exception {
        MainActivity activity = RunApp.startApp(standIn.host());
        TextView conclusion = activity.findViewById(R.id.viewAqiConclusion_conclusion);
        RunApp.idleUntil(() -> conclusion.length() > 0);
        // The level is read once it has loaded, so the drawer's entry for the current place can be
        // compared with it.
        String level = conclusion.getText().toString(); // the home page's AQI level
        activity.findViewById(R.id.iv_sidebar).performClick();
        View drawers = activity.findViewById(R.id.drawer_layout);
        // 60 frames of 16 ms with a computeScroll call each: the DrawerLayout's slide only
        // advances on these calls, since Robolectric draws no frames.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawers.computeScroll(); // what each drawn frame does: the drawer slides open
        }
        List<String> drawer = texts(activity.findViewById(R.id.right_drawer), new ArrayList<>());
        assertTrue(drawer.toString(), drawer.contains(activity.getString(R.string.Rightmenu_Township_CurrentLocation_Title)));
        assertTrue(drawer.toString(), drawer.contains("臺北市/萬華區"));
        assertTrue(drawer.toString(), drawer.contains(level));
        // Back closes the drawer so that the next taps reach the home page.
        activity.onBackPressed();

        // quick access "公廁" (B14): the map tab on the toilets layer
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Quick-access buttons carry their page code as a tag, so B14 is found with
        // findViewWithTag.
        activity.findViewById(R.id.ll_access_container).findViewWithTag("B14").performClick();
        RunApp.idleUntil(() -> activity.findViewById(R.id.tv_current_layer) != null);
        // Tab index 1 is the map tab, and its layer title is expected to name toilets.
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(activity.getString(R.string.facility_toilet), ((TextView) activity.findViewById(R.id.tv_current_layer)).getText().toString());

        // from the home page: D4 the news tab's forecast page, I3 the air-photo share screen
        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.FragmentChanged("D4");
        RunApp.idleUntil(() -> activity.findViewById(R.id.fl_air_quality_prediction_container) != null
                && activity.findViewById(R.id.fl_air_quality_prediction_container).isShown());
        // Tab index 3 is the news tab, and the forecast container only counts once it is shown.
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(activity.findViewById(R.id.fl_air_quality_prediction_container).isShown());

        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.FragmentChanged("I3");
        RunApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // I3 moves to tab 4 and starts AirPhotosShareActivity.
        assertEquals(4, tabs.getCurrentTab());
        assertEquals(AirPhotosShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
