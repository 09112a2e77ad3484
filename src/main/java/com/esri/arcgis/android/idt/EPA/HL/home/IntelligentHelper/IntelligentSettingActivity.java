/*
 * Lets the user choose which weather conditions apply to one outdoor activity, set an allowed
 * range for each, and then store and post them. The activity class name from the launching intent
 * selects a ConditionSetting from the ConditionSettingManager singleton. refreshConditions builds
 * one ConditionView row for each selected type from that setting, plus an add row. The add dialog
 * and OnDelete change the in-memory selectedTypes list and rebuild the rows. The done button
 * copies the seekbar ranges back into the same ConditionSetting, then a background thread posts
 * them and closes the screen.
 */
package com.esri.arcgis.android.idt.EPA.HL.home.IntelligentHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.app.core.shared.common.base.config.ApiConfig;
import com.hl.app.core.shared.common.base.intelligent.condition.ConditionSetting;
import com.hl.app.core.shared.common.base.intelligent.condition.ConditionSettingManager;
import com.hl.app.core.shared.common.base.intelligent.condition.ConditionView;
import com.hl.app.core.shared.common.base.util.ActivityLogger;
import com.hl.app.core.shared.common.base.util.LocaleHelper;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back and done buttons, and as the delete listener for every
 * ConditionView row it builds.
 */
public class IntelligentSettingActivity extends Activity implements View.OnClickListener, ConditionView.OnConditionDeleteListener {

    public TextView titleText;
    public TextView doneButton;
    public ImageView backButton;
    public LinearLayout conditionContainer;

    public HLApplication app;
    public ActivityLogger apiHelper;

    /**
     * The object stored in the manager's settings map under activityClass; the done handler writes
     * the new ranges into it in place.
     */
    public ConditionSetting conditionSetting;
    /**
     * Raw "ActivityClass" intent extra; it is the map key and also picks the title suffix, matched
     * without regard to case.
     */
    public String activityClass;

    /**
     * Holds only the rows built by the latest refreshConditions call, because that call clears it
     * first.
     */
    public List<ConditionView>                 conditionViews          = new ArrayList<>();
    /**
     * Stays null until the first refreshConditions call copies the saved set into it. After that
     * it is the working selection, and nothing is written back until done is pressed.
     */
    public List<ConditionSetting.ConditionType>  selectedTypes;
    /**
     * Built in step with removedTypes so that dialog item i has its label at unselectedLabels[i]
     * and its type at removedTypes[i].
     */
    public List<String>                        unselectedLabels        = new ArrayList<>();
    public List<ConditionSetting.ConditionType>  removedTypes       = new ArrayList<>();

    @Override
    public void attachBaseContext(Context newBase) {
        // Mode 0 is Context.MODE_PRIVATE; the language falls back to "zh" when none is stored, and
        // the wrapped context is handed to super so resources load in that locale.
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("PREF_DATA", 0);
        String lang = sharedPreferences.getString("LOCALE_LANGUAGES", "zh");
        Context context = LocaleHelper.setLocale(newBase, lang);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_setting);

        app = (HLApplication) getApplication();
        apiHelper = new ActivityLogger(this);

        activityClass = getIntent().getStringExtra("ActivityClass");
        conditionSetting = ConditionSettingManager.getInstance().settings.get(activityClass);

        conditionContainer = (LinearLayout) findViewById(R.id.SettingContent);
        backButton = (ImageView) findViewById(R.id.BackBT);
        doneButton = (TextView) findViewById(R.id.SettingDone);
        titleText = (TextView) findViewById(R.id.SettingTitleText);


