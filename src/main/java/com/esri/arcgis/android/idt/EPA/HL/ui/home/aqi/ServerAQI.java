/*
 * Answers AQI queries by reading named keys from the held JSON object at call time, with nothing
 * cached, so later changes to that object show in later calls. The JSON accessors return a
 * sentinel instead of throwing: -1 for numbers, an empty string for absent text, and "-" for
 * pollutant or AQI-range text that is blank or reads as "null". Colors go through ColorString and
 * times through TimeDate. Activities use the injected ActivityFactory and the weather icon uses
 * the injected WeatherIconFactory.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.activity.ActivityFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServerAQI implements AQI {

    private final ActivityFactory activityFactory;
    private final WeatherIconFactory weatherIconFactory;
    private final boolean history;
    private final JSONObject jsonObject;

    public ServerAQI(boolean history, JSONObject jsonObject, ActivityFactory activityFactory, WeatherIconFactory weatherIconFactory) {
        this.history = history;
        this.jsonObject = jsonObject;
        this.activityFactory = activityFactory;
        this.weatherIconFactory = weatherIconFactory;
    }

    /**
     * Shared by timeDate and weatherIconRes. An absent DataCreationDate gives an empty string,
     * which TimeDate then fails to parse.
     */
    private String rawTimeDate() {
        try {
            return jsonObject.getString("DataCreationDate");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Example: O3 text "12" is returned as is, "NULL" or "" becomes "-", and an absent key becomes
     * "". Absent and blank values therefore display differently.
     */
    @Override
    public String O3Text() {
        try {
            String O3 = jsonObject.getString("O3");
            if (O3.equalsIgnoreCase("null") || O3.equalsIgnoreCase("")) {
                return "-";
            }
            return O3;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Gives -1 when PoP6h is absent or cannot be read as an int. RHValue, TempValue and UVIValue
     * follow the same rule.
     */
    @Override
    public int PoP6hValue() {
        try {
            return jsonObject.getInt("PoP6h");
        } catch (Exception ignored) {
            return -1;
        }
    }

    @Override
    public int RHValue() {
        try {
            return jsonObject.getInt("RH");
        } catch (Exception ignored) {
            return -1;
        }
    }

    @Override
    public int TempValue() {
        try {
            return jsonObject.getInt("Temperature");
        } catch (Exception ignored) {
            return -1;
        }
    }

    @Override
    public int UVIValue() {
        try {
            return jsonObject.getInt("UVI");
        } catch (Exception ignored) {
            return -1;
        }
    }

    @Override
    public String WindForce() {
        try {
            return jsonObject.getString("WindForce");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Only JSONException is caught here, which covers an absent or non-array SuggestionIconCode.
     * The factory itself returns an empty array for failures during mapping.
     */
    @Override
    public ActivityRes[] activities() {
        try {
            JSONArray suggestionIconCode = jsonObject.getJSONArray("SuggestionIconCode");
            return activityFactory.suggestionIconCode(suggestionIconCode);
        } catch (JSONException ignored) {
            return new ActivityRes[0];
        }
    }

    /**
     * An absent BgColor and an unparsable one both end in ColorString's fallback color, because
     * the empty string passed in the catch also fails to parse.
     */
    @Override
    public int colorInt() {
        try {
            String icon = jsonObject.getString("BgColor");
            return new ColorString(icon).intValue();
        } catch (Exception ignored) {
            return new ColorString("").intValue();
        }
    }

    @Override
    public String conclusion() {
        try {
            return jsonObject.getString("Status");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public boolean isHistory() {
        return history;
    }

    /**
     * Counts as missing when the AQI is zero, negative or absent (value() gives -1), or when
     * isShow is false or absent. Example: AQI 35 with isShow true is not missing. AQI 0 is missing
     * without isShow even being read.
     */
    @Override
    public boolean isMissing() {
        try {
            return value() <= 0 || !jsonObject.getBoolean("isShow");
        } catch (Exception ignored) {
            return true;
        }
    }

    @Override
    public boolean isShowHourly() {
        try {
            return jsonObject.getBoolean("isShowHourly");
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Uses the same blank-or-"null" to "-" rule as O3Text. AQI_Max is kept as text, so no numeric
     * check is applied.
     */
    @Override
    public String maxAqi() {
        try {
            String maxAqi = jsonObject.getString("AQI_Max");
            if (maxAqi.equalsIgnoreCase("null") || maxAqi.equalsIgnoreCase("")) {
                return "-";
            }
            return maxAqi;
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public String minAqi() {
        try {
            String minAqi = jsonObject.getString("AQI_Min");
            if (minAqi.equalsIgnoreCase("null") || minAqi.equalsIgnoreCase("")) {
                return "-";
            }
            return minAqi;
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public String pm10Text() {
        try {
            String pm10 = jsonObject.getString("PM10");
            if (pm10.equalsIgnoreCase("null") || pm10.equalsIgnoreCase("")) {
                return "-";
            }
            return pm10;
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public String pm25Text() {
        try {
            String pm25 = jsonObject.getString("PM25");
            if (pm25.equalsIgnoreCase("null") || pm25.equalsIgnoreCase("")) {
                return "-";
            }
            return pm25;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The text "null" is stripped before the emptiness check, so absent, "null" and blank values
     * all give -1. A non-empty value that fails to parse gives ColorString's fallback color
     * instead of -1.
     */
    @Override
    public int tempAlertColor() {
        try {
            String tempAlertColor = jsonObject.getString("TempAlertColor");
            tempAlertColor = tempAlertColor.replace("null", "");
            if (tempAlertColor.isEmpty()) {
                return -1;
            }
            return new ColorString(tempAlertColor).intValue();
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * TemperatureCelsius reads the Temperature key itself and supplies the formatting and the
     * empty fallback.
     */
    @Override
    public String temperature() {
        return new TemperatureCelsius(jsonObject).value();
    }

    @Override
    public int textColorInt() {
        try {
            String textColor = jsonObject.getString("TextColor");
            return new ColorString(textColor).intValue();
        } catch (Exception ignored) {
            return new ColorString("").intValue();
        }
    }

    /**
     * An absent or unparsable DataCreationDate gives an empty string here.
     */
    @Override
    public String timeDate() {
        return new TimeDate(rawTimeDate()).displayTimeDate();
    }

    /**
     * isMissing relies on this value, and -1 here means AQI is absent or not readable as an int.
     */
    @Override
    public int value() {
        try {
            return jsonObject.getInt("AQI");
        } catch (Exception ignored) {
            return -1;
        }
    }

    @Override
    public String valueSource() {
        try {
            return jsonObject.getString("SiteName");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The icon depends on both WeatherIconCode and the creation time. An unparsable time falls
     * back to the current time inside TimeDate.date(). Any exception, including an absent code,
     * gives android.R.color.transparent.
     */
    @Override
    public int weatherIconRes() {
        try {
            String weatherIconCode = jsonObject.getString("WeatherIconCode");
            return weatherIconFactory.weatherIcon(weatherIconCode, new TimeDate(rawTimeDate()).date()).weatherResourceID();
        } catch (Exception ignored) {
            return android.R.color.transparent;
        }
    }
}
