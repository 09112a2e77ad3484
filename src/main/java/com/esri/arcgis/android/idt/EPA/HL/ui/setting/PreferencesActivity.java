/*
 * Lets the user set air quality and weather alert switches and thresholds, and saves them on
 * leaving. onCreate copies the application's preference object into the switches and seek bars and
 * uses fixed defaults for missing or unreadable levels. Each seek bar change is copied into its
 * value text, and tapping a value text opens a number dialog that moves the bar. onBackPressed
 * writes every control back into the same object and stores it locally as Base64-encoded JSON,
 * then sends it to the server on a background thread. The PM2.5 level bar counts from zero, so its
 * level is always its progress plus one.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.object.PreferenceClass;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.json.JSONException;

@AndroidEntryPoint
public class PreferencesActivity extends Hilt_PreferencesActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each switch is saved as a "1" or "0" flag and each seek bar as its progress, except
     * pm25SeekBar, which is saved as its progress plus one.
     */
    public Switch psiSwitch;
    public SeekBar psiSeekBar;
    public Switch uvSwitch;
    public SeekBar uviSeekBar;
    public Switch o3AlertSwitch;
    public Switch warningSwitch;
    public Switch airQualityAlertSwitch;
    public Switch typhoonAlertSwitch;
    public Switch lowTempAlertSwitch;
    public Switch debrisFlowAlertSwitch;
    public Switch floodAlertSwitch;
    public Switch heavyRainAlertSwitch;
    public Switch earthQuakeSwitch;

    /**
     * Threshold for the PM2.5 value, kept apart from pm25SeekBar's level; its progress is shown
     * and saved unchanged.
     */
    public SeekBar pm25ValueSeekBar;

    public SeekBar pm25SeekBar;
    public SeekBar pm10SeekBar;
    public SeekBar o3SeekBar;
    /**
     * Each value text shows its seek bar's value and opens the number dialog when tapped.
     */
    public TextView psiEdit;
    public TextView uviEdit;
    public TextView pm25ValueEdit;
    public TextView pm25Edit;
    public TextView pm10Edit;
    public TextView o3Edit;
    public ImageView psiIntroduction;
    public ImageView pm25Introduction;
    public ImageView pm10Introduction;
    public ImageView o3Introduction;
    public ImageView uviIntroduction;
    public ImageView backButton;
    public ImageView pm25ValueIntroduction;

    /**
     * onCheckedChanged shows this layout while warningSwitch is on and hides it otherwise.
     */
    public LinearLayout otherAlertLayout;

    /**
     * Hilt sets these fields when the activity is created; they are package-private so that Hilt
     * and SavePreferencesTask can reach them.
     */
    @Inject
    SettingsApiHelper mSettingsApiHelper;
    @Inject
    FusedLocationManager fusedLocationManager;
    @Inject
    AppSettingsPreference settingsPreference;
    @Inject
    OneStopApiHelper oneStopApiHelper;

    /**
     * The application's preference object; onBackPressed writes the controls into it and
     * SavePreferencesTask uploads it.
     */
    public PreferenceClass settings;

    /**
     * Set by every progress change, including those made by onCreate and by the value dialog.
     */
    public boolean changed= false;

    public HLApplication app;

    @Override
    public void onBackPressed(){

        // All controls are read before anything is saved; levels are stored as decimal strings and
        // switches as "1" or "0".
        boolean psiAlert= psiSwitch.isChecked();
        int psiLevel = psiSeekBar.getProgress();
        // The PM2.5 bar counts from zero: progress 34 is saved as level 35.
        int pm25Level = pm25SeekBar.getProgress()+1;
        int pm10Level = pm10SeekBar.getProgress();

        int o3Level = o3SeekBar.getProgress();
        boolean uviAlert = uvSwitch.isChecked();
        int uviLevel = uviSeekBar.getProgress();

        boolean warningAlert = warningSwitch.isChecked();
        boolean earthquakeAlert = earthQuakeSwitch.isChecked();
        int pm25ValueLevel = pm25ValueSeekBar.getProgress();

        // The o3AlertSwitch state is stored as the O3 alert. The local name is kept as it stands.
        boolean pm25ValueAlert = o3AlertSwitch.isChecked();
        boolean airQualityAlert = airQualityAlertSwitch.isChecked();
        boolean typhoonAlert = typhoonAlertSwitch.isChecked();
        boolean lowTempAlert = lowTempAlertSwitch.isChecked();
        boolean debrisFlowAlert = debrisFlowAlertSwitch.isChecked();
        boolean floodAlert = floodAlertSwitch.isChecked();
        boolean heavyRainAlert = heavyRainAlertSwitch.isChecked();

        // Falls back to the application's object when onCreate had none, so the values below have
        // somewhere to go.
        if (settings == null) {
            settings = app.getPreferenceClass();
        }

        settings.setAIRAlert( psiAlert ? "1":"0" );
        settings.setAIRPSILevel( psiLevel +"" );
        settings.setAIRPM25Level( pm25Level +"" );
        settings.setAIRPM10Level( pm10Level +"" );
        settings.setAIRO3Level( o3Level +"" );
        settings.setUVIAlert( uviAlert ? "1":"0" );
        settings.setUVILevel( uviLevel +"" );
        settings.setAIRPM25Value( pm25ValueLevel +"" );

        settings.setWarningAlert( warningAlert ? "1":"0" );
        settings.setEarthQuakeAlert( earthquakeAlert ? "1":"0" );

        settings.setO3Alert( pm25ValueAlert ? "1":"0" );
        settings.setAirQualityAlert( airQualityAlert ? "1":"0" );
        settings.setTyphoonAlert( typhoonAlert ? "1":"0" );
        settings.setLowTempAlert( lowTempAlert ? "1":"0" );
        settings.setDebrisFlowAlert( debrisFlowAlert ? "1":"0" );
        settings.setFloodAlert( floodAlert ? "1":"0" );
        settings.setHeavyRainAlert( heavyRainAlert ? "1":"0" );

        try{
            // The settings become JSON, its bytes in the platform default charset are
            // Base64-encoded, and the result is stored under PREFERENCESETTING in PREF_DATA, the
            // same file that holds the language setting.
            String jsonSettings = settings.toJSONString();


            SharedPreferences preferences = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = preferences.edit();

            byte[] data = jsonSettings.getBytes();
            String baseString = Base64.encodeToString( data, Base64.DEFAULT);

            // commit writes synchronously, so the local copy is on disk before the activity
            // finishes.
            prefEditor.putString("PREFERENCESETTING", baseString).commit();

        }catch(JSONException ex){
            // On a JSON error the local copy is not updated, but the server update below still
            // runs.
            ex.printStackTrace();
        }

        // The upload runs off the UI thread; super.onBackPressed then finishes the activity
        // without waiting for it.
        Thread thread = new Thread(new SavePreferencesTask(this));
        thread.start();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle)   {
        // The generated Hilt base class injects during super.onCreate, so the @Inject fields can
        // be used only after this call.
        super.onCreate(bundle);
        setContentView(R.layout.activity_preferences);

        app = (HLApplication) getApplication();

        settings = app.getPreferenceClass();

        backButton = (ImageView) findViewById(R.id.BackBT);
        psiSwitch = (Switch) findViewById(R.id.PSISwitch);


        uvSwitch = (Switch) findViewById(R.id.UVSwitch);

        warningSwitch= (Switch) findViewById(R.id.WarningSwitch);

        earthQuakeSwitch= (Switch) findViewById(R.id.EarthQuakeSwitch);

        otherAlertLayout = (LinearLayout) findViewById(R.id.otherAlertLayout);
        o3AlertSwitch = (Switch) findViewById(R.id.o3AlertSwitch);
        airQualityAlertSwitch = (Switch) findViewById(R.id.airQualityAlertSwitch);
        typhoonAlertSwitch = (Switch) findViewById(R.id.typhoonAlertSwitch);
        lowTempAlertSwitch = (Switch) findViewById(R.id.lowTempAlertSwitch);
        debrisFlowAlertSwitch = (Switch) findViewById(R.id.debrisFlowAlertSwitch);
        floodAlertSwitch = (Switch) findViewById(R.id.floodAlertSwitch);
        heavyRainAlertSwitch = (Switch) findViewById(R.id.heavyRainAlertSwitch);

        psiSeekBar = (SeekBar) findViewById(R.id.PSISeekBar);
        pm25SeekBar = (SeekBar) findViewById(R.id.PM25SeekBar);
        pm10SeekBar = (SeekBar) findViewById(R.id.PM10SeekBar);
        o3SeekBar = (SeekBar) findViewById(R.id.O3SeekBar);
        uviSeekBar = (SeekBar) findViewById(R.id.UVISeekBar);

        pm25ValueSeekBar = (SeekBar) findViewById(R.id.PM25SeekValueBar);

        psiEdit = (TextView) findViewById(R.id.PSIEdit);
        pm25Edit = (TextView) findViewById(R.id.PM25Edit);
        pm10Edit = (TextView) findViewById(R.id.PM10Edit);
        o3Edit = (TextView) findViewById(R.id.O3Edit);
        uviEdit = (TextView) findViewById(R.id.UVIEdit);

        pm25ValueEdit = (TextView) findViewById(R.id.PM25ValueEdit);


        psiIntroduction = (ImageView) findViewById(R.id.PSIIntroduction);
        pm25Introduction = (ImageView) findViewById(R.id.PM25Introduction);

        pm10Introduction = (ImageView) findViewById(R.id.PM10Introduction);
        o3Introduction = (ImageView) findViewById(R.id.O3Introduction);
        uviIntroduction = (ImageView) findViewById(R.id.UVIIntroduction);

        pm25ValueIntroduction = (ImageView) findViewById(R.id.PM25ValueIntroduction);

        TextView title = (TextView) findViewById(R.id.PM25LevelTitle);
        // The titles come from HTML-formatted string resources, so they go through Html.fromHtml
        // before being shown.
        title.setText(Html.fromHtml(getString(R.string.preference_pm25level_title)));

        TextView pm25ValueTitle = (TextView) findViewById(R.id.PM25ValueTitle);
        pm25ValueTitle.setText(Html.fromHtml(getString(R.string.preference_pm25value_title)));

        TextView pm10Title = (TextView) findViewById(R.id.PM10Title);
        pm10Title.setText(Html.fromHtml(getString(R.string.preference_pm10level_title)));

        TextView o3Title = (TextView) findViewById(R.id.O3Title);
        o3Title.setText(Html.fromHtml(getString(R.string.preference_o3level_title)));

        pm25ValueIntroduction.setOnClickListener(this);
        psiIntroduction.setOnClickListener(this);
        pm25Introduction.setOnClickListener(this);

        pm10Introduction.setOnClickListener(this);
        o3Introduction.setOnClickListener(this);
        uviIntroduction.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // Listeners are attached before the stored values are applied, so each setProgress below
        // also updates its value text through onProgressChanged whenever the progress changes.
        psiSeekBar.setOnSeekBarChangeListener(this);
        pm25SeekBar.setOnSeekBarChangeListener(this);

        pm10SeekBar.setOnSeekBarChangeListener(this);
        o3SeekBar.setOnSeekBarChangeListener(this);
        uviSeekBar.setOnSeekBarChangeListener(this);

        pm25ValueSeekBar.setOnSeekBarChangeListener(this);

        psiEdit.setOnClickListener(this);
        pm25Edit.setOnClickListener(this);

        pm10Edit.setOnClickListener(this);
        o3Edit.setOnClickListener(this);
        uviEdit.setOnClickListener(this);
        pm25ValueEdit.setOnClickListener(this);

        psiSwitch.setOnCheckedChangeListener(this);

        warningSwitch.setOnCheckedChangeListener(this);

        // With no preference object the controls keep their layout state.
        if ( settings != null ){
            // Null, or "1" in any case, turns the switch on; any other stored value turns it off.
            psiSwitch.setChecked( settings.getAIRAlert() ==null || settings.getAIRAlert().equalsIgnoreCase("1") );

            // unparsable stored levels fall back to the defaults
            int psiLevel = 100;
            try{
                psiLevel = Integer.valueOf(settings.getAIRPSILevel());
            }catch(Exception e){
            }
            psiSeekBar.setProgress(psiLevel);

            int pm25Level = 35;
            try{
                pm25Level = Integer.valueOf(settings.getAIRPM25Level());
            }catch(Exception e){
            }
            // A stored 35 sets progress 34, which onProgressChanged shows as 35.
            pm25SeekBar.setProgress(pm25Level-1);

            int pm10Level = 125;
            try{
                pm10Level = Integer.valueOf(settings.getAIRPM10Level());
            }catch(Exception e){
            }
            pm10SeekBar.setProgress(pm10Level);

            int o3Level = 125;
            try{
                o3Level = Integer.valueOf(settings.getAIRO3Level());
            }catch(Exception e){
            }
            o3SeekBar.setProgress(o3Level);

            uvSwitch.setChecked( settings.getUVIAlert() ==null || settings.getUVIAlert().equalsIgnoreCase("1") );

            int uviLevel = 5;
            try{
                uviLevel = Integer.valueOf(settings.getUVILevel());
            }catch(Exception e){
            }
            uviSeekBar.setProgress(uviLevel);

            // Set directly as well, because onProgressChanged is not called when setProgress
            // leaves the progress unchanged.
            pm25Edit.setText(""+pm25Level);

            int level =35;
            try{
                // The value may be stored with decimals, and the cast drops the fraction, so
                // "35.7" becomes 35; a parse failure is logged and 35 is kept.
                level = (int) Float.valueOf(settings.getAIRPM25Value()).floatValue();
            }catch(Exception e){
                Log.e("TAG", e.getMessage());
            }
            pm25ValueSeekBar.setProgress(level);
            pm25ValueEdit.setText(""+level);


            // Warning and air quality alerts are on for null, "1" or "null" and off for anything
            // else, such as "0".
            warningSwitch.setChecked( settings.getWarningAlert() == null || settings.getWarningAlert().equalsIgnoreCase("1") || settings.getWarningAlert().equalsIgnoreCase("null") ); //默認開啟
            // These alerts are off for null, "0" or "null" and on for anything else, such as "1".
            earthQuakeSwitch.setChecked( settings.getEarthQuakeAlert() != null && !settings.getEarthQuakeAlert().equalsIgnoreCase("0") && !settings.getEarthQuakeAlert().equalsIgnoreCase("null") );

            // Only "1" in any case turns the O3 alert on.
            o3AlertSwitch.setChecked( settings.getO3Alert().equalsIgnoreCase("1") );

            airQualityAlertSwitch.setChecked( settings.getAirQualityAlert() == null || settings.getAirQualityAlert().equalsIgnoreCase("1") || settings.getAirQualityAlert().equalsIgnoreCase("null") ); //默認開啟
            typhoonAlertSwitch.setChecked( settings.getTyphoonAlert() != null && !settings.getTyphoonAlert().equalsIgnoreCase("0") && !settings.getTyphoonAlert().equalsIgnoreCase("null") );
            lowTempAlertSwitch.setChecked( settings.getLowTempAlert() != null && !settings.getLowTempAlert().equalsIgnoreCase("0") && !settings.getLowTempAlert().equalsIgnoreCase("null") );
            debrisFlowAlertSwitch.setChecked( settings.getDebrisFlowAlert() != null && !settings.getDebrisFlowAlert().equalsIgnoreCase("0") && !settings.getDebrisFlowAlert().equalsIgnoreCase("null") );
            floodAlertSwitch.setChecked( settings.getFloodAlert() != null && !settings.getFloodAlert().equalsIgnoreCase("0") && !settings.getFloodAlert().equalsIgnoreCase("null") );
            heavyRainAlertSwitch.setChecked( settings.getHeavyRainAlert() != null && !settings.getHeavyRainAlert().equalsIgnoreCase("0") && !settings.getHeavyRainAlert().equalsIgnoreCase("null") );

            // setChecked calls the listener only when the state changes, so the layout visibility
            // is applied here explicitly.
            onCheckedChanged(warningSwitch, warningSwitch.isChecked() );

        }

    }

    /**
     * Shows the given drawable in a dialog with an OK button; a resource id of 0 shows nothing.
     */
    public final void showPicture(int res){

        if ( res != 0 ) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(res);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.preference_Piccaption_Text));
            builder.setView(imageView);

            builder.setNegativeButton(getString(R.string.OKText), null);
            builder.show();
        }

    }

    @Override
    public void onClick(View view){
        if (view == backButton ){

            onBackPressed();

        }else if ( view == psiIntroduction ){

            showPicture(R.drawable.preferences_psi);

        }else if ( view == pm25Introduction ){
            showPicture(R.drawable.preferences_pm25);

        }
        else if ( view == pm10Introduction ){

            showPicture(R.drawable.preferences_pm10);

        }else if ( view == o3Introduction ){

            showPicture(R.drawable.preferences_o3_v2);

        }else if ( view == uviIntroduction ){

            showPicture(R.drawable.preferences_uvi);

        }else if ( view == pm25ValueIntroduction ){
            showPicture(R.drawable.preferences_pm25);

        }else {

            // Any view that reaches here is one of the six value texts, the only other views that
            // use this listener.
            final TextView textView = (TextView) view;

            // set edit text
            final EditText editText = new EditText(this);
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
            editText.setInputType(2);
            editText.setGravity(Gravity.CENTER);
            editText.setText(textView.getText());

            // show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.preference_inpuvalue_Text));
            builder.setView(editText);
            builder.setNegativeButton(getString(R.string.CancelText), new CancelClickListener(this) );
            builder.setOnCancelListener( new CancelListener(this) );
            // The neutral button acts as OK; OkClickListener moves the bar that belongs to the
            // tapped text.
            builder.setNeutralButton(getString(R.string.OKText), new OkClickListener(this, editText, textView)) ;
            builder.show();

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean z)   {

        // Only warningSwitch has a visible effect; psiSwitch also reports here and is ignored.
        if( warningSwitch == checkBox){

            int visibility = z ?  View.VISIBLE : View.GONE;
            otherAlertLayout.setVisibility(visibility);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Each text shows the raw progress; pm25SeekBar's shows the level (progress + 1), as saved in
        // onBackPressed.
        if ( seekBar == psiSeekBar){
            psiEdit.setText(""+progress);
        }else if (seekBar == pm25SeekBar){
            pm25Edit.setText(""+(progress+1));
        }else if (seekBar == pm10SeekBar){
            pm10Edit.setText(""+progress);
        }else if (seekBar == o3SeekBar){
            o3Edit.setText(""+progress);
        }else if (seekBar == uviSeekBar){
            uviEdit.setText(""+progress);
        }
        else if (seekBar == pm25ValueSeekBar){
            pm25ValueEdit.setText(""+progress);
        }
        changed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics each time it comes to the front.
        AnalyticsManager.getInstance().setCurrentActivity(this, "設定: 警示設定");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)  {  }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {   }

    /**
     * Sends the alert settings edited in PreferencesActivity to the server, with the last known
     * location (0 when none is known) and the app's version.
     */
    static final class SavePreferencesTask implements Runnable {

        /**
         * Kept so the task can read the activity's injected helpers and settings after the
         * activity has finished.
         */
        private final PreferencesActivity activity;

        SavePreferencesTask(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on its own thread, so the location lookup and the upload do not block the UI
            // thread.
            Location location = activity.fusedLocationManager.getLocation();
            double longitude = location == null ? 0 : location.getLongitude();
            double latitude = location == null ? 0 : location.getLatitude();
            String appVersion = "";
            try {
                // Looks up the version of this app's own package; if the lookup fails, the empty
                // string is sent.
                appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // settings is the object onBackPressed filled just before starting this task.
            activity.mSettingsApiHelper.updateUserPreferences(activity.settings, longitude, latitude, appVersion);
        }
    }

    /**
     * OK of the value dialog in PreferencesActivity: moves the seek bar whose value text was tapped to
     * the typed number (the PM2.5 level bar to that level), which also updates that text. A text
     * that is not a number changes nothing.
     */
    static final class OkClickListener implements DialogInterface.OnClickListener {

        private final PreferencesActivity activity;
        private final EditText editText;
        private final TextView textView;

        OkClickListener(PreferencesActivity activity, EditText editText, TextView textView) {
            this.activity = activity;
            this.editText = editText;
            this.textView = textView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int value;
            try {
                // Integer.parseInt also rejects an empty field and numbers outside the int range.
                value = Integer.parseInt(editText.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The tapped text is compared by identity with the activity's fields to find its bar.
            SeekBar seekBar = null;
            if (textView == activity.psiEdit) {
                seekBar = activity.psiSeekBar;
            } else if (textView == activity.pm25Edit) {
                seekBar = activity.pm25SeekBar;
            } else if (textView == activity.pm10Edit) {
                seekBar = activity.pm10SeekBar;
            } else if (textView == activity.o3Edit) {
                seekBar = activity.o3SeekBar;
            } else if (textView == activity.uviEdit) {
                seekBar = activity.uviSeekBar;
            } else if (textView == activity.pm25ValueEdit) {
                seekBar = activity.pm25ValueSeekBar;
            }
            if (seekBar != null) {
                // Typing 50 for the PM2.5 level sets progress 49, which onProgressChanged shows as
                // 50. SeekBar clamps values outside its range, so typing 0 there ends at progress
                // 0 and shows 1.
                seekBar.setProgress(seekBar == activity.pm25SeekBar ? value - 1 : value);
            }
        }
    }

    /**
     * Cancel of the value dialog in PreferencesActivity: closes the dialog, the value stays as it was.
     */
    static final class CancelClickListener implements DialogInterface.OnClickListener {

        /**
         * The activity is not kept, since dismissing the dialog needs no state.
         */
        CancelClickListener(PreferencesActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The value dialog of PreferencesActivity closed with back or a touch outside: the value stays as
     * it was.
     */
    static final class CancelListener implements DialogInterface.OnCancelListener {

        /**
         * The activity is not kept, since dismissing the dialog needs no state.
         */
        CancelListener(PreferencesActivity activity) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    }
}
