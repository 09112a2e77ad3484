/*
 * Wraps one private SharedPreferences file, named by prefName, with typed getters and setters that
 * subclasses can override. Every setter and clearByKeys writes synchronously with commit, while
 * clearAll uses apply. Each getter falls back to a fixed or caller-given default when the key is
 * absent.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.preference

import android.content.Context
import android.content.SharedPreferences

open class BasePreferenceManager(context: Context, prefName: String)  {

    /**
     * Lazy, so the preferences file is not opened until the first read or write.
     */
    private val pref : SharedPreferences by lazy { context.getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    open fun setStringValue(key: String, value: String?) {
        pref.edit().putString(key, value).commit()
    }

    open fun getStringValueOrEmpty(key: String) : String {
        // A missing key gives the empty default, and orEmpty also turns a stored null into an
        // empty string.
        return pref.getString(key, "").orEmpty()
    }

    open fun getIntValue(key: String, defValue: Int = -1) : Int {
        return pref.getInt(key, defValue)
    }

    open fun setIntValue(key: String, value: Int) {
        pref.edit().putInt(key, value).commit()
    }

    open fun setBooleanValue(key: String, value: Boolean) {
        pref.edit().putBoolean(key, value).commit()
    }

    open fun getBooleanDefTrue(key: String) : Boolean {
        return pref.getBoolean(key, true)
    }

    open fun getBooleanDefFalse(key: String) : Boolean {
        return pref.getBoolean(key, false)
    }

    open fun setLongValue(key: String, value: Long) {
        pref.edit().putLong(key, value).commit()
    }

    open fun getLongValue(key: String) : Long? {
        // A missing key yields -1.
        return pref.getLong(key, -1)
    }

    open fun getFloatValue(key: String, defValue: Float = -1f) : Float {
        return pref.getFloat(key, defValue)
    }

    open fun putStringSetValue(key: String, value: Set<String>) {
        pref.edit().putStringSet(key, value).commit()
    }

    open fun getStringSetValue(key: String, defaultValue: Set<String> = emptySet()) : Set<String> {
        // A stored set is returned as-is; the fallback covers a null result from the platform
        // call.
        return pref.getStringSet(key, defaultValue) ?: defaultValue
    }

    fun clearAll() {
        // apply updates memory at once but writes to disk in the background, unlike the
        // synchronous commits elsewhere.
        pref.edit().clear().apply()
    }

    fun clearByKeys(vararg keys : String) {
        // All removals share one editor and are committed together; passing no keys commits
        // nothing.
        pref.edit().run {
            keys.forEach { remove(it) }
            commit()
        }
    }
}
