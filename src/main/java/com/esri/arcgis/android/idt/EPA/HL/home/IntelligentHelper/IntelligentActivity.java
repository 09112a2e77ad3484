/*
 * Shows an hour-by-hour suitability forecast for one activity type. The forecast comes from a JSON
 * string passed in the launching intent. onCreate turns that string into homeData and binds the
 * views. onStart, which runs each time the screen becomes visible, fills the current-hour summary
 * (location, activity icon and text, and a notice listing missing condition values) and then calls
 * populateTables. populateTables rebuilds two row-aligned tables from item index 12 onward: fixed
 * left columns for time and suitability icon, and right columns for the weather icon plus each
 * condition type configured for the activity. The settings button opens IntelligentSettingActivity
 * with the same activity class and raw data string.
 */
package com.esri.arcgis.android.idt.EPA.HL.home.IntelligentHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.activitytype.ActivityState;
import com.esri.arcgis.android.idt.EPA.HL.data.activitytype.TextMode;
import com.esri.arcgis.android.idt.EPA.HL.data.condition.ConditionSetting;
import com.esri.arcgis.android.idt.EPA.HL.data.condition.ConditionSettingManager;
import com.esri.arcgis.android.idt.EPA.HL.data.home.HomeData;
import com.esri.arcgis.android.idt.EPA.HL.data.home.PlaceholderItem;
import com.esri.arcgis.android.idt.EPA.HL.data.item.HomeItem;
import com.esri.arcgis.android.idt.EPA.HL.data.item.HomeItemFactory;
import com.esri.arcgis.android.idt.EPA.HL.data.item.icon.Icon;
import com.esri.arcgis.android.idt.EPA.HL.data.item.icon.IconDrawable;
import com.esri.arcgis.android.idt.EPA.HL.home.view.SynchronizedScrollView;
import com.esri.arcgis.android.idt.EPA.HL.util.AirQualityInfo;
import com.esri.arcgis.android.idt.EPA.HL.util.LocaleHelper;
import com.esri.arcgis.android.idt.EPA.HL.util.LocationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the setting and back image views; onClick tells them apart
 * by reference.
 */
public class IntelligentActivity extends Activity implements View.OnClickListener {


    /**
     * headerLayout and leftBodyLayout hold the fixed time and suitability columns, and the right
     * pair holds the condition columns; populateTables empties all four before refilling them.
     */
    public LinearLayout headerLayout, leftBodyLayout, rightHeaderLayout, rightBodyLayout;
    public TextView townshipText, activityTypeText, activityText, maintenanceText;
    public ImageView activityTypeImage, settingButton, backButton;
    /**
     * onCreate hands each of these to the other, and both bodies get one row per item in the same
     * order, so the pairing keeps the left and right rows together while scrolling.
     */
    public SynchronizedScrollView leftBodyScrollView, rightBodyScrollView;

    public HLApplication app;
    public HomeData homeData;

    /**
     * Key into ConditionSettingManager.conditions and into getIconState; it is read from the
     * "ActivityClass" extra, and both onStart and populateTables look it up in conditions without
     * a null check.
     */
    public String activityClass = "";
    /**
     * Index into every item's getStates() array that picks which activity's states, icons and
     * texts are shown; it defaults to 0 when the extra is absent.
     */
    public int activityTypeIndex = 0;
    /**
     * Kept as the raw JSON text so the settings screen can be started with exactly the data this
     * screen parsed.
     */
    public String dataString;

    /**
     * The three large status icons, each read once per onStart from the state at activityTypeIndex
     * of items[12]; only the one matching the current icon state is put on activityTypeImage.
     */
    public Drawable maintenanceDrawable;
    public Drawable unsuitableDrawable;
    public Drawable suitableDrawable;


