/*
 * Collects what is shown for one monitoring site: location, air quality summary and per-item
 * readings, forecasts, air and sand alerts, weather, river pollution, two alert banners (CEMS and
 * CWMS), a background image and event buttons. setValueFromJSON fills it from one JSON object,
 * section by section, and can be called again on the same instance. A section whose key is absent
 * keeps its earlier values, and a section that is present replaces them. The colour getters check
 * the stored colour strings, and the HTML getters rewrite pollutant names and units into markup.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSiteInfo {
    String TAG = "MainSiteInfo";
    /**
     * Map coordinates read from AirQuality's X and Y; they are 0 until set.
     */
    public double x;
    public double y;
    public String Country = "";
    public String Town = "";
    public String SiteName = "";
    public String DataCreationDate = "";
    public String Suggestion_Normal = "";
    /**
     * The picture fields start as null rather than "", so they stay null when the JSON lacks
     * SuggestionURL_Normal or SuggestionURL_Sensitive.
     */
    public String Suggestion_Normal_Pic;
    public String Suggestion_Sensitive = "";
    public String Suggestion_Sensitive_Pic;
    public boolean CemsIsShow = false;
    public boolean CemsIsAlert = false;
    public String CemsText = "";
    private String CemsbgColor = "";
    public String CemsTextColor = "";
    public boolean CwmsIsShow = false;
    public boolean CwmsIsAlert = false;
    public String CwmsText = "";
    private String CwmsbgColor = "";
    public String CwmsTextColor = "";
    public String ThemeBgURL = "";
    public String PollutantStatus = "";
    public String PollutantItem = "";
    public String PollutantValue = "";
    public String PollutantUnit = "";
    public String Note = "";
    /**
     * Null until setValueFromJSON first runs; after that it always holds a list.
     */
    private ArrayList<BasementInfo> mBasementInfoList;
    private UVIWeatherData mUVIWeatherData;
    private RPIData mRPIData;
    private ADInfo mADInfo;
    private ADInfo mO3Info;
    /**
     * These lists stay null until their keys appear, and each present key replaces the whole list
     * with a new one.
     */
    public List<AqiForecastDetail> AqiForecast;
    public List<AirAlertMessage> AirAlert;
    public ArrayList<AirAlertMessage> SandAlert;
    public NewEventInfo mNewEventInfo;

    /**
     * Returns the stored colour only when Color.parseColor accepts it. Otherwise it returns
     * "#00FFFFFF", white with zero alpha, which is fully transparent. The CWMS getter below
     * follows the same rule.
     */
    public String getCemsbgColor() {
        try {
            Color.parseColor(CemsbgColor);
        } catch (Exception e) {
            return "#00FFFFFF";
        }
        return CemsbgColor;
    }

    public String getCwmsbgColor() {
        try {
            Color.parseColor(CwmsbgColor);
        } catch (Exception e) {
            return "#00FFFFFF";
        }
        return CwmsbgColor;
    }

    /**
     * Rewrites the field itself, not a copy. For example, "PM2.5" becomes
     * "PM<small><sub>2.5</sub></small>" and stays that way, so later reads of PollutantItem see
     * the markup, and a second call matches no case and returns it unchanged. Names other than the
     * five listed pass through as they are.
     */
    public String getPollutantItemHTMLFrom(){
        if (PollutantItem.equals("O3")){
            PollutantItem = "O<small><sub>3</sub></small>";
        }else if (PollutantItem.equals("PM2.5")){
            PollutantItem = "PM<small><sub>2.5</sub></small>";
        }else if (PollutantItem.equals("PM10")){
            PollutantItem = "PM<small><sub>10</sub></small>";
        }else if (PollutantItem.equals("8-hour O3")){
            PollutantItem = "8-hour O<small><sub>3</sub></small>";
        }else if (PollutantItem.equals("NO2")){
            PollutantItem = "NO<small><sub>2</sub></small>";
        }
        return PollutantItem;
    }

    /**
     * Like the item getter, this overwrites PollutantUnit, turning "μg/m3" into one with a
     * superscript 3; any other unit is returned unchanged.
     */
    public String getPollutantUnitHTMLFrom(){
        if (PollutantUnit.equals("μg/m3")){
            PollutantUnit = "μg/m<small><sup>3</sup></small>";
        }
        return PollutantUnit;
    }

    public RPIData getRPIData() {
        return mRPIData;
    }

    public UVIWeatherData getUVIWeatherData() {
        return mUVIWeatherData;
    }

    public ADInfo getmADInfo() {
        return mADInfo;
    }

    /**
     * Returns the list field itself, which each setValueFromJSON call replaces.
     */
    public List<BasementInfo> getmBasementInfoList() {
        return mBasementInfoList;
    }

    public ADInfo getmO3Info() {
        return mO3Info;
    }

    /**
     * Runs the sections in a fixed order. A getString, getJSONObject or similar read of a key that
     * exists with the wrong type throws JSONException. A throw leaves the sections already read
     * applied and the later ones untouched. Once Location is present, it must hold both Country
     * and Town.
     */
    public void setValueFromJSON(JSONObject jsonObject) throws JSONException {

        if (jsonObject.has("Location")) {
            JSONObject Location = jsonObject.getJSONObject("Location");
            this.Country = Location.getString("Country");
            this.Town = Location.getString("Town");
        }

        if (jsonObject.has("AirAlert")) {
            JSONArray airAlertArray = jsonObject.getJSONArray("AirAlert");
            AirAlert = new ArrayList<AirAlertMessage>();
            for (int i=0;i<airAlertArray.length();i++){
                JSONObject object = airAlertArray.getJSONObject(i);
                AirAlertMessage airAlertMessage = new AirAlertMessage(object);
                AirAlert.add(airAlertMessage);
            }
        }

        if (jsonObject.has("SandAlert")) {
            JSONArray airAlertArray = jsonObject.getJSONArray("SandAlert");
            SandAlert = new ArrayList<AirAlertMessage>();
            for (int i=0;i<airAlertArray.length();i++){
                JSONObject object = airAlertArray.getJSONObject(i);
                AirAlertMessage airAlertMessage = new AirAlertMessage(object);
                SandAlert.add(airAlertMessage);
            }
        }

        // Unlike the other sections, the item list is recreated on every call, so it ends empty
        // when AirQuality or its MonitorItems is missing.
        mBasementInfoList = new ArrayList<BasementInfo>();
        if (jsonObject.has("AirQuality")) {
            JSONObject airQuality = jsonObject.getJSONObject("AirQuality");
            if (airQuality.has("MonitorItems")){
                JSONArray monitorItems = airQuality.getJSONArray("MonitorItems");
                for (int i=0;i<monitorItems.length();i++){
                    JSONObject object = monitorItems.getJSONObject(i);
                    BasementInfo basementInfo = new BasementInfo(object);
                    mBasementInfoList.add(basementInfo);
                }
            }
        }

        // Reads AirQuality a second time for its summary fields; each is optional, and an absent
        // one keeps the earlier value.
        if (jsonObject.has("AirQuality")) {
            JSONObject airQuality = jsonObject.getJSONObject("AirQuality");
            if (airQuality.has("Status")){
                this.PollutantStatus = airQuality.getString("Status");
            }
            if (airQuality.has("Pollutant")){
                this.PollutantItem = airQuality.getString("Pollutant");
            }
            if (airQuality.has("PollutantValue")){
                this.PollutantValue = airQuality.getString("PollutantValue");
            }
            if (airQuality.has("PollutantUnit")){
                this.PollutantUnit = airQuality.getString("PollutantUnit");
            }
            if (airQuality.has("SiteName")) {
                this.SiteName = airQuality.getString("SiteName");
            }
            if (airQuality.has("DataCreationDate")) {
                this.DataCreationDate = airQuality.getString("DataCreationDate");
            }
            if (airQuality.has("Suggestion_Normal")) {
                this.Suggestion_Normal = airQuality.getString("Suggestion_Normal");
            }
            if (airQuality.has("Suggestion_Sensitive")) {
                this.Suggestion_Sensitive = airQuality.getString("Suggestion_Sensitive");
            }
            if (airQuality.has("SuggestionURL_Normal")) {
                this.Suggestion_Normal_Pic = airQuality.getString("SuggestionURL_Normal");
            }
            if (airQuality.has("SuggestionURL_Sensitive")) {
                this.Suggestion_Sensitive_Pic = airQuality.getString("SuggestionURL_Sensitive");
            }
            if (airQuality.has("X")) {
                this.x = airQuality.getDouble("X");
            }
            if (airQuality.has("Y")) {
                this.y = airQuality.getDouble("Y");
            }
            if (airQuality.has("Note")) {
                this.Note = airQuality.getString("Note");
            }
            // Builds one AqiForecastDetail per Forecast element; the list is replaced only when
            // the key is present.
            if (airQuality.has("Forecast")) {
                JSONArray forecastData = airQuality.getJSONArray("Forecast");
                AqiForecast = new ArrayList<AqiForecastDetail>();
                for (int i=0;i<forecastData.length();i++){
                    JSONObject object = forecastData.getJSONObject(i);
                    AqiForecastDetail aqiForecastDetail = new AqiForecastDetail(object);
                    AqiForecast.add(aqiForecastDetail);
                }

            }
        }

        if (jsonObject.has("WeatherInfo")) {
            JSONObject weatherInfo = jsonObject.getJSONObject("WeatherInfo");
            // Creates a fresh UVIWeatherData on each call that has WeatherInfo, then fills it from
            // that object.
            mUVIWeatherData = new UVIWeatherData();
            mUVIWeatherData.setUVIWeatherData(weatherInfo);
        }

        // Only the first element is used. An empty array leaves the earlier value.
        if (jsonObject.has("RiverPollution")) {
            JSONArray riverPollution = jsonObject.getJSONArray("RiverPollution");
            if (riverPollution.length() > 0) {
                JSONObject riverPollutionData = riverPollution.getJSONObject(0);
                mRPIData = new RPIData(riverPollutionData);
            }
        }

        // CEMS and CWMS have the same shape. Absent flags keep their earlier value, which is false
        // on a new object. The background colours go to private fields that are read through the
        // checked getters above.
        if (jsonObject.has("CEMS")) {
            JSONObject CEMS = jsonObject.getJSONObject("CEMS");
            if (CEMS.has("isShow")) {
                this.CemsIsShow = CEMS.getBoolean("isShow");
            }
            if (CEMS.has("isAlert")) {
                this.CemsIsAlert = CEMS.getBoolean("isAlert");
            }
            if (CEMS.has("Text")) {
                this.CemsText = CEMS.getString("Text");
            }
            if (CEMS.has("BgColor")) {
                this.CemsbgColor = CEMS.getString("BgColor");
            }
            if (CEMS.has("TextColor")) {
                this.CemsTextColor = CEMS.getString("TextColor");
            }
        }

        if (jsonObject.has("CWMS")) {
            JSONObject CWMS = jsonObject.getJSONObject("CWMS");
            if (CWMS.has("isShow")) {
                this.CwmsIsShow = CWMS.getBoolean("isShow");
            }
            if (CWMS.has("isAlert")) {
                this.CwmsIsAlert = CWMS.getBoolean("isAlert");
            }
            if (CWMS.has("Text")) {
                this.CwmsText = CWMS.getString("Text");
            }
            if (CWMS.has("BgColor")) {
                this.CwmsbgColor = CWMS.getString("BgColor");
            }
            if (CWMS.has("TextColor")) {
                this.CwmsTextColor = CWMS.getString("TextColor");
            }
        }

        if (jsonObject.has("BackgroundImage")) {
            this.ThemeBgURL = jsonObject.getString("BackgroundImage");
        }

        // Passes the whole Event object to NewEventInfo, and also parses its Ad and O3 sub-objects
        // into separate ADInfo objects. An absent sub-object leaves the earlier ADInfo in place.
        if (jsonObject.has("Event")) {
            JSONObject eventJson = jsonObject.getJSONObject("Event");
            mNewEventInfo = new NewEventInfo(eventJson);
            if (eventJson.has("Ad")) {
                JSONObject adButton = eventJson.getJSONObject("Ad");
                mADInfo = new ADInfo(adButton);
            }
            if (eventJson.has("O3")) {
                JSONObject o3Button = eventJson.getJSONObject("O3");
                mO3Info = new ADInfo(o3Button);
            }
        }

    }
}
