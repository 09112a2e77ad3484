/*
 * Checks under Robolectric that StatementActivity, started with a "request_code" extra, shows the
 * location statement title. It also checks that the confirm button finishes the activity with
 * RESULT_OK and hands the same request code back to the caller.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {

    @Test
    public void showsTheLocationStatementAndConfirmReturnsTheCallersRequest() {
        // Any value other than -1 works as the request code, because -1 is the default the last
        // assertion reads when the extra is absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementActivity.class)
                .putExtra("request_code", 31);
        StatementActivity activity = Robolectric.buildActivity(StatementActivity.class, intent).setup().get();
        // Runs the main-looper tasks posted during setup, so the title text is final before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.tv_statement_title);
        assertEquals(activity.getString(R.string.statement_location_title), title.getText().toString());

        // The result is checked on the activity's shadow, because Robolectric records setResult
        // instead of delivering it to a caller.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(31, shadowOf(activity).getResultIntent().getIntExtra("request_code", -1));
    }
}
