/*
 * Lists the languages from R.array.languages_list and saves the chosen code straight away under
 * LOCALE_LANGUAGES in PREF_DATA. When the user leaves, the activity returns RESULT_OK only if the
 * code differs from the one stored at open. NUI_SettingActivity reacts to that result under
 * request code 999.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.module.core.base.shared.common.lib.analytics.AnalyticsTracker;
import app.module.core.base.shared.common.lib.ui.adapter.LanguageListAdapter;
import app.module.core.base.shared.common.lib.util.LocaleHelper;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.Arrays;
import java.util.List;

public class NUI_LanguagesSettingActivity extends Activity implements View.OnClickListener , AdapterView.OnItemClickListener
{
    public ImageView backButton ;
    public ListView settingList ;
    public List<String> languages ;
    public LanguageListAdapter languageAdapter ;
    public SharedPreferences preferences ;

    public String originalLanguage = "" , selectedLanguage = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.z_languages_setting) ;

        preferences = getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;
        // Both fields start from the stored value, "zh-TW" if none is stored, so a later change is
        // measured against the value at open time.
        originalLanguage = selectedLanguage = preferences.getString("LOCALE_LANGUAGES" , "zh-TW") ;

        backButton = (ImageView) findViewById(R.id.BackBT) ;
        settingList = (ListView) findViewById(R.id.SettingListVIew) ;

        backButton.setOnClickListener(this);

        settingList.setClickable(true);
        settingList.setOnItemClickListener(this);

        languages = Arrays.asList(getResources().getStringArray(R.array.languages_list));
        languageAdapter = new LanguageListAdapter(this , android.R.layout.simple_list_item_checked , languages) ;

        settingList.setAdapter(languageAdapter) ;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy() ;
    }

    @Override
    public void onResume()
    {
        super.onResume() ;
        AnalyticsTracker.getInstance().logScreen(this, "語系設定");
    }

    @Override
    public void onBackPressed()
    {
        // Opening with zh-TW and picking en returns RESULT_OK. Picking en and then zh-TW again
        // returns no result, because the final value matches.
        if (!selectedLanguage.equals(originalLanguage))
            setResult(RESULT_OK);

        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
            onBackPressed() ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position , long id)
    {
        // Tapping an unchecked row makes it the only checked one. Tapping the already checked row
        // leaves the flags as they are.
        boolean state = languageAdapter.checkedStates[position] ;

        if (!state)
        {
            for (int i = 0; i < languageAdapter.checkedStates.length; i++)
            {
                if (position != i)
                    languageAdapter.checkedStates[i] = false ;
                else
                    languageAdapter.checkedStates[i] = true ;
            }
        }

        languageAdapter.notifyDataSetChanged() ;

        selectedLanguage = "" ;

        // Row 0 maps to zh-TW and row 1 to en. Any other row leaves selectedLanguage empty, and
        // that empty string is still saved below.
        switch(position)
        {
        case 0:
            selectedLanguage = "zh-TW" ;
            break ;

        case 1:
            selectedLanguage = "en" ;
            break ;
        }

        // commit writes synchronously, so the new code is stored before the back press, and before
        // any activity built later reads it in attachBaseContext.
        preferences.edit().putString("LOCALE_LANGUAGES" , selectedLanguage).commit() ;
    }

    @Override
    public void attachBaseContext(Context base)
    {
        SharedPreferences preferences = base.getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;
        String languages = preferences.getString("LOCALE_LANGUAGES" , "zh-TW") ;

        super.attachBaseContext(LocaleHelper.setLocale(base, languages));
    }


}