        // Both buttons go to onClick(View), which tells them apart by comparing view references.
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        refreshConditions();
    }

    /**
     * Rebuilds the title and every condition row from selectedTypes, taking each row's values from
     * conditionSetting, then appends the add row if a type is still missing. The add dialog, the
     * dialog's item picker and OnDelete call it after each change.
     */
    public void refreshConditions() {

        // Clearing the list and the container first keeps repeated calls from stacking duplicate
        // rows.
        conditionViews.clear();
        conditionContainer.removeAllViews();

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.Activity_Intelligent_Setting_Title));
        // Class names other than these four get only the base title with no suffix.
        if(activityClass.equalsIgnoreCase("Running")) {
            sb.append(getString(R.string.Activity_Intelligent_Setting_Running));
        } else if(activityClass.equalsIgnoreCase("Biking")) {
            sb.append(getString(R.string.Activity_Intelligent_Setting_Biking));
        } else if(activityClass.equalsIgnoreCase("Photography")) {
            sb.append(getString(R.string.Activity_Intelligent_Setting_Photography));
        } else if(activityClass.equalsIgnoreCase("Walking")) {
            sb.append(getString(R.string.Activity_Intelligent_Setting_Walking));
        }
        titleText.setText(sb.toString());

        Set<ConditionSetting.ConditionType> saveList = conditionSetting.selectedTypes;

        // Initialize selected types if it is null;
        if(selectedTypes == null) {
            // The saved set is copied only once, so later refreshes keep the additions and
            // deletions made on this screen instead of reverting to the saved selection.
            selectedTypes = new ArrayList<>();
            for(ConditionSetting.ConditionType type : saveList) {
                selectedTypes.add(type);
            }
        }

        Set<ConditionSetting.ConditionType> set = ConditionSetting.getAllTypes();
        // Rows follow the iteration order of getAllTypes, not the order in which types were added
        // to selectedTypes.
        for(ConditionSetting.ConditionType type : set) {
            // check if selected
            if(!selectedTypes.contains(type)) {
                continue;
            }

            // Defaults for branches that do not override them: every type keeps a lower limit of
            // 0, and rain and RH keep the upper limit of 100.
            int minLimit = 0;
            int maxLimit = 100;
            int minVal = 0;
            int maxVal = 100;
            String text = "";

            ConditionView conditionView = new ConditionView(this);
            // The tag is how the add listener, the done handler and OnDelete get the condition
            // type back from a row.
            conditionView.rootView.setTag(type);

            // Each condition type has its own label, saved range and seekbar limits
            if(type == ConditionSetting.ConditionType.AQI) {
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_AQI);
                maxVal = conditionSetting.aqiMax;
                minVal = conditionSetting.aqiMin;
                maxLimit = 500;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            } else if(type == ConditionSetting.ConditionType.RAIN) {
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_RainWithUnit);
                maxVal = conditionSetting.rainMax;
                minVal = conditionSetting.rainMin;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            } else if(type == ConditionSetting.ConditionType.RH) {
                // RH and temperature get their unit appended here, while rain and wind use strings
                // whose names say they carry a unit.
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_RH) + "(%)";
                maxVal = conditionSetting.rhMax;
                minVal = conditionSetting.rhMin;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            } else if(type == ConditionSetting.ConditionType.TEMPERATURE) {
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_Temperature) + "(\u00b0C)";
                maxVal = conditionSetting.tempMax;
                minVal = conditionSetting.tempMin;
                maxLimit = 40;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            } else if(type == ConditionSetting.ConditionType.UVI) {
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_UVI);
                maxVal = conditionSetting.uviMax;
                minVal = conditionSetting.uviMin;
                maxLimit = 11;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            } else if(type == ConditionSetting.ConditionType.WIND) {
                text = conditionView.context.getString(R.string.Activity_Intelligent_Setting_WindForceWithUnit);
                maxVal = conditionSetting.windMax;
                minVal = conditionSetting.windMin;
                maxLimit = 17;
                conditionView.setMaxLimit(maxLimit);
                conditionView.setMinLimit(minLimit);
            }

            conditionView.label.setText(text);
            conditionView.minText.setText(minVal + "");
            conditionView.maxText.setText(maxVal + "");
            // The thumbs start at the saved range, for example temperature 10 to 30 on a 0–40 bar;
            // apply() pushes these values into the widget.
            conditionView.seekbar.setMinValue(minVal);
            conditionView.seekbar.setMaxValue(maxVal);
            conditionView.seekbar.apply();

            // Routes this row's delete action to OnDelete.
            conditionView.listener = this;
            conditionViews.add(conditionView);

            conditionContainer.addView(conditionView.rootView);
        }


        // getDimension returns pixels, so the text-size dimension is reused here as the left and
        // right padding of the add row.
        float fontsize = this.getResources().getDimension(R.dimen.viewActivityIndicate_textSize);

        LinearLayout addBt = new LinearLayout(this);
        addBt.setOrientation(LinearLayout.HORIZONTAL);
        addBt.setGravity(Gravity.CENTER_VERTICAL);
        addBt.setPadding((int)fontsize,0,(int)fontsize,0);

        // A width of 0 with weight 1 lets the instruction text fill the spare width, which pushes
        // the "+" to the right end.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        TextView instructionText = new TextView(this);
        instructionText.setLayoutParams(layoutParams);
        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        instructionText.setText(R.string.Activity_Intelligent_Setting_AddCondition);
        instructionText.setTextColor(Color.BLUE);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView addBtText = new TextView(this);
        addBtText.setLayoutParams(layoutParams1);
        addBtText.setText("+");
        addBtText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        addBtText.setTextColor(Color.BLUE);

        addBt.addView(instructionText);
        addBt.addView(addBtText);


        // The add row is left out once six types are selected. With four rows the container has
        // five children, and OnDelete relies on this count.
        if(selectedTypes.size() != 6) {
            conditionContainer.addView(addBt);
        }

        addBt.setOnClickListener(addConditionListener);

    }


    /**
     * Opens a list of the condition types that have no row yet; picking one adds it to
     * selectedTypes and redraws the rows.
     */
    public View.OnClickListener addConditionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Add condition
            AlertDialog.Builder builder = new AlertDialog.Builder(IntelligentSettingActivity.this);

            Set<ConditionSetting.ConditionType> set = ConditionSetting.getAllTypes();

            // All three lists are rebuilt from scratch. selectedTypes is refilled from the rows
            // actually in the container, so it matches what is on screen.
            selectedTypes.clear();
            unselectedLabels.clear();
            removedTypes.clear();

            for (int i = 0; i < conditionContainer.getChildCount(); i++) {
                View rootview = conditionContainer.getChildAt(i);
                // Only children whose id is R.id.SettingRootView count as condition rows; the add
                // row built in refreshConditions gets no id, so it is skipped.
                if(rootview.getId() == R.id.SettingRootView) {
                    ConditionSetting.ConditionType type = (ConditionSetting.ConditionType) rootview.getTag();
                    selectedTypes.add(type);
                }
            }

            // Each missing type adds its label and its type at the same index. For example, if
            // only AQI and WIND are missing, the lists are [AQI label, wind label] and [AQI,
            // WIND], in getAllTypes order.
            for(ConditionSetting.ConditionType type : set) {
                if(selectedTypes.contains(type)) continue;

                // The dialog uses the label strings without units, unlike the row labels.
                int resid = 0;
                if(type == ConditionSetting.ConditionType.AQI) {
                    resid = R.string.Activity_Intelligent_Setting_AQI;
                } else if(type == ConditionSetting.ConditionType.TEMPERATURE) {
                    resid = R.string.Activity_Intelligent_Setting_Temperature;
                } else if(type == ConditionSetting.ConditionType.WIND) {
                    resid = R.string.Activity_Intelligent_Setting_WindForce;
                } else if(type == ConditionSetting.ConditionType.RAIN) {
                    resid = R.string.Activity_Intelligent_Setting_Rain;
                } else if(type == ConditionSetting.ConditionType.RH) {
                    resid = R.string.Activity_Intelligent_Setting_RH;
                } else if(type == ConditionSetting.ConditionType.UVI) {
                    resid = R.string.Activity_Intelligent_Setting_UVI;
                }

                unselectedLabels.add(getString(resid));
                removedTypes.add(type);
            }

            // The dialog's item index is used as an index into removedTypes, which works only
            // because both lists were filled in the same loop.
            builder.setItems(unselectedLabels.toArray(new String[unselectedLabels.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // The chosen type is added to selectedTypes and the rows are rebuilt, so the
                    // new row appears in its getAllTypes position.
                    selectedTypes.add(removedTypes.get(index));
                    unselectedLabels.remove(index);
                    refreshConditions();

                }
            }).show();
        }
    };

    @Override
    public void onClick(View view) {
        // Back closes the screen without touching conditionSetting, so every edit made here is
        // dropped.
        if(view == backButton) {
            finish();
        }
        else if(view == doneButton) {

            // Stays null until the first row is found. If the container had no rows, selectedTypes
            // on the setting would keep its previous value.
            Set<ConditionSetting.ConditionType> set = null;

            for(int i = 0; i < conditionContainer.getChildCount(); i++) {
                View rootview = conditionContainer.getChildAt(i);
                if(rootview.getId() == R.id.SettingRootView) {
                    ConditionSetting.ConditionType type = (ConditionSetting.ConditionType) rootview.getTag();
                    // The range seekbar is looked up inside this row's root view, so each type
                    // reads its own bar.
                    CrystalRangeSeekbar seekbar = (CrystalRangeSeekbar) rootview.findViewById(R.id.rangeSeekbar);

                    if(set == null) {
                        set = EnumSet.of(type);
                    } else {
                        set.addAll(EnumSet.of(type));
                    }

                    // The selected values come back as Number and are truncated to int by intValue
                    // before they are stored.
                    Number max = seekbar.getSelectedMaxValue();
                    Number min = seekbar.getSelectedMinValue();

                    if(type == ConditionSetting.ConditionType.AQI) {
                        conditionSetting.aqiMax = max.intValue();
                        conditionSetting.aqiMin = min.intValue();
                    } else if(type == ConditionSetting.ConditionType.RAIN) {
                        conditionSetting.rainMax = max.intValue();
                        conditionSetting.rainMin = min.intValue();
                    } else if(type == ConditionSetting.ConditionType.RH) {
                        conditionSetting.rhMax = max.intValue();
                        conditionSetting.rhMin = min.intValue();
                    } else if(type == ConditionSetting.ConditionType.TEMPERATURE) {
                        conditionSetting.tempMax = max.intValue();
                        conditionSetting.tempMin = min.intValue();
                    } else if(type == ConditionSetting.ConditionType.UVI) {
                        conditionSetting.uviMax = max.intValue();
                        conditionSetting.uviMin = min.intValue();
                    } else if(type == ConditionSetting.ConditionType.WIND) {
                        conditionSetting.windMax = max.intValue();
                        conditionSetting.windMin = min.intValue();
                    }

                    // The same set object is assigned on every pass, so after the loop it holds
                    // every type that has a row.
                    conditionSetting.selectedTypes = set;

                }
            }


            // call api to set data to server.

            new Thread(new Runnable() {
                @Override
                public void run() {

                    SharedPreferences sharedPreferences = getSharedPreferences("PREF_DATA", 0);
                    String sociotype = sharedPreferences.getString("NOW_LOGIN_SOCIAL_TYPE", "");

                    if(!sociotype.equalsIgnoreCase("")&&!sociotype.equalsIgnoreCase("facebook")){
                        sociotype.equalsIgnoreCase("google");
                    }

                    // The device id and Firebase token are read from the application object on
                    // this background thread.
                    String deviceId = app.getDeviceInfo().deviceId;
                    String firebaseToken = app.firebaseToken;

                    try {
                        String url = ApiConfig.baseUrl + "/v4/User_IntelligenceAssistant_Setting_Android/Post";
                        JSONObject body = new JSONObject();

                        // If no one is logged in, the user guid and token fall back to empty
                        // strings; the token is sent as a bearer credential.
                        SharedPreferences loginPreferences = apiHelper.context.getSharedPreferences("PREF_DATA", 0);
                        String userGuid = loginPreferences.getString("NOW_LOGIN_SOCIAL_GUID", "");
                        String token = loginPreferences.getString("NOW_LOGIN_SOCIAL_TOKEN", "");
                        ConditionSettingManager.getInstance();

                        body.put("userGuid", userGuid);
                        body.put("DeviceID", deviceId);
                        body.put("FirebaseToken", firebaseToken);
                        body.put("deviceOs", "Android");
                        // The server receives the activity type taken from the setting, not the
                        // intent's class name.
                        body.put("ActivityType", conditionSetting.activityType);

                        // Unselected conditions are sent as null so the server clears them
                        Set<ConditionSetting.ConditionType> selected = conditionSetting.selectedTypes;
                        // Every type gets both of its keys, either as numbers or as null. For
                        // example, with only AQI and WIND selected the body carries four numbers
                        // and eight nulls.
                        for(ConditionSetting.ConditionType type : ConditionSetting.getAllTypes()) {
                            if(selected.contains(type)) {
                                if(type == ConditionSetting.ConditionType.AQI) {
                                    body.put("AQIMin", conditionSetting.aqiMin);
                                    body.put("AQIMax", conditionSetting.aqiMax);
                                } else if(type == ConditionSetting.ConditionType.TEMPERATURE) {
                                    body.put("TempMin", conditionSetting.tempMin);
                                    body.put("TempMax", conditionSetting.tempMax);
                                } else if(type == ConditionSetting.ConditionType.WIND) {
                                    body.put("WindMin", conditionSetting.windMin);
                                    body.put("WindMax", conditionSetting.windMax);
                                } else if(type == ConditionSetting.ConditionType.RAIN) {
                                    body.put("RainMin", conditionSetting.rainMin);
                                    body.put("RainMax", conditionSetting.rainMax);
                                } else if(type == ConditionSetting.ConditionType.RH) {
                                    body.put("RHMin", conditionSetting.rhMin);
                                    body.put("RHMax", conditionSetting.rhMax);
                                } else if(type == ConditionSetting.ConditionType.UVI) {
                                    body.put("UVIMin", conditionSetting.uviMin);
                                    body.put("UVIMax", conditionSetting.uviMax);
                                }
                            } else if(type == ConditionSetting.ConditionType.AQI) {
                                // JSONObject.NULL is stored so unselected bounds are sent
                                // as JSON null in the body.
                                body.put("AQIMin", JSONObject.NULL);
                                body.put("AQIMax", JSONObject.NULL);
                            } else if(type == ConditionSetting.ConditionType.TEMPERATURE) {
                                body.put("TempMin", JSONObject.NULL);
                                body.put("TempMax", JSONObject.NULL);
                            } else if(type == ConditionSetting.ConditionType.WIND) {
                                body.put("WindMin", JSONObject.NULL);
                                body.put("WindMax", JSONObject.NULL);
                            } else if(type == ConditionSetting.ConditionType.RAIN) {
                                body.put("RainMin", JSONObject.NULL);
                                body.put("RainMax", JSONObject.NULL);
                            } else if(type == ConditionSetting.ConditionType.RH) {
                                body.put("RHMin", JSONObject.NULL);
                                body.put("RHMax", JSONObject.NULL);
                            } else if(type == ConditionSetting.ConditionType.UVI) {
                                body.put("UVIMin", JSONObject.NULL);
                                body.put("UVIMax", JSONObject.NULL);
                            }
                        }

                        String json = body.toString();
                        HttpClient client;
                        // HTTPS URLs get a client built on a ThreadSafeClientConnManager with
                        // apiHelper's scheme registry; plain HTTP uses a default client.
                        if(url.contains("https:")) {
                            BasicHttpParams params = new BasicHttpParams();
                            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, apiHelper.schemeRegistry);
                            client = new DefaultHttpClient(manager, params);
                        } else {
                            client = new DefaultHttpClient();
                        }

                        HttpPost post = new HttpPost(url);
                        post.setHeader("Content-Type", "application/json");
                        post.setHeader("Authorization", "Bearer " + token);
                        // The JSON is encoded as UTF-8 bytes so that non-ASCII text in values
                        // survives the request body.
                        post.setEntity(new ByteArrayEntity(json.getBytes("UTF-8")));

                        String responseText;
                        // The response body is read in full before the finally block shuts the
                        // connection manager down, and the shutdown also runs when execute throws.
                        try {
                            responseText = EntityUtils.toString(client.execute(post).getEntity());
                        } finally {
                            client.getConnectionManager().shutdown();
                        }
                        // A StatusCode other than 200 logs the server's Error text; a reply
                        // without StatusCode is logged as raw text; parse and network failures
                        // land in the catch below.
                        JSONObject response = new JSONObject(responseText);
                        if(response.has("StatusCode")) {
                            int statusCode = response.getInt("StatusCode");
                            if(statusCode != 200) {
                                String error = response.getString("Error");
                                Log.i(apiHelper.tag, "Code = " + statusCode + " Error message = " + error);
                            }
                        } else {
                            Log.i(apiHelper.tag, "ExternalLogout Error Message = " + responseText);
                        }
                    } catch (Exception e) {
                        Log.e(apiHelper.tag, "ExternalLogout Err:" + e.toString() + "\nMessage = " + e.getMessage());
                    }

                    // finish must run on the UI thread, and it is reached after success, a server
                    // error or an exception alike. The new ranges were already written into
                    // conditionSetting before the request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Removes a row only while at least two rows exist. With n rows and the add row, the child
     * count is n+1, so two rows give 3 (allowed) and one row gives 2 (refused). Six rows and no
     * add row give 6, so at least one row is always kept.
     */
    @Override
    public void OnDelete(View view) {
        // The view passed in is the row's root, whose tag holds its condition type.
        ConditionSetting.ConditionType type = (ConditionSetting.ConditionType) view.getTag();
        if(conditionContainer.getChildCount() > 2) {
            conditionContainer.removeView(view);
            selectedTypes.remove(type);
            removedTypes.add(type);

            // Rebuilding brings back the add row, since fewer than six types remain selected after
            // a deletion.
            refreshConditions();
        }
    }
}
