/*
 * Shows the system settings screen: a list with a single language row whose right-hand text is the
 * saved locale code, turned into a name by SettingAdapter. onCreate sets the layout, then initView
 * wires the back button and the list clicks before calling initValue, which needs both the list
 * view and the injected preference. Tapping the language row opens LanguagesSettingActivity with
 * request code 999. When that screen returns RESULT_OK, this activity shows a restarting toast,
 * passes RESULT_OK to its own caller and closes.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages.LanguagesSettingActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class SystemSettingActivity extends Hilt_SystemSettingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView BackBT;
    private ListView SettingListVIew;
    private SettingAdapter adapter;
    /**
     * Set by Hilt injection during super.onCreate, so it is ready when initValue reads it.
     */
    @Inject
    AppSettingsPreference appSettingsPreference;

    private void initValue() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.Activity_Languages_Setting));
        // The saved code decides which language name SettingAdapter shows beside the row.
        String mLang = appSettingsPreference.getLocaleLanguages();
        adapter = new SettingAdapter(this, R.layout.item_setting, names, mLang);
        SettingListVIew.setAdapter(adapter);
    }

    private void initView() {
        BackBT = findViewById(R.id.BackBT);
        SettingListVIew = findViewById(R.id.SettingListVIew);
        BackBT.setOnClickListener(this);
        SettingListVIew.setClickable(true);
        SettingListVIew.setOnItemClickListener(this);
        initValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 matches the request code used in onItemClick when launching the languages screen.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.Application_Restarting_app),
                        Toast.LENGTH_SHORT).show();
                // Passes the change on so this activity's caller can react to the new language.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK for request code 0 only redraws the existing rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == BackBT) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are matched by their displayed text, so this depends on the same string resource
        // used to build the list in initValue.
        String selectString = (String) SettingListVIew.getItemAtPosition(position);

        if (selectString.equals(getString(R.string.Activity_Languages_Setting))) {
            Intent intent = new Intent(this, LanguagesSettingActivity.class);
            startActivityForResult(intent, 999);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under a fixed screen name each time it comes to the
        // foreground.
        AnalyticsManager.getInstance().setCurrentActivity(this, "系統設定");
    }

}