    /**
     * Parses the "DataString" extra into homeData and wires up the views. Any parse failure, such
     * as a missing "AirQuality" object or a missing "DataType" on an item, is printed and the
     * screen finishes, so onStart and populateTables never run with a null homeData.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent);

        app = (HLApplication) getApplication();

        Intent intent = getIntent();
        // Both extras are stored in fields because populateTables and onClick read them again
        // after onCreate has returned.
        activityClass = intent.getStringExtra("ActivityClass");
        activityTypeIndex = intent.getIntExtra("ActivityTypeIndex", 0);

        dataString = intent.getStringExtra("DataString");
        try {
            boolean isEnglish = app.isEnglish();
            HomeItemFactory factory = new HomeItemFactory(this, isEnglish);
            JSONObject data = new JSONObject(dataString);
            JSONArray itemsJSON = data.getJSONArray("HomeData");
            HomeItem[] items = new HomeItem[itemsJSON.length()];
            // Each element of "HomeData" must carry a "DataType" key; "History" entries go to
            // createHistoryItem and every other value goes to createItem, so array order is
            // preserved in items.
            for (int i = 0; i < items.length; i++) {

                String type = itemsJSON.getJSONObject(i).getString("DataType");
                if ("History".equals(type)) {
                    items[i] = factory.createHistoryItem(itemsJSON.getJSONObject(i));
                } else {
                    items[i] = factory.createItem(itemsJSON.getJSONObject(i));
                }
            }

            // "AirQuality" is required; a missing key makes getJSONObject throw, and the catch
            // below finishes the screen.
            JSONObject aq = data.getJSONObject("AirQuality");
            AirQualityInfo airQuality = new AirQualityInfo(aq);
            // LocationInfo reads its fields from the top-level object, not from a nested key, so
            // the city and township come from the same object as "HomeData".
            LocationInfo location = new LocationInfo();
            location.parse(data);

            homeData = new HomeData(data, items, airQuality, location);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        LinearLayout viewgroup = (LinearLayout) findViewById(R.id.mLeftFirstLevelLinear);
        headerLayout = (LinearLayout) findViewById(R.id.mLeftSecondLevelHeaderLinear);
        leftBodyScrollView = (SynchronizedScrollView) findViewById(R.id.mLeftSecondLevelBodyScrollView);
        leftBodyLayout = (LinearLayout) findViewById(R.id.mLeftThirdLevelBodyLinear);

        HorizontalScrollView hScrollView = (HorizontalScrollView) findViewById(R.id.mRightFirstLevelHorizontalScrollView);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.mRightSecondLevelLinear);
        rightHeaderLayout = (LinearLayout) findViewById(R.id.mRightThirdLevelHeaderLinear);
        rightBodyScrollView = (SynchronizedScrollView) findViewById(R.id.mRightThirdLevelBodyScrollView);
        rightBodyLayout = (LinearLayout) findViewById(R.id.mRightFourthLevelBodyLinear);

        townshipText = (TextView) findViewById(R.id.LocationTownshipTextView);
        activityTypeText = (TextView) findViewById(R.id.ActivityTypeTextView);
        activityTypeImage = (ImageView) findViewById(R.id.ActivityTypeImageView);
        activityText = (TextView) findViewById(R.id.ActivityText);
        maintenanceText = (TextView) findViewById(R.id.MaintenanceTextView);
        settingButton = (ImageView) findViewById(R.id.SettingButton);
        backButton = (ImageView) findViewById(R.id.BackBT);
        // Both buttons report to this activity, whose onClick compares the clicked view by
        // identity.
        settingButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The link is set in both directions so that scrolling either body can be passed on to the
        // other one.
        leftBodyScrollView.setAnotherScrollView(rightBodyScrollView);
        rightBodyScrollView.setAnotherScrollView(leftBodyScrollView);

    }

    /**
     * Rebuilds both tables from homeData, activityClass and the current condition settings. The
     * four containers are emptied first, so calling this on every onStart replaces the rows
     * instead of appending duplicates. The left body and the right body each get one row per item
     * from index 12 to the end, in the same order, so row k on the left and row k on the right
     * describe the same hour.
     */
    @SuppressWarnings("deprecation")
    public void populateTables() {


        // Dimension values come back in pixels and are truncated to int for padding and column
        // widths.
        int padding = (int) getResources().getDimension(R.dimen.ten_dp);
        // Converts the pixel size back to density-independent units so that it can be passed as
        // SP. For example, a 16dp dimension on a 2.0-density screen is 32px, and 32 / 2 = 16.
        int textSize = (int) ((getResources().getDimension(R.dimen.textDefaultSize) / getResources().getDisplayMetrics().density));
        int rightHeaderDp = (int) getResources().getDimension(R.dimen.RightHeaderDp);

        headerLayout.removeAllViews();
        leftBodyLayout.removeAllViews();
        rightHeaderLayout.removeAllViews();
        rightBodyLayout.removeAllViews();

        ArrayList<String> headers = new ArrayList<>();
        headers.add(getString(R.string.Activity_Intelligent_Setting_Time));
        headers.add(getString(R.string.Activity_Intelligent_Setting_Activity));

        // The two left headers get weight 1 each, so they split the left width evenly over the
        // time and suitability columns below them.
        for (int i = 0; i < headers.size(); i++) {

            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(rightHeaderDp, LinearLayout.LayoutParams.WRAP_CONTENT);
            LP.weight = 1;
            TextView textView = new TextView(this);
            textView.setText(headers.get(i));
            textView.setLayoutParams(LP);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);

            textView.setBackgroundColor(Color.parseColor("#E8F0F3"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(0, padding, 0, padding);
            headerLayout.addView(textView);
        }

        HomeItem[] items = homeData.items;
        ConditionSettingManager manager = ConditionSettingManager.getInstance();
        // Starts at index 12, which the time column labels as now, so earlier entries in items are
        // never shown; if items holds 12 or fewer entries, no rows are added.
        for (int i = 12; i < items.length; i++) {

            HomeItem item = items[i];

            LinearLayout.LayoutParams absLP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout absRow = new LinearLayout(this);
            absRow.setOrientation(LinearLayout.HORIZONTAL);
            absRow.setLayoutParams(absLP1);

            // 時間
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            LP.setMargins(1, 1, 1, 1);
            LP.weight = 1;
            TextView textView = new TextView(this);
            textView.setLayoutParams(LP);
            textView.setText(i + "");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);

            textView.setBackgroundColor(Color.WHITE);
            textView.setPadding(0, padding, 0, padding);
            // The index text set above is always replaced: by the hour when parsing succeeds, or
            // by an empty string when parsing fails.
            try {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.TAIWAN);
                Date date = sdf.parse(item.getTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                // The first shown row gets the localized "now" label instead of its hour, matching
                // onStart, which treats items[12] as the current item.
                if (i == 12)
                    textView.setText(R.string.Activity_Intelligent_Setting_Now);
                else
                    textView.setText(hour + "時");
            } catch (Exception e) {
                textView.setText("");
            }


            // 建議
            ConditionSettingManager.IconState state = manager.getIconState(item, activityClass);
            Icon icon = null;
            int ImageViewdDp = (int) getResources().getDimension(R.dimen.ImageViewDp);
            LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(0, ImageViewdDp);
            LP2.setMargins(1, 1, 1, 1);
            LP2.weight = 1;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(LP2);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setPadding(10, padding, 10, padding);
            // The icon depends on how the manager rates this item for activityClass. CHECK and
            // UNCHECK use the item's own small icons for the chosen activity. NOVALUE uses the
            // "Maintenance" small icon. Any other state leaves the image view without a drawable.
            if (state == ConditionSettingManager.IconState.ICON_CHECK) {
                icon = item.getStates()[activityTypeIndex].getCheckIcon();
                imageView.setImageDrawable(((IconDrawable) icon).getDrawable());

            } else if (state == ConditionSettingManager.IconState.ICON_UNCHECK) {
                icon = item.getStates()[activityTypeIndex].getUncheckIcon();
                imageView.setImageDrawable(((IconDrawable) icon).getDrawable());

            } else if (state == ConditionSettingManager.IconState.ICON_NOVALUE) {
                ActivityState as = item.getStates()[activityTypeIndex];
                IconDrawable maintenanceIcon;
                // When "Maintenance" or its "SmallIcon" is missing, an IconDrawable is built from
                // an empty name, so the cell still gets whatever drawable IconDrawable produces
                // for that.
                try {
                    JSONObject maintenance = as.json.getJSONObject("Maintenance");
                    maintenanceIcon = new IconDrawable(as.context, maintenance.getString("SmallIcon"));
                } catch (Exception e) {
                    maintenanceIcon = new IconDrawable(as.context, "");
                }
                imageView.setImageDrawable(maintenanceIcon.getDrawable());
            }


            absRow.addView(textView);
            absRow.addView(imageView);
            leftBodyLayout.addView(absRow);

        }


        // The right-hand columns follow the conditions configured for this activity class, so the
        // column set can differ between activities.
        Set<ConditionSetting.ConditionType> conditionTypes = ConditionSettingManager.getInstance().conditions.get(activityClass).conditionTypes;

        // Weather is always the first column; the others are added in a fixed order (AQI,
        // temperature, wind, rain, humidity, UVI) and only when that condition type is configured.
        headers = new ArrayList<>();
        headers.add(getString(R.string.Activity_Intelligent_Setting_Weather));
        if (conditionTypes.contains(ConditionSetting.ConditionType.AQI))
            headers.add(getString(R.string.Activity_Intelligent_Setting_AQI));
        if (conditionTypes.contains(ConditionSetting.ConditionType.TEMPERATURE))
            headers.add(getString(R.string.Activity_Intelligent_Setting_Temperature));
        if (conditionTypes.contains(ConditionSetting.ConditionType.WIND))
            headers.add(getString(R.string.Activity_Intelligent_Setting_WindForce));
        if (conditionTypes.contains(ConditionSetting.ConditionType.RAIN))
            headers.add(getString(R.string.Activity_Intelligent_Setting_Rain));
        if (conditionTypes.contains(ConditionSetting.ConditionType.RH))
            headers.add(getString(R.string.Activity_Intelligent_Setting_RH));
        if (conditionTypes.contains(ConditionSetting.ConditionType.UVI))
            headers.add(getString(R.string.Activity_Intelligent_Setting_UVI));

        // Two headers means weather plus at most one condition. In that case the right side is
        // fixed to 66% of the display width and its columns share it by weight. For example, on a
        // 1080px-wide display the width is (int)(1080 * 0.66) = 712. With more columns, both
        // layouts wrap content and each column keeps the fixed rightHeaderDp width, so the table
        // can be wider than the screen and scroll horizontally.
        if (headers.size() <= 2) {

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            float w = width * 0.66f;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightHeaderLayout.getLayoutParams();
            layoutParams.width = (int)w;
            rightHeaderLayout.setLayoutParams(layoutParams);


            // The body's parameters are cast to FrameLayout parameters and the header's to
            // LinearLayout parameters, matching the parent containers these layouts sit in.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rightBodyLayout.getLayoutParams();
            frameLayoutParams.width = (int)w;
            rightBodyLayout.setLayoutParams(frameLayoutParams);

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightHeaderLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            rightHeaderLayout.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rightBodyLayout.getLayoutParams();
            frameLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            rightBodyLayout.setLayoutParams(frameLayoutParams);

        }


        for (int i = 0; i < headers.size(); i++) {

            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(rightHeaderDp, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 lets the one or two header cells split the 66% width
            // equally, matching the body cells configured the same way below.
            if (headers.size() <= 2) {
                LP.width = 0;
                LP.weight = 1;
            }
            TextView textView = new TextView(this);
            textView.setText(headers.get(i));
            textView.setLayoutParams(LP);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);

            textView.setBackgroundColor(Color.parseColor("#E8F0F3"));
            textView.setPadding(0, padding, 0, padding);
            rightHeaderLayout.addView(textView);
        }

        // Builds the same item range as the left table, so each right row lines up with the left
        // row for the same hour.
        for (int i = 12; i < items.length; i++) {


            HomeItem item = items[i];

            LinearLayout.LayoutParams absLP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout absRow = new LinearLayout(this);
            absRow.setOrientation(LinearLayout.HORIZONTAL);
            absRow.setLayoutParams(absLP1);

            int ImageViewdDp = (int) getResources().getDimension(R.dimen.ImageViewDp);
            LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(rightHeaderDp, ImageViewdDp);
            imageViewLP.setMargins(1, 1, 1, 1);

            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(rightHeaderDp, LinearLayout.LayoutParams.MATCH_PARENT);
            LP.setMargins(1, 1, 1, 1);

            // Uses the same width and weight rules as the header cells, so each body column lines
            // up with its header.
            if (headers.size() <= 2) {
                imageViewLP.width = 0;
                imageViewLP.weight = 1;
                LP.width = 0;
                LP.weight = 1;
            }

            for (int j = 0; j < headers.size(); j++) {

                // A column is identified by comparing its header text with the same string
                // resources used to build the header list, so the two must stay in step. Because
                // attachBaseContext fixes the locale, both sides resolve to the same language.
                if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_Weather))) {

                    int resId = item.getIconResId();

                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(imageViewLP);
                    imageView.setImageResource(resId);
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setPadding(10, 25, 10, 25);
                    absRow.addView(imageView);

                } else {

                    TextView textView = new TextView(this);
                    textView.setLayoutParams(LP);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);

