/*
 * Holds one device's notification preferences, mostly as text flags ("1" on, "0" off) and numeric
 * thresholds. Both constructors seed the same defaults. The JSON constructor then overlays values
 * through parserJSON, and toJSONString writes them back under the same keys. Typed getters turn
 * the stored strings into ints or booleans, each with its own fallback or rule for null and the
 * text "null". DeviceId never enters the JSON and is only set through a constructor or
 * setDeviceId.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceClass {
    /**
     * Neither parserJSON nor toJSONString touches this field, so it must be carried alongside the
     * JSON separately.
     */
    private String DeviceId;
    private String DeviceToken;
    private String FirebaseToken;
    private String AIRAlert;
    private String AIRPSILevel;
    /**
     * Read from and written to the JSON key "PM25RankLevel", while AIRPM25Value uses "PM25Level";
     * keep this pairing intact when renaming anything.
     */
    private String AIRPM25Level;
    private String AIRPM10Level;
    private String AIRO3Level;
    private String UVIAlert;
    private String UVILevel;
    private String warningAlert;
    /**
     * Stored as text but expected to parse as a float; getAIRPM25Value and toJSONString truncate
     * it to a whole number.
     */
    private String AIRPM25Value;
    private String EarthQuakeAlert;
    private String O3Alert;
    private String airQualityAlert;
    private String typhoonAlert;
    private String lowTempAlert;
    private String highTempAlert;
    private String debrisFlowAlert;
    private String floodAlert;
    private String heavyRainAlert;
    private String sitesAlert;
    private String oneStopAlert;
    private String airProtect;
    private String airProtectTurnOffNight;

    /**
     * Seeds every preference with its default. Of the on/off flags, AIRAlert, UVIAlert,
     * warningAlert and airQualityAlert start at "1" and the rest at "0".
     */
    public PreferenceClass(String DeviceId) {
        DeviceToken = "";
        FirebaseToken = "";
        AIRAlert = "1";
        AIRPSILevel = "150";
        AIRPM25Level = "54";
        AIRPM10Level = "254";
        AIRO3Level = "125";
        UVIAlert = "1";
        UVILevel = "5";
        AIRPM25Value = "35";
        warningAlert = "1";

        EarthQuakeAlert = "0";
        O3Alert = "0";
        airQualityAlert = "1";
        typhoonAlert = "0";
        lowTempAlert = "0";
        highTempAlert = "0";
        debrisFlowAlert = "0";
        floodAlert = "0";
        heavyRainAlert = "0";
        sitesAlert = "0";
        oneStopAlert = "0";

        airProtect = "0";
        airProtectTurnOffNight = "0";

        this.DeviceId = DeviceId;
    }

    /**
     * Applies the same defaults as the one-argument constructor before calling parserJSON, so
     * optional keys absent from the JSON keep them. The two default blocks must stay in step. A
     * missing required key throws JSONException out of the constructor.
     */
    public PreferenceClass(String DeviceId, JSONObject jsonObject) throws JSONException {
        DeviceToken = "";
        FirebaseToken = "";
        AIRAlert = "1";
        AIRPSILevel = "150";
        AIRPM25Level = "54";
        AIRPM10Level = "254";
        AIRO3Level = "125";
        UVIAlert = "1";
        UVILevel = "5";
        AIRPM25Value = "35";
        warningAlert = "1";

        EarthQuakeAlert = "0";
        O3Alert = "0";
        airQualityAlert = "1";
        typhoonAlert = "0";
        lowTempAlert = "0";
        highTempAlert = "0";
        debrisFlowAlert = "0";
        floodAlert = "0";
        heavyRainAlert = "0";
        sitesAlert = "0";
        oneStopAlert = "0";

        airProtect = "0";
        airProtectTurnOffNight = "0";

        this.DeviceId = DeviceId;
        this.parserJSON(jsonObject);
    }

    public String getAIRAlert() {
        return this.AIRAlert;
    }

    public String getAIRO3Level() {
        return this.AIRO3Level;
    }

    /**
     * Integer.valueOf accepts only whole numbers, so "125" gives 125, while "125.0", "" or null
     * fall back to 125.
     */
    public int getAIRO3LevelValue() {
        try {
            return Integer.valueOf(AIRO3Level);
        } catch (Exception e) {
            return 125;
        }
    }

    public String getAIRPM10Level() {
        return this.AIRPM10Level;
    }

    /**
     * Any AIRPM10Level that is not a whole number, such as "abc" or "254.5", returns 125.
     */
    public int getAIRPM10LevelValue() {
        try {
            return Integer.valueOf(AIRPM10Level);
        } catch (Exception e) {
            return 125;
        }
    }

    public String getAIRPM25Level() {
        return this.AIRPM25Level;
    }

    /**
     * Whole-number parse of the PM2.5 rank level; a decimal string, empty text or null yields 35.
     */
    public int getAIRPM25LevelValue() {
        try {
            return Integer.valueOf(this.AIRPM25Level);
        } catch (Exception e) {
            return 35;
        }
    }

    /**
     * Parses as a float and truncates toward zero: "35.7" becomes 35.7f, the cast gives 35, and
     * "35" is returned. There is no fallback here, so a non-numeric or null AIRPM25Value throws.
     */
    public String getAIRPM25Value() {
        float value = Float.valueOf(this.AIRPM25Value);
        String ret = String.valueOf(( int ) value);
        return ret;
    }

    /**
     * Same truncation as getAIRPM25Value ("35.7" gives 35), but parse failures are logged and
     * return 35.
     */
    public int getAIRPM25ValueValue() {
        try {
            float value = Float.valueOf(this.AIRPM25Value);
            return ( ( int ) value );
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
            return 35;
        }
    }

    public String getAIRPSILevel() {
        return this.AIRPSILevel;
    }

    /**
     * Whole-number parse of the PSI level, with 100 as the fallback.
     */
    public int getAIRPSILevelValue() {
        try {
            return Integer.valueOf(AIRPSILevel);
        } catch (Exception e) {
            return 100;
        }
    }

    public String getAirProtect() {
        return this.airProtect;
    }

    public String getAirProtectTurnOffNight() {
        return this.airProtectTurnOffNight;
    }

    public String getAirQualityAlert() {
        return this.airQualityAlert;
    }

    public String getDebrisFlowAlert() {
        return this.debrisFlowAlert;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public String getDeviceToken() {
        return this.DeviceToken;
    }

    public String getEarthQuakeAlert() {
        return this.EarthQuakeAlert;
    }

    public String getFirebaseToken() {
        return this.FirebaseToken;
    }

    public String getFloodAlert() {
        return this.floodAlert;
    }

    public String getHeavyRainAlert() {
        return this.heavyRainAlert;
    }

    public String getHighTempAlert() {
        return this.highTempAlert;
    }

    public String getLowTempAlert() {
        return this.lowTempAlert;
    }

    public String getO3Alert() {
        return O3Alert;
    }

    public String getOneStopAlert() {
        return this.oneStopAlert;
    }

    public String getSitesAlert() {
        return this.sitesAlert;
    }

    public String getTyphoonAlert() {
        return this.typhoonAlert;
    }

    public String getUVIAlert() {
        return this.UVIAlert;
    }

    public String getUVILevel() {
        return this.UVILevel;
    }

    public int getUVILevelValue() {
        try {
            return Integer.valueOf(this.UVILevel);
        } catch (Exception e) {
            return 5;
        }
    }

    public String getWarningAlert() {
        return this.warningAlert;
    }

    /**
     * A null value counts as enabled. Any non-null value other than "1" counts as disabled, so "2"
     * and "null" are both off.
     */
    public boolean isAirAlert() {
        if (this.AIRAlert == null) {
            return true;
        }
        return this.AIRAlert.equalsIgnoreCase("1");
    }

    /**
     * Only the exact string "1" is on. Objects.equals makes null give false instead of throwing.
     */
    public boolean isAirProtect() {
        return Objects.equals(airProtect, "1");
    }

    public boolean isAirProtectTurnOffNight() {
        return Objects.equals(airProtectTurnOffNight, "1");
    }

    /**
     * Defaults to on: null and the text "null" (any case) both count as enabled, alongside "1".
     * "0" or any other value is off.
     */
    public boolean isAirQualityAlert() {
        if (this.airQualityAlert == null) {
            return true;
        }
        return this.airQualityAlert.equalsIgnoreCase("1") || this.airQualityAlert.equalsIgnoreCase("null");
    }

    /**
     * Any value except null, "0" and "null" (ignoring case) is on, so "2" is on and "NULL" is off.
     * The flood, heavy-rain, temperature and typhoon checks below use the same rule.
     */
    public boolean isDebrisFlowAlert() {
        if (this.debrisFlowAlert != null && !this.debrisFlowAlert.equalsIgnoreCase("0") && !this.debrisFlowAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isDebrisFlowAlert, written in inverted form: off only for null, "0" or "null".
     */
    public boolean isEarthQuakeAlert() {
        if (this.EarthQuakeAlert == null || this.EarthQuakeAlert.equalsIgnoreCase("0") || this.EarthQuakeAlert.equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    public boolean isFloodAlert() {
        if (this.floodAlert != null && !this.floodAlert.equalsIgnoreCase("0") && !this.floodAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public boolean isHeavyRainAlert() {
        if (this.heavyRainAlert != null && !this.heavyRainAlert.equalsIgnoreCase("0") && !this.heavyRainAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public boolean isHighTempAlert() {
        if (this.highTempAlert != null && !this.highTempAlert.equalsIgnoreCase("0") && !this.highTempAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public boolean isLowTempAlert() {
        if (this.lowTempAlert != null && !this.lowTempAlert.equalsIgnoreCase("0") && !this.lowTempAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Calls equalsIgnoreCase directly on O3Alert, so the field must be non-null here; only "1" is
     * on.
     */
    public boolean isO3Alert() {
        return O3Alert.equalsIgnoreCase("1");
    }

    public boolean isOneStopAlert() {
        return Objects.equals(oneStopAlert, "1");
    }

    public boolean isSitesAlert() {
        return Objects.equals(sitesAlert, "1");
    }

    public boolean isTyphoonAlert() {
        if (this.typhoonAlert != null && !this.typhoonAlert.equalsIgnoreCase("0") && !this.typhoonAlert.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isAirAlert: null is on, otherwise only "1" is.
     */
    public boolean isUVIAlert() {
        if (this.UVIAlert == null) {
            return true;
        }
        return this.UVIAlert.equalsIgnoreCase("1");
    }

    /**
     * Same rule as isAirQualityAlert: null, "1" and "null" are on.
     */
    public boolean isWarningAlert() {
        if (this.warningAlert == null) {
            return true;
        }
        return this.warningAlert.equalsIgnoreCase("1") || this.warningAlert.equalsIgnoreCase("null");
    }

    /**
     * Overwrites fields in place from a preference JSON. The first eleven keys are required:
     * getString throws JSONException when one is absent, and any fields assigned before that key
     * keep their new values. The later keys are guarded by has(), so missing ones leave the
     * current values untouched.
     */
    public void parserJSON(JSONObject jsonObject) throws JSONException {
        this.DeviceToken = jsonObject.getString("DeviceToken");
        this.AIRAlert = jsonObject.getString("AIRAlert");
        // The JSON key names differ from the field names here: PSILevel, PM25RankLevel, PM10Level
        // and O3Level feed the AIR* level fields.
        this.AIRPSILevel = jsonObject.getString("PSILevel");
        this.AIRPM25Level = jsonObject.getString("PM25RankLevel");
        this.AIRPM10Level = jsonObject.getString("PM10Level");
        this.AIRO3Level = jsonObject.getString("O3Level");
        this.UVIAlert = jsonObject.getString("UVIAlert");
        this.UVILevel = jsonObject.getString("UVILevel");
        // PM25Level fills AIRPM25Value, not AIRPM25Level.
        this.AIRPM25Value = jsonObject.getString("PM25Level");
        this.warningAlert = jsonObject.getString("WarningAlert");
        this.FirebaseToken = jsonObject.getString("FirebaseToken");

        // The key starts with a lower-case letter, matching what toJSONString writes.
        if (jsonObject.has("earthQuakeAlert")) {
            this.EarthQuakeAlert = jsonObject.getString("earthQuakeAlert");
        }
        if (jsonObject.has("O3Alert")) {
            this.O3Alert = jsonObject.getString("O3Alert");
        }
        if (jsonObject.has("AirQualityAlert")) {
            this.airQualityAlert = jsonObject.getString("AirQualityAlert");
        }
        if (jsonObject.has("TyphoonAlert")) {
            this.typhoonAlert = jsonObject.getString("TyphoonAlert");
        }
        if (jsonObject.has("LowTempAlert")) {
            this.lowTempAlert = jsonObject.getString("LowTempAlert");
        }
        if (jsonObject.has("HighTempAlert")) {
            this.highTempAlert = jsonObject.getString("HighTempAlert");
        }
        if (jsonObject.has("DebrisFlowAlert")) {
            this.debrisFlowAlert = jsonObject.getString("DebrisFlowAlert");
        }
        if (jsonObject.has("FloodAlert")) {
            this.floodAlert = jsonObject.getString("FloodAlert");
        }
        if (jsonObject.has("HeavyRainAlert")) {
            this.heavyRainAlert = jsonObject.getString("HeavyRainAlert");
        }
        // SiteAnnocementAlert and CaseStatusAlert feed sitesAlert and oneStopAlert. These
        // spellings must match toJSONString exactly for values to round-trip.
        if (jsonObject.has("SiteAnnocementAlert")) {
            this.sitesAlert = jsonObject.getString("SiteAnnocementAlert");
        }
        if (jsonObject.has("CaseStatusAlert")) {
            this.oneStopAlert = jsonObject.getString("CaseStatusAlert");
        }
        if (jsonObject.has("AirProtect")) {
            this.airProtect = jsonObject.getString("AirProtect");
        }
        if (jsonObject.has("AirProtectTurnOffNight")) {
            this.airProtectTurnOffNight = jsonObject.getString("AirProtectTurnOffNight");
        }
    }

    public void setAIRAlert(String AIRAlert) {
        this.AIRAlert = AIRAlert;
    }

    public void setAIRO3Level(String AIRO3Level) {
        this.AIRO3Level = AIRO3Level;
    }

    public void setAIRPM10Level(String AIRPM10Level) {
        this.AIRPM10Level = AIRPM10Level;
    }

    public void setAIRPM25Level(String AIRPM25Level) {
        this.AIRPM25Level = AIRPM25Level;
    }

    /**
     * Not validated; a non-numeric value later makes getAIRPM25Value and toJSONString throw.
     */
    public void setAIRPM25Value(String AIRPM25Value) {
        this.AIRPM25Value = AIRPM25Value;
    }

    public void setAIRPSILevel(String AIRPSILevel) {
        this.AIRPSILevel = AIRPSILevel;
    }

    public void setAirProtect(String airProtect) {
        this.airProtect = airProtect;
    }

    public void setAirProtectTurnOffNight(String airProtectTurnOffNight) {
        this.airProtectTurnOffNight = airProtectTurnOffNight;
    }

    public void setAirQualityAlert(String airQualityAlert) {
        this.airQualityAlert = airQualityAlert;
    }

    public void setDebrisFlowAlert(String debrisFlowAlert) {
        this.debrisFlowAlert = debrisFlowAlert;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public void setEarthQuakeAlert(String EarthQuakeAlert) {
        this.EarthQuakeAlert = EarthQuakeAlert;
    }

    public void setFirebaseToken(String FirebaseToken) {
        this.FirebaseToken = FirebaseToken;
    }

    public void setFloodAlert(String floodAlert) {
        this.floodAlert = floodAlert;
    }

    public void setHeavyRainAlert(String heavyRainAlert) {
        this.heavyRainAlert = heavyRainAlert;
    }

    public void setHighTempAlert(String highTempAlert) {
        this.highTempAlert = highTempAlert;
    }

    public void setLowTempAlert(String lowTempAlert) {
        this.lowTempAlert = lowTempAlert;
    }

    public void setO3Alert(String o3Alert) {
        O3Alert = o3Alert;
    }

    public void setOneStopAlert(String oneStopAlert) {
        this.oneStopAlert = oneStopAlert;
    }

    public void setSitesAlert(String sitesAlert) {
        this.sitesAlert = sitesAlert;
    }

    public void setTyphoonAlert(String typhoonAlert) {
        this.typhoonAlert = typhoonAlert;
    }

    public void setUVIAlert(String UVIAlert) {
        this.UVIAlert = UVIAlert;
    }

    public void setUVILevel(String UVILevel) {
        this.UVILevel = UVILevel;
    }

    public void setWarningAlert(String warningAlert) {
        this.warningAlert = warningAlert;
    }

    /**
     * Writes each preference except DeviceId under the key parserJSON reads for it, so every
     * required and optional key has a matching write here.
     */
    public String toJSONString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DeviceToken", this.DeviceToken);
        jsonObject.put("FirebaseToken", this.FirebaseToken);
        jsonObject.put("AIRAlert", this.AIRAlert);
        jsonObject.put("PSILevel", this.AIRPSILevel);
        jsonObject.put("PM25RankLevel", this.AIRPM25Level);
        jsonObject.put("PM10Level", this.AIRPM10Level);
        jsonObject.put("O3Level", this.AIRO3Level);
        jsonObject.put("UVIAlert", this.UVIAlert);
        jsonObject.put("UVILevel", this.UVILevel);
        // Normalises PM25Level to a whole number, so "35.7" is written as "35". A non-numeric
        // AIRPM25Value throws NumberFormatException out of this method, even though only
        // JSONException is declared.
        float value = Float.valueOf(this.AIRPM25Value);
        jsonObject.put("PM25Level", String.valueOf(( int ) value));
        jsonObject.put("WarningAlert", this.warningAlert);

        jsonObject.put("earthQuakeAlert", this.EarthQuakeAlert);
        jsonObject.put("O3Alert", this.O3Alert);
        jsonObject.put("AirQualityAlert", this.airQualityAlert);
        jsonObject.put("TyphoonAlert", this.typhoonAlert);
        jsonObject.put("LowTempAlert", this.lowTempAlert);
        jsonObject.put("HighTempAlert", this.highTempAlert);
        jsonObject.put("DebrisFlowAlert", this.debrisFlowAlert);
        jsonObject.put("FloodAlert", this.floodAlert);
        jsonObject.put("HeavyRainAlert", this.heavyRainAlert);
        jsonObject.put("SiteAnnocementAlert", this.sitesAlert);
        jsonObject.put("CaseStatusAlert", this.oneStopAlert);

        jsonObject.put("AirProtect", this.airProtect);
        jsonObject.put("AirProtectTurnOffNight", this.airProtectTurnOffNight);

        return jsonObject.toString();
    }
}
