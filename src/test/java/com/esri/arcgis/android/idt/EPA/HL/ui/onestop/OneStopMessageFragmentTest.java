/*
 * Robolectric tests drive the one-stop message screen of `MainActivity` against the HTTP server
 * kept by the `StandInRule` field. The first test registers an external login at that server and
 * stores the returned GUID and certificate before opening the screen. It then binds, checks the
 * case list and one case's history screen, and unbinds through a dialog. It confirms the unbind
 * both on screen and by asking the server. The second test stores nothing, so its bind ends in the
 * failure dialog. `openOneStop` reaches the screen, and `title` lays out a list so its rows exist
 * before their text is read.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OneStopMessageFragmentTest {
    @Rule
    public StandInRule server = new StandInRule();

    /** A signed-in Google user binds, sees the cases in progress and finished, a case's history, and unbinds at the host. */
    @Test
    public void bindListOpenAndUnbind() throws Exception {
        MainActivity activity = server.startApp(null);
        // signed in as the login screen leaves it
        String guid = server.json("/MyEnv/api/v4/User/RegisterExternalLogin", "{\"socialType\":\"google\",\"socialId\":\"g-1\",\"email\":\"tester@example.com\"}").getAsJsonObject()
                .getAsJsonObject("Result").get("UserGUID").getAsString();
        // Both the GUID and the certificate are stored before `openOneStop`, so the bind below
        // runs as the registered user; the second test skips this step and gets the failure dialog
        // instead.
        new AppSettingsPreference(activity).setLoginSocialGuid(guid);
        OneStopApiHelper.saveOneStopAPICertificate(activity, "google", "tester@example.com", "g-1");
        openOneStop(activity);

        activity.findViewById(R.id.bt_bind).performClick();
        RecyclerView cases = activity.findViewById(R.id.rv_cases);
        // The rows arrive only after the server answers the bind, so the test loops the app until
        // both cases are in the adapter rather than reading at once.
        RunApp.idleUntil(() -> cases.getAdapter().getItemCount() == 2);
        assertEquals("噪音陳情案件", title(cases, 0, R.id.tv_title));
        assertEquals("案件編號：A113040007", title(cases, 1, R.id.tv_subtitle));

        cases.getChildAt(1).performClick();
        // Clicking a row only records the start `Intent` on the main activity's shadow; the detail
        // screen is built from that recorded `Intent` so it receives the same case extras.
        OneStopCaseDetailActivity detail = Robolectric.buildActivity(OneStopCaseDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView history = detail.findViewById(R.id.rv_history);
        RunApp.idleUntil(() -> history.getAdapter().getItemCount() == 4);
        assertEquals("空污費申報", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("通知繳費", title(history, 2, R.id.tv_name));

        activity.findViewById(R.id.iv_lock_open).performClick();
        // The lock icon shows a dialog through the main looper; idling first makes sure
        // `getLatestDialog` returns that dialog and not an older one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_unbind).performClick();
        RunApp.idleUntil(() -> activity.findViewById(R.id.ll_bind).getVisibility() == View.VISIBLE);
        // The server is asked directly with the same GUID, so the test checks that the unbind
        // really reached it and did not just change the screen.
        assertFalse(server.json("/MyEnv/api/v4/User/IsBindOnestop?userGUID=" + guid, null).getAsJsonObject()
                .getAsJsonObject("Result").get("IsBind").getAsBoolean());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lock_open).getVisibility());
    }

    /** Binding while signed out fails at the host: the failure dialog offers to try again. */
    @Test
    public void failedBindShowsItsDialog() throws Exception {
        MainActivity activity = server.startApp(null);
        openOneStop(activity);
        activity.findViewById(R.id.bt_bind).performClick();
        // Polling on the try-again button, not just on any dialog, skips dialogs shown earlier in
        // the bind, which lack that button and make `findViewById` return null.
        RunApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_try_again) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("即時通登入方式：", ((TextView) dialog.findViewById(R.id.tv_login_type)).getText().toString());
    }

    /**
     * Opens the fourth tab (index 3) and then the one-stop message entry, idling the main looper
     * after each click so the tab's content and the entry's screen exist before the next lookup.
     */
    private static void openOneStop(MainActivity activity) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_one_stop_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures the list and lays it out in a 1000 by 3000 box so the `RecyclerView` creates its
     * child views; without a layout `getChildAt` returns null. Here `row` is a child index, which
     * matches the adapter position only while every row fits in the box.
     */
    private static String title(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
