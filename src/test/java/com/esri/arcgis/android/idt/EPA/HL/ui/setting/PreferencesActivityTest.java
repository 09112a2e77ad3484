/*
 * Tests the alert settings screen. The first test flips two switches, types two PM2.5 thresholds
 * through the value dialog and leaves with back. It then reads the record the server keeps for
 * this device and reopens the screen to see the same values. The second changes the one-stop alert
 * field on the server and reads it back through the activity's API helper. The third checks that
 * confirming an empty value leaves a threshold, and its seek bar, unchanged. `typeValue` opens a
 * threshold's dialog, types text and confirms it, and `saved` reads the server's records.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.LeftDrawer;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesActivityTest {
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void alertSwitchesAndThresholdsAreKeptAndPostedToTheServer() throws Exception {
        MainActivity main = server.startApp(null);
        PreferencesActivity alerts = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_alertSetting_Title));
        // Both switches are clicked once, which flips them: the UV alert is posted as "0" and the
        // typhoon alert as "1".
        alerts.uvSwitch.performClick();
        alerts.typhoonAlertSwitch.performClick();
        // The value field maps to `AirPM25Level` and the rank field maps to `AirPM25RankLevel` in
        // the posted record.
        typeValue(alerts, alerts.pm25ValueEdit.getId(), "50");
        typeValue(alerts, alerts.pm25Edit.getId(), "70");
        assertEquals("70", alerts.pm25Edit.getText().toString());
        alerts.findViewById(R.id.BackBT).performClick();

        // The post follows the back button, so the test waits until the server holds a record.
        RunApp.idleUntil(() -> saved().size() > 0);
        JsonObject posted = saved().get(0).getAsJsonObject();
        assertEquals("0", posted.get("UVIAlert").getAsString());
        assertEquals("1", posted.get("TyphoonAlert").getAsString());
        assertEquals("50", posted.get("AirPM25Level").getAsString());
        assertEquals("70", posted.get("AirPM25RankLevel").getAsString());

        // Reopened from the drawer, the screen must show the kept values rather than its defaults.
        PreferencesActivity again = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_alertSetting_Title));
        assertEquals("50", again.pm25ValueEdit.getText().toString());
        assertTrue(again.typhoonAlertSwitch.isChecked() && !again.uvSwitch.isChecked());
    }

    @Test
    public void theOneStopAlertKeptOnTheServerIsReadBack() throws Exception {
        MainActivity main = server.startApp(null);
        PreferencesActivity alerts = LeftDrawer.show(LeftDrawer.open(main, R.string.menu_information_alertSetting_Title));
        // Leaving once makes the server hold a record for this device, which the test then edits.
        alerts.findViewById(R.id.BackBT).performClick();
        RunApp.idleUntil(() -> saved().size() > 0);
        // the one-stop (case status) alert turned on, as the server keeps it
        JsonObject posted = saved().get(0).getAsJsonObject();
        posted.addProperty("CaseStatusAlert", "1");
        // The record is posted back with the field changed, as if it had been changed outside the
        // app; the screen itself never touches this field.
        server.json("/MyEnv/api/v4/User_AlertSetting_Android/Post", posted.toString());

        // Calls the helper directly with the device ID, so it checks that `CaseStatusAlert` "1" is
        // read as the one-stop alert being on.
        assertTrue(alerts.mSettingsApiHelper.loadUserPreferences(alerts.settings.getDeviceId()).isOneStopAlert());
    }

    @Test
    public void anEmptyValueLeavesTheThresholdAsItWas() {
        // Built without `startApp`, since this test only uses the local dialog and never reaches
        // the server.
        PreferencesActivity alerts = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        String before = alerts.psiEdit.getText().toString();
        typeValue(alerts, alerts.psiEdit.getId(), "");

        assertEquals(before, alerts.psiEdit.getText().toString());
        // The seek bar's progress must still equal the unchanged text, so an empty entry moves
        // neither of them.
        assertEquals(before, String.valueOf(alerts.psiSeekBar.getProgress()));
    }

    /** Taps a threshold's value, types text into the dialog and confirms it. */
    private static void typeValue(PreferencesActivity alerts, int valueId, String text) {
        alerts.findViewById(valueId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alert settings the stand-in keeps for this device. */
    private JsonArray saved() {
        try {
            return server.json("/MyEnv/api/v4/User_AlertSetting_Android?deviceId=" + RunApp.DEVICE_ID, null).getAsJsonObject().getAsJsonArray("Result");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
