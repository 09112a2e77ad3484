/*
 * Gives typed access to app settings held in one key-value preference store: language, ad state
 * for the homepage and air photo screens, last map position, first-visit flags, login identity,
 * push token and notification values. Every accessor hands a key from the companion object to a
 * BasePreferenceManager helper, so all of them share the store named by PREF_DATA. A few getters
 * turn empty text into a default: "zh-TW" for the language and null for the two air photo times.
 * The clear methods remove keys instead of writing values, and accessors need no call order.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.preference

import android.content.Context

class AppSettingsPreference(context: Context) : BasePreferenceManager(context, PREF_DATA) {

    /*
     *   App settings
     */
    fun getDbVersion(dbName: String, defValue: Int): Int {
        // The database name itself is the preference key, so it shares one namespace with the KEY_
        // constants below, and a name equal to one of them would overwrite that setting.
        return getIntValue(dbName, defValue)
    }

    fun setDbVersion(dbName: String, value: Int) {
        setIntValue(dbName, value)
    }

    fun getAppIsEn(): Boolean {
        return getBooleanDefFalse(KEY_APP_IS_EN)
    }

    fun setAppIsEn(value: Boolean) {
        setBooleanValue(KEY_APP_IS_EN, value)
    }

    var localeLanguages : String
        get() {
            val value = getStringValueOrEmpty(KEY_LOCALE_LANGUAGES)
            // An empty result, whether nothing was stored or "" was written, falls back to
            // "zh-TW". A stored "en" comes back as "en".
            return if (value.isEmpty()) "zh-TW" else value
        }
        set(value) { setStringValue(KEY_LOCALE_LANGUAGES, value)}

    fun getHomePageAdShow(): Boolean {
        return getBooleanDefFalse(KEY_HOMEPAGE_AD_SHOW)
    }

    fun setHomePageAdShow(value: Boolean) {
        setBooleanValue(KEY_HOMEPAGE_AD_SHOW, value)
    }

    fun getHomePageAdClosePicUrl(): String {
        return getStringValueOrEmpty(KEY_HOMEPAGE_AD_CLOSE)
    }

    fun setHomePageAdClosePicUrl(closePicUrl: String) {
        setStringValue(KEY_HOMEPAGE_AD_CLOSE, closePicUrl)
    }

    fun getHomePageAdUrl(): String {
        return getStringValueOrEmpty(KEY_HOMEPAGE_AD)
    }

    fun setHomePageAdUrl(adUrl: String) {
        setStringValue(KEY_HOMEPAGE_AD, adUrl)
    }

    fun getHomePageAdTime(): String {
        return getStringValueOrEmpty(KEY_HOMEPAGE_AD_TIME)
    }

    fun setHomePageAdTime(updateTime: String) {
        setStringValue(KEY_HOMEPAGE_AD_TIME, updateTime)
    }

    fun setAirPhotoAdUrl(url: String) {
        setStringValue(KEY_AIR_PHOTO_AD, url)
    }

    fun setAirPhotoAdShow(value: Boolean) {
        setBooleanValue(KEY_AIR_PHOTO_AD_SHOW, value)
    }

    var airPhotoAdTime: String
        get() = getStringValueOrEmpty(KEY_AIR_PHOTO_AD_TIME)
        set(value) { setStringValue(KEY_AIR_PHOTO_AD_TIME, value) }

    /**
     * This class only reads the last map position and has no setters for these three keys.
     * Latitude and longitude are kept as text, and zoom is read through getFloatValue with 0f
     * passed as its default.
     */
    val lastMapLocationLat : String
        get() = getStringValueOrEmpty(KEY_LAST_MAP_LOCATION_LAT)

    val lastMapLocationLng : String
        get() = getStringValueOrEmpty(KEY_LAST_MAP_LOCATION_LNG)

    val lastMapLocationZoom : Float
        get() = getFloatValue(KEY_LAST_MAP_LOCATION_ZOOM, 0f)

    val airPhotoUpdateTime : String?
        get() {
            val value = getStringValueOrEmpty(KEY_AIR_PHOTO_UPDATE_TIME)
            // Empty stored text comes back as null, so callers see null both when the key was
            // never written and when "" was saved.
            return if (value.isEmpty()) { null } else value
        }

    fun setAirPhotoUpdateTime(time: String) {
        setStringValue(KEY_AIR_PHOTO_UPDATE_TIME, time)
    }

    var airPhotoLastUpdateTime : String?
        get() {
            val value = getStringValueOrEmpty(KEY_AIR_PHOTO_LAST_UPDATE_TIME)
            return if (value.isEmpty()) { null } else value
        }
        set(value) {
            // A null assigned here goes straight to setStringValue. Because the getter turns empty
            // text into null, writing "" also reads back as null.
            setStringValue(KEY_AIR_PHOTO_LAST_UPDATE_TIME, value)
        }

    /**
     * This flag and the five Boolean properties after it are read through getBooleanDefTrue, while
     * getAppIsEn and getHomePageAdShow use getBooleanDefFalse.
     */
    var firstInApp : Boolean
        get() = getBooleanDefTrue(KEY_FIRST_IN_APP)
        set(value) {
            setBooleanValue(KEY_FIRST_IN_APP, value)
        }

    var firstInAirPhoto : Boolean
        get() = getBooleanDefTrue(KEY_FIRST_IN_AIR_PHOTO)
        set(value) {
            setBooleanValue(KEY_FIRST_IN_AIR_PHOTO, value)
        }

    var firstInCems : Boolean
        get() = getBooleanDefTrue(KEY_FIRST_CEMS)
        set(value) {
            setBooleanValue(KEY_FIRST_CEMS, value)
        }

    var firstInScooterInspection : Boolean
        get() = getBooleanDefTrue(KEY_FIRST_IN_SCOOTER_INSPECTION)
        set(value) {
            setBooleanValue(KEY_FIRST_IN_SCOOTER_INSPECTION, value)
        }

    var needShowGpsDialog : Boolean
        get() = getBooleanDefTrue(KEY_NEED_SHOW_GPS_DIALOG)
        set(value) {
            setBooleanValue(KEY_NEED_SHOW_GPS_DIALOG, value)
        }

    /**
     * Removes the key rather than writing false, so the next read of needShowGpsDialog goes back
     * to however getBooleanDefTrue treats an absent key.
     */
    fun clearNeedShowGpsDialog() {
        clearByKeys(KEY_NEED_SHOW_GPS_DIALOG)
    }

    fun clearPreferenceSetting() {
        clearByKeys(KEY_PREFERENCE_SETTING)
    }

    var adSwitchEvent : Boolean
        get() = getBooleanDefTrue(KEY_AD_SWITCH_EVENT)
        set(value) {
            setBooleanValue(KEY_AD_SWITCH_EVENT, value)
        }

    /**
     * Drops the three login keys, the preference setting, the GPS dialog flag and primeSocialData
     * in one call. primeMapData, fcmToken, notificationId and the first-visit flags are not in
     * this list, so they survive logout. Any new per-user key must be added here to be cleared at
     * logout.
     */
    fun clearItemsForLogout() {
        clearByKeys(KEY_LOGIN_SOCIAL_GUID,
                KEY_LOGIN_SOCIAL_TOKEN,
                KEY_LOGIN_SOCIAL_TYPE,
                KEY_PREFERENCE_SETTING,
                KEY_NEED_SHOW_GPS_DIALOG,
                KEY_PRIME_SOCIAL_DATA
        )
    }

    /**
     * This key is also removed by clearPreferenceSetting and by clearItemsForLogout.
     */
    var preferenceSetting : String
        get() = getStringValueOrEmpty(KEY_PREFERENCE_SETTING)
        set(value) {
            setStringValue(KEY_PREFERENCE_SETTING, value)
        }

    var primeSocialData : String
        get() = getStringValueOrEmpty(KEY_PRIME_SOCIAL_DATA)
        set(value) {
            setStringValue(KEY_PRIME_SOCIAL_DATA, value)
        }

    var primeMapData : String
        get() = getStringValueOrEmpty(KEY_PRIME_MAP_DATA)
        set(value) {
            setStringValue(KEY_PRIME_MAP_DATA, value)
        }

    // login info
    var loginSocialType : String
        get() = getStringValueOrEmpty(KEY_LOGIN_SOCIAL_TYPE)
        set(value) {
            setStringValue(KEY_LOGIN_SOCIAL_TYPE, value)
        }

    var loginSocialToken: String
        get() = getStringValueOrEmpty(KEY_LOGIN_SOCIAL_TOKEN)
        set(value) {
            setStringValue(KEY_LOGIN_SOCIAL_TOKEN, value)
        }

    var loginSocialGuid: String
        get() = getStringValueOrEmpty(KEY_LOGIN_SOCIAL_GUID)
        set(value) {
            setStringValue(KEY_LOGIN_SOCIAL_GUID, value)
        }

    var fcmToken: String
        get() = getStringValueOrEmpty(KEY_FCM_TOKEN)
        set(value) {
            setStringValue(KEY_FCM_TOKEN, value)
        }

    /**
     * Reads through the one-argument getIntValue, whereas getDbVersion passes the caller's
     * default.
     */
    var notificationId : Int
        get() = getIntValue(KEY_NOTIFICATION_ID)
        set(value) { setIntValue(KEY_NOTIFICATION_ID, value) }

    var updateNewsDateTime: String
        get() = getStringValueOrEmpty(KEY_UPDATE_NEWS_DATE_TIME)
        set(value) {
            setStringValue(KEY_UPDATE_NEWS_DATE_TIME, value)
        }

    var gcmClickTitle : String
        get() = getStringValueOrEmpty(KEY_GCM_CLICK_TITLE)
        set(value) {
            setStringValue(KEY_GCM_CLICK_TITLE, value)
        }

    companion object {

        /**
         * These strings are the keys actually written to storage. Renaming a constant is harmless,
         * but changing its text leaves earlier saved values unreachable. PREF_DATA is handed to
         * the BasePreferenceManager constructor together with the context.
         */
        const val PREF_DATA = "PREF_DATA"

        const val KEY_APP_IS_EN = "HL_ISEN"
        const val KEY_LOCALE_LANGUAGES = "LOCALE_LANGUAGES"
        const val KEY_HOMEPAGE_AD = "HOMEPAGE_AD"
        const val KEY_HOMEPAGE_AD_CLOSE = "HOMEPAGE_AD_CLOSE"
        const val KEY_HOMEPAGE_AD_SHOW = "HOMEPAGE_AD_SHOW"
        const val KEY_HOMEPAGE_AD_TIME = "HOMEPAGE_AD_TIME"

        const val KEY_AIR_PHOTO_AD = "AIRPHOTO_AD"
        const val KEY_AIR_PHOTO_AD_SHOW = "AIRPHOTO_AD_SHOW"
        const val KEY_AIR_PHOTO_AD_TIME = "AIRPHOTO_AD_TIME"

        const val KEY_LAST_MAP_LOCATION_LAT = "LAST_MAP_LOCATION_LAT"
        const val KEY_LAST_MAP_LOCATION_LNG = "LAST_MAP_LOCATION_LNG"
        const val KEY_LAST_MAP_LOCATION_ZOOM = "LAST_MAP_LOCATION_ZOOM"
        const val KEY_AIR_PHOTO_UPDATE_TIME = "AirphtoUpdateTime"
        const val KEY_AIR_PHOTO_LAST_UPDATE_TIME = "LastAirphtoUpdateTime"
        const val KEY_FIRST_IN_APP = "FIRST_IN_APP"
        const val KEY_FIRST_IN_AIR_PHOTO = "FIRST_IN_AIRPHOTO"
        const val KEY_FIRST_CEMS = "FIRSTCEMS"
        const val KEY_FIRST_IN_SCOOTER_INSPECTION = "FIRST_IN_SCOOTER_INSPECTION"
        /**
         * The stored text differs from the constant's name here, as it does for several others
         * (KEY_FIRST_CEMS is "FIRSTCEMS"). Any lookup by literal has to use the text, not the
         * constant name.
         */
        const val KEY_NEED_SHOW_GPS_DIALOG = "FIRSTGPS"
        const val KEY_AD_SWITCH_EVENT = "AD_SWITCH_EVENT"
        const val KEY_PREFERENCE_SETTING = "PREFERENCESETTING"

        const val KEY_PRIME_SOCIAL_DATA = "primeSocialData"
        const val KEY_PRIME_MAP_DATA = "primeMapData"

        const val KEY_LOGIN_SOCIAL_TYPE = "NOW_LOGIN_SOCIAL_TYPE"
        const val KEY_LOGIN_SOCIAL_TOKEN = "NOW_LOGIN_SOCIAL_TOKEN"
        const val KEY_LOGIN_SOCIAL_GUID = "NOW_LOGIN_SOCIAL_GUID"

        const val KEY_FCM_TOKEN = "KEY_FCM_TOKEN"

        const val KEY_NOTIFICATION_ID = "NOTIFICATIONID"
        const val KEY_UPDATE_NEWS_DATE_TIME = "UpdateNewsDateTime"
        const val KEY_GCM_CLICK_TITLE = "GCM_CLICK_TITLE"
    }
}
