/*
 * Edits the stored list of favourite TownLocations kept in an EditListAdapter. onStart reloads the
 * list from HLSQLHelper each time the screen becomes visible, and an item tap writes the flipped
 * alert flag to the database at once. updateFavorite later copies the adapter's whole list back on
 * a background thread: it rewrites the table, syncs messaging topics and sends the list to the
 * settings API. onResume also runs the notification-permission check on API 33 and later.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v4.media.FrameworkCalls;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.esri.arcgis.android.idt.EPA.HL.EspressoIdler;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.DragListView;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.EditListAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

/**
 * Screen for editing favourite locations: toggling alerts, reordering and adding. Changes are
 * written back when leaving through back or for adding a location.
 */
@AndroidEntryPoint
public class FavoriteActivity extends Hilt_FavoriteActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditListAdapter mEditListAdapter;
    private ImageView BackBT;
    private LinearLayout AddFavoriteView;
    /**
     * Stays false until the launcher callback reports a denial. Nothing here saves it, so a
     * recreated activity starts false again.
     */
    private boolean isUserDisAllowNotificationPermission = false;
    @Inject
    SettingsApiHelper mSettingsApiHelper;
    @Inject
    HLSQLHelper mHLSQLHelper;

    private HLApplication mHLApplication;
    private PreferenceClass mPreferenceClass;

    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog. Save the return value, an instance of
    // ActivityResultLauncher, as an instance variable.
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // remember a denial so the permission is not requested again
                if (!isGranted) {
                    isUserDisAllowNotificationPermission = true;
                }
            });


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Ignore the given configuration and force the current one of the base context
        super.applyOverrideConfiguration(getBaseContext().getResources().getConfiguration());
    }

    @Override
    public void onBackPressed() {
        // Starts the write-back before super finishes the screen. It runs on its own thread, so
        // the activity can close before the database rewrite completes.
        updateFavorite();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initLayout.
        if(v == BackBT) {
            onBackPressed();
        } else if (v == AddFavoriteView) {
            // Starts saving the current order and flags before opening SelectSiteActivity; onStart
            // reloads from the database when this screen returns.
            updateFavorite();
            Intent it = new Intent(this, SelectSiteActivity.class);
            startActivity(it);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        mHLApplication = (HLApplication) getApplication();
        mPreferenceClass = mHLApplication.getPreferenceClass();

        initLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TownLocation location = mEditListAdapter.getItem(position);

        // The flag is flipped in memory first and restored if the database update reports failure,
        // so the row and the table stay in agreement. For example, tapping an alerting location
        // sets it false, and a failed update sets it back to true.
        boolean isAlert = location.isAlert();
        location.setAlert(!isAlert);

        if (updateAlertStatus(location, !isAlert)) {
            mEditListAdapter.notifyDataSetChanged();
        } else {
            location.setAlert(isAlert);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance()
                .setCurrentActivity(this, "常用位置設定/設定: 我的地點");
        // Runs on every resume, so coming back from the system dialog triggers another check. Once
        // the permission is granted, no further dialog appears.
        askNotificationPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadFavoriteList();
    }

    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33 (TIRAMISU); earlier versions
        // skip the whole check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // When FrameworkCalls.shouldShowNotificationRationale returns true, the explanation dialog is shown and its OK button
                // requests the permission, even after a remembered denial.
                if (FrameworkCalls.shouldShowNotificationRationale(this)) {
                    showNotificationExplainDialog();
                } else {
                    if (!isUserDisAllowNotificationPermission) {
                        // directly ask for the permission
                        requestPermissionLauncher.launch
                                (Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
        }
    }

    private void showNotificationExplainDialog() {
        new AlertDialog
                .Builder(this)
                .setTitle(R.string.notification_permission_title)
                .setMessage(R.string.notification_permission_message)
                .setPositiveButton(R.string.OKText,
                        (dialogInterface, i) ->
                               // btn_positive of Dialog clicked, then ask for permission
                            requestPermissionLauncher.launch
                                    (Manifest.permission.POST_NOTIFICATIONS)
                ).show();
    }

    private void initLayout() {

        BackBT = findViewById(R.id.BackBT);
        BackBT.setOnClickListener(this);

        // The adapter gets its data later, from reloadFavoriteList called in onStart.
        DragListView FavoriteListView = findViewById(R.id.FavoriteListView);
        FavoriteListView.setOnItemClickListener(this);
        mEditListAdapter = new EditListAdapter(this);
        FavoriteListView.setAdapter(mEditListAdapter);

        AddFavoriteView = findViewById(R.id.AddFavoriteView);
        AddFavoriteView.setOnClickListener(this);
    }

    private void reloadFavoriteList() {
        // Runs on the main thread at each onStart, replacing the adapter's data, then closes the
        // helper.
        List<TownLocation> favoriteLocation = mHLSQLHelper.selectFavoriteLocation();

        mEditListAdapter.updateData(favoriteLocation);
        mHLSQLHelper.close();
    }

    private boolean updateAlertStatus(TownLocation location, boolean isAlert) {
        // Returns the helper's success flag, which onItemClick uses to keep or undo the toggle.
        return mHLSQLHelper.updateFavoriteLocationAlert(location, isAlert);
    }

    private void updateFavorite() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The increment here and the decrement at the end bracket the whole write-back.
                EspressoIdler.increment();

                // Taken from the adapter rather than the database, so the in-screen order and
                // alert flags are what get persisted.
                List<TownLocation> favoriteLocation = mEditListAdapter.getFavoriteList();

                // clean the DB first then re-write all favorite data according to the favoritelocations list
                mHLSQLHelper.deleteALLFavorite();

                // add back to DB
                for (int i = 0; i < favoriteLocation.size(); i++) {
                    // The loop index becomes each row's stored position. A list [B, A] stores B at
                    // 0 and A at 1.
                    mHLSQLHelper.insertFavoriteLocation(favoriteLocation.get(i), i);
                }

                // subscribe or unsubscribe each location's topic based on its alert status in the adapter
                if ("1".equals(mPreferenceClass.getO3Alert()) &&
                        "1".equals(mPreferenceClass.getWarningAlert())) {
                    // Reached only when both preference values equal "1"; if either differs, no
                    // topic is touched here.
                    for (TownLocation location : favoriteLocation) {
                        if (location.isAlert()) {
                            subscribeLocation(location);
                        } else {
                            unsubscribeLocation(location);
                        }
                    }
                }

                // Sent after the local rewrite with the full list, whether or not topics were
                // changed.
                mSettingsApiHelper.updateFavoriteLocation(mHLApplication.getPreferenceClass(), favoriteLocation,
                        mHLApplication.isNotChineseLocale());

                EspressoIdler.decrement();
            }
        }).start();
    }

    public void subscribeLocation(TownLocation location) {
        // The topic name is "O3_" followed by the location's topic, so topic "X" becomes "O3_X".
        // unsubscribeLocation builds the same name to undo it.
        FirebaseMessaging.getInstance().subscribeToTopic("O3_" + location.getTopic());
    }

    public void unsubscribeLocation(TownLocation location) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("O3_" + location.getTopic());
    }

}
