/*
 * Settings screen. The list is filled by SettingLoadTask on a worker thread behind a progress
 * dialog. onItemClick matches a tapped row by its displayed title and opens either the language
 * screen (request 999) or the perception screen (request 0). A language change returned under 999
 * closes this screen with RESULT_OK, so the result passes up to this activity's caller.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.module.core.base.shared.common.lib.analytics.AnalyticsTracker;
import app.module.core.base.shared.common.lib.ui.SettingLoadTask;
import app.module.core.base.shared.common.lib.ui.adapter.SettingListAdapter;
import app.module.core.base.shared.common.lib.util.ActivityLogger;
import app.module.core.base.shared.common.lib.util.LocaleHelper;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.Arrays;

public class NUI_SettingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public ImageView backButton ;
    public ListView settingList ;
    /**
     * Not assigned in this class, yet onItemClick and onActivityResult read it.
     */
    public SettingListAdapter settingsAdapter ; // 自定义的 Adapter
    public HLApplication application ;
    public ActivityLogger helper ;
    public SharedPreferences preferences ;

    /**
     * Position of settingsAdapter.selectedPerception in R.array.aqi_perception. List.indexOf gives
     * -1 when it is not there.
     */
    public int aqiPerceptionIndex = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.z_system_setting) ;

        application = (HLApplication) getApplication() ;

        helper = new ActivityLogger(this) ;

        backButton = (ImageView) findViewById(R.id.BackBT) ;
        settingList = (ListView) findViewById(R.id.SettingListVIew) ;

        backButton.setOnClickListener(this);

        settingList.setClickable(true);
        settingList.setOnItemClickListener(this);

        application.showProgress(this , getString(R.string.airphto_Data_Uploading_Text)) ;
        (new Thread(new SettingLoadTask(this))).start() ;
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
        AnalyticsTracker.getInstance().logScreen(this, "系統設定");
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
            finish() ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position , long id)
    {
        Intent intent = null ;
        // Matching on the displayed title ties each branch to the localized string resources of
        // the current locale.
        String title = (String) settingList.getItemAtPosition(position) ;
        int returnCode = 0 ;

        if (title.equals(getString(R.string.Activity_Languages_Setting)))
        {
            intent = new Intent(this , NUI_LanguagesSettingActivity.class) ;
            // Other taps keep request code 0, which onActivityResult treats as the perception
            // screen.
            returnCode = 999 ;
        }
        else if (getString(R.string.aqperception).equals(title))
        {
            intent = new Intent(this , NUI_AQPerceptionSettingActivity.class) ;
            // If selectedPerception equals the second array entry, AQP_TYPE becomes 1.
            aqiPerceptionIndex = Arrays.asList(getResources().getStringArray(R.array.aqi_perception)).indexOf(settingsAdapter.selectedPerception);

            intent.putExtra("AQP_TYPE", aqiPerceptionIndex);
        }
        else
            return ;

        startActivityForResult(intent , returnCode) ;
    }

    @Override
    public void attachBaseContext(Context base)
    {
        // Runs before onCreate, so preferences is already set when the rest of the activity uses
        // it.
        preferences = base.getSharedPreferences("PREF_DATA" , Context.MODE_PRIVATE) ;
        String languages = preferences.getString("LOCALE_LANGUAGES" , "zh") ;

        super.attachBaseContext(LocaleHelper.setLocale(base, languages));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode , resultCode , data);

        // A changed language shows a restart toast, then passes RESULT_OK up and finishes this
        // screen.
        if(requestCode == 999)
        {
            if (resultCode == RESULT_OK)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.Application_Restarting_app), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        }

        // A confirmed perception change redraws the list.
        if (requestCode == 0 && resultCode == RESULT_OK)
            settingsAdapter.notifyDataSetChanged() ;
    }


}
