/*
 * Builds AQIConclusion views on a bare activity, passes them SimpleAQI readings through setup, and
 * checks the texts and visibility it sets and the colour of the conclusion background. The second
 * test sets up two views one after the other and reads back the first, so a colour shared or
 * changed by the later setup would show up there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.SimpleAQI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AQIConclusionTest {

    @Test
    public void showsTheTemperatureAndConclusionOfTheReadingWithoutAWarning() {
        // The view needs only a context, so a plain Activity is enough and the app itself is never
        // started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AQIConclusion conclusion = new AQIConclusion(activity);

        // The shown texts come straight from the reading: "普通" is expected as the conclusion and
        // "28°C" as the temperature.
        conclusion.setup(new SimpleAQI(false, 55f, false, "環境部", "2024-05-01 10:00", "普通", "28°C"));

        TextView temperature = conclusion.findViewById(R.id.viewAqiConclusion_temperature);
        TextView text = conclusion.findViewById(R.id.viewAqiConclusion_conclusion);
        assertEquals("28°C", temperature.getText().toString());
        assertEquals(View.VISIBLE, temperature.getVisibility());
        assertEquals("普通", text.getText().toString());
        // No temperature alert colour (-1): the warning icon row stays hidden.
        assertEquals(View.GONE, conclusion.findViewById(R.id.color_warn_layout).getVisibility());
    }

    @Test
    public void twoConclusionsEachKeepTheColourOfTheirOwnReading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AQIConclusion good = new AQIConclusion(activity);
        AQIConclusion unhealthy = new AQIConclusion(activity);
        SimpleAQI goodReading = new SimpleAQI(false, 30f, false, "環境部", "2024-05-01 10:00", "良好", "25°C");

        good.setup(goodReading);
        // Setting up the 180 reading after the 30 one means that, if both views shared one
        // background drawable, the good view would now carry the unhealthy colour.
        unhealthy.setup(new SimpleAQI(false, 180f, false, "環境部", "2024-05-01 10:00", "對所有族群不健康", "25°C"));

        // The conclusion's background is a GradientDrawable, and its default colour has to equal
        // the colorInt of the view's own reading.
        GradientDrawable background = (GradientDrawable) good.findViewById(R.id.viewAqiConclusion_conclusion).getBackground();
        assertEquals(goodReading.colorInt(), background.getColor().getDefaultColor());
    }
}
