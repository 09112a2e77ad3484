/*
 * Walks the first start of the app without location permission: the intro popup, the statement
 * screen, and then the location request. readIntro pages through the popup and returns the intent
 * it started for StatementActivity. Each test feeds that intent back as a result, OK or cancelled.
 * On OK the activity must ask for GPS_PERMISSION_REQUEST; the test grants what was asked, hands
 * the result to the activity itself, and waits for the place title.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.RunApp;
import com.esri.arcgis.android.idt.EPA.HL.ui.StandInRule;
import com.esri.arcgis.android.idt.EPA.HL.ui.statement.StatementActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The first start: intro pages over the home page, then the statement, then the location. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirstRunTest {

    @Rule
    public final StandInRule standIn = new StandInRule();
    private MainActivity activity;

    @Before
    public void startWithoutLocationPermission() throws Exception {
        // The false flag starts the app without the location permission, which leaves the intro,
        // the statement and the permission request to the tests.
        activity = RunApp.startApp(standIn.host(), false);
    }

    /** Pages through the four intro pictures; the last button opens the statement. */
    private Intent readIntro() {
        // The intro is a PopupWindow rather than a dialog, so it is found as the application's
        // latest popup.
        PopupWindow intro = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView next = intro.getContentView().findViewById(R.id.btn_next_page);
        assertEquals("繼續", next.getText().toString());
        // Four clicks, one per intro picture: the click on the last page closes the popup and
        // starts the statement screen.
        for (int page = 0; page < 4; page++) {
            next.performClick();
        }
        assertFalse(intro.isShowing());
        Intent statement = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        return statement;
    }

    @Test
    public void acceptingTheStatementAsksForTheLocationAndTheHomePageShowsThePlace() throws Exception {
        // no place yet: the page asks for the location or a favourite place
        assertEquals(activity.getString(R.string.indexView_no_gps_and_no_location_text),
                ((TextView) activity.findViewById(R.id.tv_error_alert)).getText().toString());

        Intent statement = readIntro();
        // The statement intent is passed as the request so that Robolectric can match it to the
        // started activity and call onActivityResult with RESULT_OK.
        shadowOf(activity).receiveResult(statement, Activity.RESULT_OK, statement);
        assertEquals(MainActivity.GPS_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Robolectric does not deliver permission results by itself, so the callback is called
        // directly with one GRANTED entry for each of the two permissions asked for.
        activity.onRequestPermissionsResult(MainActivity.GPS_PERMISSION_REQUEST, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The title fills asynchronously once the location is resolved and the place's data has
        // been fetched from the host.
        RunApp.idleUntil(() -> "臺北市/萬華區".equals(((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString()));
        assertEquals("臺北市/萬華區", ((TextView) activity.findViewById(R.id.tv_title_location)).getText().toString());
    }

    @Test
    public void refusingTheStatementAsksForNothing() {
        Intent statement = readIntro();
        shadowOf(activity).receiveResult(statement, Activity.RESULT_CANCELED, statement);
        // null means the activity never called requestPermissions after the statement was refused.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
