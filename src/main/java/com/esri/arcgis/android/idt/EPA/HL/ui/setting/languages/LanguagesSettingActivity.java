/*
 * Lets the user pick the app language from a checked list built from languages_list.
 * SettingCheckAdapter pre-checks the row matching the saved code. onCreate copies the saved code
 * into lang, the value on entry, and into holdLang, which tracks the latest pick. Each row tap
 * moves the check mark and saves the new code at once through updateResources. Leaving through the
 * back button or a back press returns RESULT_OK only when holdLang differs from lang, which
 * SystemSettingActivity handles as a language change.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class LanguagesSettingActivity extends Hilt_LanguagesSettingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView BackBT;
    private SettingCheckAdapter mListAdapter;
    private ListView SettingListVIew;
    private List<String> mDataList;
    /**
     * lang stays at the code read on entry, while holdLang follows the user's latest pick.
     */
    private String lang = "", holdLang = "";

    @Inject
    AppSettingsPreference settings;

    private void initValue() {
        mDataList = Arrays.asList(getResources().getStringArray(R.array.languages_list));
        mListAdapter = new SettingCheckAdapter(this, android.R.layout.simple_list_item_checked, mDataList, lang);
        SettingListVIew.setAdapter(mListAdapter);
    }

    private void initView() {
        BackBT = findViewById(R.id.BackBT);
        SettingListVIew = findViewById(R.id.SettingListVIew);
        BackBT.setOnClickListener(this);
        SettingListVIew.setClickable(true);
        SettingListVIew.setOnItemClickListener(this);
    }

    private boolean updateResources(int index) {
        String language = "";
        // Maps the tapped position to a locale code: 0 gives "zh-TW", 1 gives "en", and any other
        // position gives an empty code, which is still saved.
        switch (index) {
            case 1:
                language = "en";
                break;
            case 0:
                language = "zh-TW";
                break;
        }

        holdLang = language;
        // Saved immediately, so the choice persists even though the result is only reported when
        // the screen is left.
        settings.setLocaleLanguages(language);

        return true;
    }

    public void backtoPreviosPage() {
        // Entering with "en" and tapping position 0 sets holdLang to "zh-TW", so RESULT_OK is
        // sent. Tapping position 1 afterwards restores "en", and no result is set.
        if (!holdLang.equals(lang)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        backtoPreviosPage();
    }

    @Override
    public void onClick(View v) {
        if (v == BackBT) {
            backtoPreviosPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages_setting);
        // Must come after super.onCreate, which triggers the injection of settings.
        holdLang = settings.getLocaleLanguages();
        lang = holdLang;
        initView();
        initValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already checked row leaves the checks unchanged, because setItemCheck only
        // acts on an unchecked index. The code is still saved again below.
        mListAdapter.setItemCheck(position, !mListAdapter.getItemCheck(position));
        mListAdapter.notifyDataSetChanged();

        updateResources(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().setCurrentActivity(this, "語系設定");
    }
}
