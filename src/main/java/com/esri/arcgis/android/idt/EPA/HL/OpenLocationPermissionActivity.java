/*
 * Asks for fine location permission when it is missing and then closes itself; when the permission
 * is already granted it closes at once. The result callback finishes the activity whatever the
 * answer, so the screen stays open only while the system prompt is showing.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class OpenLocationPermissionActivity extends Activity {

    /**
     * Passed to requestPermissions and checked in the callback, so only the answer to this request
     * is matched.
     */
    public int requestCode = 46;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_location_permission);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            AppWidgetManager appWidgetManager = this.getSystemService(AppWidgetManager.class);

            finish();

        } else {
            requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION},
                    requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (   (requestCode == this.requestCode) && (permissions.length == 1)) {

            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) ){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    AppWidgetManager appWidgetManager = this.getSystemService(AppWidgetManager.class);

                }
            }

        }

        // Finishes for any request code and for both grant and refusal.
        finish();
    }
}
