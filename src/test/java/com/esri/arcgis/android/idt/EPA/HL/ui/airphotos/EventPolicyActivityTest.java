/*
 * Builds an event from JSON terms, opens the policy screen with it, and checks that the terms are
 * shown as styled text and that the tick and the button take their labels from the JSON. The
 * button stays disabled until the box is ticked, and agreeing finishes the screen with RESULT_OK.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPolicyActivityTest {

    @Test
    public void agreeingNeedsTheTickAndAnswersOk() throws Exception {
        // The terms are HTML, so "<b>活動辦法</b>" must appear as 活動辦法 without its tags.
        AirPhotoEvent event = new AirPhotoEvent(new JSONObject("{\"Terms\":\"<b>活動辦法</b>\","
                + "\"TermsAgreeText\":\"我同意活動辦法\",\"TermsBtn\":{\"Text\":\"參加活動\","
                + "\"TextColor\":\"#FFFFFF\",\"Color\":\"#FF5722\"}}"));
        // The event travels in the "Terms" extra, the key the screen reads.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EventPolicyActivity.class)
                .putExtra("Terms", event);
        Activity activity = Robolectric.buildActivity(EventPolicyActivity.class, intent).setup().get();

        assertEquals("活動辦法", ((TextView) activity.findViewById(R.id.text_policy)).getText().toString());
        Button agree = activity.findViewById(R.id.btn_agree);
        assertEquals("參加活動", agree.getText().toString());
        // Agreeing is impossible before the tick.
        assertFalse(agree.isEnabled());

        CheckBox tick = activity.findViewById(R.id.cb_agree);
        assertEquals("我同意活動辦法", tick.getText().toString());
        tick.performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertTrue(activity.isFinishing());
        // RESULT_OK is what the share screen receives back after the event terms are agreed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
