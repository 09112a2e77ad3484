/*
 * Edits two breath settings kept in "PREF_DATA": BREATH_SETTING_HQ (default true) and
 * BREATH_SETTING_ONLYWIFI (default false). onCreate reads both and draws the check marks and
 * switch to match. Quality clicks move the check mark, show the Wi-Fi row only for high quality,
 * and save the choice at once. The switch listener saves the Wi-Fi flag on every change. The
 * delete row opens the calendar screen, and the caption title shows or hides its text.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.CalendarView.CalendarView;
import com.esri.arcgis.android.idt.EPA.HL.R;

public class NUI_BreathSetting extends Activity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * HQ: High Quality
     */
    public ImageView highQualityCheck;
    public ImageView lowQualityCheck;
    public LinearLayout highQualityButton;
    public LinearLayout lowQualityButton;

    public LinearLayout deleteButton;

    public LinearLayout captionTitleLayout;
    public RelativeLayout wifiSettingLayout;
    public TextView captionText;

    public Switch bannerSwitch;

    public ImageView backButton;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_breath_setting);

        prefs = getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);
        boolean isHQ = prefs.getBoolean("BREATH_SETTING_HQ", true);
        boolean onlyWifi = prefs.getBoolean("BREATH_SETTING_ONLYWIFI", false);

        backButton = (ImageView) findViewById(R.id.BackBT);
        captionText = (TextView) findViewById(R.id.CaptionTextView);

        highQualityButton = (LinearLayout) findViewById(R.id.HighQualityButton);
        lowQualityButton = (LinearLayout) findViewById(R.id.LowQualityButton);
        deleteButton = (LinearLayout) findViewById(R.id.DeleteButton);

        captionTitleLayout = (LinearLayout) findViewById(R.id.CaptionTitleLayout);
        wifiSettingLayout = (RelativeLayout) findViewById(R.id.WifiSettingLayout);

        highQualityCheck = (ImageView) findViewById(R.id.HighQulityCheckBox);
        lowQualityCheck = (ImageView) findViewById(R.id.LowQulityCheckBox);
        bannerSwitch = (Switch) findViewById(R.id.BannerSwitch);

        deleteButton.setOnClickListener(this);
        captionTitleLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        highQualityButton.setOnClickListener(this);
        lowQualityButton.setOnClickListener(this);
        bannerSwitch.setOnCheckedChangeListener(this);

        // These are the same view states the two quality branches of onClick set, so any change to
        // one must be made to both.
        if (isHQ){
            highQualityCheck.setImageResource(R.drawable.ic_check_black);
            lowQualityCheck.setImageDrawable(null);
            wifiSettingLayout.setVisibility(View.VISIBLE);
        }else{
            highQualityCheck.setImageDrawable(null);
            lowQualityCheck.setImageResource(R.drawable.ic_check_black);
            wifiSettingLayout.setVisibility(View.GONE);
        }

        // The listener is already attached, so setChecked calls onCheckedChanged only when the
        // stored value differs from the switch's initial state, and that call writes the same
        // value back. If the stored value is false and the switch starts unchecked, nothing fires.
        bannerSwitch.setChecked(onlyWifi);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == bannerSwitch){
            // commit writes synchronously before returning, so the value is stored before the user
            // can leave the screen.
            prefs.edit().putBoolean("BREATH_SETTING_ONLYWIFI", isChecked).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Compares views by identity against the fields set in onCreate; a click from any other
        // view matches no branch.
        if (v == backButton){
            finish();
        }else if (v == highQualityButton){
            highQualityCheck.setImageResource(R.drawable.ic_check_black);
            lowQualityCheck.setImageDrawable(null);
            wifiSettingLayout.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("BREATH_SETTING_HQ", true).commit();
        }else if (v == lowQualityButton){
            highQualityCheck.setImageDrawable(null);
            lowQualityCheck.setImageResource(R.drawable.ic_check_black);
            wifiSettingLayout.setVisibility(View.GONE);
            prefs.edit().putBoolean("BREATH_SETTING_HQ", false).commit();
        }else if (v == deleteButton){
            Intent intent = new Intent(this, CalendarView.class);
            startActivity(intent);
        }else if (v == captionTitleLayout){
            // Each tap on the caption title flips the text between visible and gone.
            if (captionText.getVisibility() == View.GONE){
                captionText.setVisibility(View.VISIBLE);
            }else{
                captionText.setVisibility(View.GONE);
            }
        }
    }
}
