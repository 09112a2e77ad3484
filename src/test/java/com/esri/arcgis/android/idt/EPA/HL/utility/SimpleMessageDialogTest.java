/*
 * Shows SimpleMessageDialog in a bare FragmentActivity and checks that its title and message
 * appear. It also checks that the positive button runs the supplied action exactly once and that
 * the dialog leaves the fragment manager afterwards.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleMessageDialogTest {

    @Test
    public void showsItsTextsAndThePositiveButtonRunsTheActionOnceAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // The action counts its calls in an AtomicInteger, so the test can tell one run from none
        // or two.
        SimpleMessageDialog.newInstance("刪除地點", "確定要刪除嗎？", "取消", "確定", runs::incrementAndGet)
                .show(activity.getSupportFragmentManager(), "dialog");
        // show() commits the fragment transaction asynchronously, so the looper must idle before
        // findFragmentByTag returns the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog's views are found on getDialog(), the window the fragment created, not on the
        // activity.
        SimpleMessageDialog dialog = (SimpleMessageDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        TextView title = dialog.getDialog().findViewById(R.id.tv_title);
        TextView message = dialog.getDialog().findViewById(R.id.tv_message);
        assertEquals("刪除地點", title.getText().toString());
        assertEquals("確定要刪除嗎？", message.getText().toString());

        ((TextView) dialog.getDialog().findViewById(R.id.tv_positive)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        // After the click and an idle, no fragment holds the tag, so the dialog has dismissed
        // itself.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