                    textView.setBackgroundColor(Color.WHITE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    textView.setPadding(0, padding, 0, padding);

                    String string = null;
                    // A negative or "null" source value means no data, and the cell shows "-". The
                    // wind and temperature checks compare against the literal text "null", not a
                    // Java null.
                    if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_AQI))) {
                        if (item.value() >= 0) {
                            string = item.value() + "";
                        } else {
                            string = "-";
                        }
                    } else if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_Temperature))) {
                        if (!item.getTemperatureText().equals("null")) {
                            string = item.getTemperatureText() + "";
                        } else {
                            string = "-";
                        }
                    }
                    else if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_WindForce))) {
                        if (!item.getWindText().equals("null")) {
                            string = item.getWindText();
                        } else {
                            string = "-";
                        }
                    }

                    else if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_Rain))) {
                        // Rain chance and humidity are shown as percentages. For example, a rain
                        // chance of 30 is shown as "30%", and -1 is shown as "-".
                        if (item.getRainChance() >= 0) {
                            string = item.getRainChance() + "%";
                        } else {
                            string = "-";
                        }
                    }

                    else if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_RH))) {
                        if (item.getHumidity() >= 0) {
                            string = item.getHumidity() + "%";
                        } else {

                            string = "-";
                        }
                    }
                    else if (headers.get(j).equals(getString(R.string.Activity_Intelligent_Setting_UVI))) {
                        if (item.getUvi() >= 0) {
                            string = item.getUvi() + "";
                        } else {

                            string = "-";
                        }
                    }

                    textView.setText(string);
                    absRow.addView(textView);
                }

            }

            rightBodyLayout.addView(absRow);

        }
    }

    @Override
    public void onStart() {
        // Runs after onCreate and again each time the screen returns to the foreground, for
        // example after the settings screen closes. The summary and the tables are therefore
        // recomputed from the manager's current settings each time.
        super.onStart();

        // Reads items[12] directly, so homeData must hold at least 13 items; this is the same item
        // the table labels as now.
        HomeItem firstItem = homeData.items[12];

        StateListDrawable stateListDrawable = new StateListDrawable();
        ((IconDrawable)firstItem.getStates()[activityTypeIndex].getUncheckIcon()).getDrawable();
        ((IconDrawable)firstItem.getStates()[activityTypeIndex].getCheckIcon()).getDrawable();

        ActivityState unsuitableState = firstItem.getStates()[activityTypeIndex];
        IconDrawable unsuitableIcon;
        try {
            // Each large icon is the "BigIcon" of the matching "Unsuitable", "Suitable" or
            // "Maintenance" object in the state's JSON. If the object or key is missing, an empty
            // name is used instead, so the drawable fields are assigned in every case.
            JSONObject unsuitable = unsuitableState.json.getJSONObject("Unsuitable");
            unsuitableIcon = new IconDrawable(unsuitableState.context, unsuitable.getString("BigIcon"));
        } catch (Exception e) {
            unsuitableIcon = new IconDrawable(unsuitableState.context, "");
        }
        unsuitableDrawable = unsuitableIcon.getDrawable();

        ActivityState suitableState = firstItem.getStates()[activityTypeIndex];
        IconDrawable suitableIcon;
        try {
            JSONObject suitable = suitableState.json.getJSONObject("Suitable");
            suitableIcon = new IconDrawable(suitableState.context, suitable.getString("BigIcon"));
        } catch (Exception e) {
            suitableIcon = new IconDrawable(suitableState.context, "");
        }
        suitableDrawable = suitableIcon.getDrawable();

        ActivityState maintenanceState = firstItem.getStates()[activityTypeIndex];
        IconDrawable maintenanceIcon;
        try {
            JSONObject maintenance = maintenanceState.json.getJSONObject("Maintenance");
            maintenanceIcon = new IconDrawable(maintenanceState.context, maintenance.getString("BigIcon"));
        } catch (Exception e) {
            maintenanceIcon = new IconDrawable(maintenanceState.context, "");
        }
        maintenanceDrawable = maintenanceIcon.getDrawable();


        stateListDrawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                leftBodyLayout.invalidate();
                rightBodyLayout.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {

            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {

            }
        });




        // 數據
        HomeData data = homeData;
        LocationInfo locationInfo = data.location;
        HomeItem[] items = data.items;


        // The location line shows "city/township", for example "CityA/TownB", and it is left
        // untouched when homeData has no location.
        if (locationInfo != null) {
            String city = locationInfo.city;
            String twn = locationInfo.township;
            townshipText.setText(city + "/" + twn);
        }

        ConditionSettingManager manager = ConditionSettingManager.getInstance();
        // Uses the same rating as the first table row. CHECK shows the suitable icon and text, and
        // UNCHECK shows the unsuitable ones. NOVALUE only swaps the icon, so activityText keeps
        // the text it already had.
        ConditionSettingManager.IconState state = manager.getIconState(items[12], activityClass);
        if (state == ConditionSettingManager.IconState.ICON_CHECK) {
            activityTypeImage.setImageDrawable(suitableDrawable);
            ActivityState checkState = items[12].getStates()[activityTypeIndex];
            String suitableText = "";
            try {
                // The text key depends on the state's own isEnglish flag: "Text_en" for English
                // and "Text" otherwise.
                suitableText = checkState.json.getJSONObject("Suitable").getString(checkState.isEnglish ? "Text_en" : "Text");
            } catch (Exception e) {
                // missing text leaves the view empty
            }
            activityText.setText(suitableText);
        } else if (state == ConditionSettingManager.IconState.ICON_UNCHECK) {
            ActivityState uncheckState = items[12].getStates()[activityTypeIndex];
            String unsuitableText = "";
            try {
                unsuitableText = uncheckState.json.getJSONObject("Unsuitable").getString(uncheckState.isEnglish ? "Text_en" : "Text");
            } catch (Exception e) {
                // missing text leaves the view empty
            }
            activityText.setText(unsuitableText);
            activityTypeImage.setImageDrawable(unsuitableDrawable);
        } else if (state == ConditionSettingManager.IconState.ICON_NOVALUE) {
            activityTypeImage.setImageDrawable(maintenanceDrawable);
        }
        // The activity name comes from the state's top-level "Text" or "Text_en", chosen by
        // textMode.english rather than by isEnglish.
        ActivityState typeState = items[12].getStates()[activityTypeIndex];
        String typeText = "";
        try {
            TextMode textMode = typeState.textMode;
            typeText = typeState.json.getString(textMode.english ? "Text_en" : "Text");
        } catch (Exception e) {
            // missing text leaves the view empty
        }
        activityTypeText.setText(typeText);


        HomeItem firstHomeItem = items[12];
        String myActivityClass = activityClass;
        StringBuilder sb = new StringBuilder("");
        ConditionSettingManager conditionSettingManager = ConditionSettingManager.getInstance();
        // Lists each configured condition whose current-hour value is missing, joined with "、".
        // AQI, temperature, rain, humidity and UVI count as missing when negative. Wind counts as
        // missing when its text is empty or "null". For example, with AQI and RAIN configured and
        // both values at -1, the text becomes "AQI、降雨資料維護中".
        Set<ConditionSetting.ConditionType> conditionTypes = conditionSettingManager.conditions.get(myActivityClass).conditionTypes;
        if (conditionTypes.contains(ConditionSetting.ConditionType.AQI)) {
            if (firstHomeItem.value() < 0) {
                sb.append("AQI");
            }
        }
        if (conditionTypes.contains(ConditionSetting.ConditionType.TEMPERATURE)) {
            if (firstHomeItem.getTemperatureValue() < 0) {
                if (sb.length() != 0) sb.append("、");
                sb.append("溫度");
            }
        }
        if (conditionTypes.contains(ConditionSetting.ConditionType.WIND)) {
            String windText = firstHomeItem.getWindText();
            if (windText.equals("") || windText.equals("null")) {
                if (sb.length() != 0) sb.append("、");
                sb.append("風力");
            }
        }
        if (conditionTypes.contains(ConditionSetting.ConditionType.RAIN)) {
            if (firstHomeItem.getRainChance() < 0) {
                if (sb.length() != 0) sb.append("、");
                sb.append("降雨");
            }
        }
        if (conditionTypes.contains(ConditionSetting.ConditionType.RH)) {
            if (firstHomeItem.getHumidity() < 0) {
                if (sb.length() != 0) sb.append("、");
                sb.append("濕度");
            }
        }
        if (conditionTypes.contains(ConditionSetting.ConditionType.UVI)) {
            if (firstHomeItem.getUvi() < 0) {
                if (sb.length() != 0) sb.append("、");
                sb.append("UVI");
            }
        }

        // If nothing was appended, no configured value is missing and the notice stays blank;
        // otherwise the "data under maintenance" suffix is added after the joined names.
        if (sb.length() == 0) {
            sb.append("");
        }
        else {
            sb.append("資料維護中");
        }

        String txt = sb.toString();

        maintenanceText.setText(txt);

        List<PlaceholderItem> dummyItems = new ArrayList<>();
        for (int i = 0; i < 20; i++) {

            PlaceholderItem item = new PlaceholderItem();
            dummyItems.add(item);
        }
        // A failure while building the tables is only printed. Because the containers are cleared
        // first, the screen keeps whatever rows were added before the failure.
        try {
            populateTables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource string read later, including the header strings
        // compared in populateTables, resolves in the language stored in preferences.
        SharedPreferences preferences = base.getSharedPreferences("PREF_DATA", MODE_PRIVATE);

        // Falls back to "zh" when no language has been saved yet.
        String language = preferences.getString("LOCALE_LANGUAGES", "zh");
        Context newContext = LocaleHelper.wrapContext(base, language);
        super.attachBaseContext(newContext);
    }

    @Override
    public void onClick(View v) {

        if (v == settingButton) {
            Intent intent = new Intent(this, IntelligentSettingActivity.class);
            intent.putExtra("ActivityClass", activityClass);
            // Only the activity class and the raw JSON are forwarded; the receiving screen gets no
            // activity type index from here.
            intent.putExtra("DataString", dataString);
            startActivity(intent);
        } else if (v == backButton) {
            finish();
        }
    }
}
