package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the widget's location choice in a private preference file. Every save also sets
 * KEY_SETTING_CHANGED, which stays true until setSettingApplied clears it.
 */
public class WidgetSettingManager {
  private static final String PREF_WIDGET_SETTING = "PREF_WIDGET_SETTING";
  private static final String KEY_SELECTED_LOCATION_OPTION = "KEY_SELECTED_LOCATION_OPTION";
  private static final String KEY_SELECTED_SPECIFIC_LOCATION = "KEY_SELECTED_SPECIFIC_LOCATION";
  private static final String KEY_SETTING_CHANGED = "KEY_SETTING_CHANGED";
  private final SharedPreferences preferences;

  /**
   * instance of preferences for widget setting
   *
   * @param context application context
   */
  public WidgetSettingManager(Context context) {
    preferences = context.getSharedPreferences(PREF_WIDGET_SETTING, Context.MODE_PRIVATE);
  }

  /**
   * retrieves the selected location option
   *
   * @return the currently selected widget location option
   */
  public WidgetLocationOption getSelectedLocationOption() {
    // With nothing stored, the option defaults to GPS.
    int code = preferences.getInt(KEY_SELECTED_LOCATION_OPTION,
            WidgetLocationOption.toCode(WidgetLocationOption.GPS));

    return WidgetLocationOption.FromCode(code);
  }

  /**
   * retrieves the selected specific location
   *
   * @return the currently selected specific location
   */
  @Nullable
  public TownLocation getSelectedSpecificLocation() {
    String json = preferences.getString(KEY_SELECTED_SPECIFIC_LOCATION, "");

    // A missing or empty entry gives null. JSON that fails to parse also gives null, after its
    // stack trace is printed.
    if (TextUtils.isEmpty(json)) { return null; }

    TownLocation townLocation = null;

    try {
      townLocation = new TownLocation(new JSONObject(json));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return townLocation;
  }

  /**
   * check if the setting had been changed no matter for GPS & SpecificLocation
   *
   * @return if the setting has been changed
   */
  public boolean isSettingHasChanged() {
    return preferences.getBoolean(KEY_SETTING_CHANGED, false);
  }

  /**
   * store the selected location option to preference immediately
   *
   * @param selectedLocationOption selected widget location option
   */
  public void saveSelectedLocationOption(WidgetLocationOption selectedLocationOption) {
    // commit writes synchronously. A manager created right after, such as the one in
    // WidgetSettingActivity.handleBackButton, reads the new value and the changed flag.
    preferences.edit().putInt(KEY_SELECTED_LOCATION_OPTION, WidgetLocationOption.toCode(selectedLocationOption)).putBoolean(KEY_SETTING_CHANGED, true).commit();
  }

  /**
   * store the selected specfic location to preference immediately
   *
   * @param selectedSpecificLocation selected town location
   */
  public void saveSelectedSpecificLocation(TownLocation selectedSpecificLocation) {
    try {
      // If toJsonString throws, neither the location nor the changed flag is written.
      preferences.edit().putString(KEY_SELECTED_SPECIFIC_LOCATION, selectedSpecificLocation.toJsonString())
              .putBoolean(KEY_SETTING_CHANGED, true).commit();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * declare has apply changes for widget setting
   */
  public void setSettingApplied() {
    preferences.edit().putBoolean(KEY_SETTING_CHANGED, false).commit();
  }

  /**
   * location source option of the widget with its stored code
   */
  public enum WidgetLocationOption {
    /**
     * These codes are what is stored in preferences; renumbering them changes how saved settings
     * are read back.
     */
    GPS(0),
    Specific(1);

    private final int code;

    WidgetLocationOption(int code) {this.code = code;}

    /**
     * int to widget setting option
     *
     * @param code item code
     * @return widget location option
     * @throws IllegalArgumentException if the input code can not transfer to widget option
     */
    public static WidgetLocationOption FromCode(int code) {
      switch (code) {
        case 0:
          return GPS;
        case 1:
          return Specific;
      }

      // Reached for any unknown stored code; getSelectedLocationOption passes the exception on to
      // its caller.
      throw new IllegalArgumentException("code not exist");
    }

    /**
     * get the code of a widget location option
     *
     * @param type widget location option
     * @return widget location option code
     */
    public static int toCode(WidgetLocationOption type) {return type.code;}

    public int getCode() {
      return code;
    }
  }
}
