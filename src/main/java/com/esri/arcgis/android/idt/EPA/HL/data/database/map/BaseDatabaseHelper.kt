/*
 * Shared base for map-layer SQLite helpers whose tables have Lat and Lng columns and a GUID key.
 * Building a subclass opens the writable database right away to add a Lat,Lng index, so the table
 * must already exist; onCreate and onUpgrade do nothing. Subclasses implement query for a bounding
 * box, building the WHERE clause from getBoundSelectionSQL and getBoundSelectionArgs, and read
 * rows through getLatLng and getStringOrEmpty. deleteData and getLastUpdateTime close the helper
 * when they finish, so the next call reopens the database.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class BaseDatabaseHelper<T : Any>(
    context: Context?,
    name: String?,
    private var tableName: String,
    version: Int
) : SQLiteOpenHelper(context, name, null, version) {
    /**
     * Runs during construction, so creating a helper already opens the database file; a failure to
     * build the index is only logged.
     */
    init {
        createIndexForLatLng(tableName)
    }

    companion object {
        private const val TAG = "BaseDatabaseHelper"

        /**
         * Read once when the class loads, and true only if the SQLiteTime log tag is enabled at
         * VERBOSE.
         */
        val DEBUG_SQL_TIME = Log.isLoggable("SQLiteTime", Log.VERBOSE)
        const val COLUMN_COUNTY = "County"
        const val COLUMN_TIME = "ModifyTime"
        const val COLUMN_GUID = "GUID"
        const val COLUMN_ADDRESS = "Address"
        const val COLUMN_LATITUDE = "Lat"
        const val COLUMN_LONGITUDE = "Lng"
        const val COLUMN_NAME = "Name"
        const val COLUMN_TOWN = "Town"
        const val COLUMN_VILLAGE = "Village"
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun onCreate(db: SQLiteDatabase) {
    }

    abstract fun query(south: Double, north: Double, west: Double, east: Double): Map<LatLng, List<T>>

    private fun createIndexForLatLng(tableName: String) {
        return writableDatabase.use {
            try {
                // IF NOT EXISTS lets every later construction run this without error, and use
                // closes the database afterwards.
                val sql = "CREATE INDEX IF NOT EXISTS latlng_index ON $tableName(Lat,Lng)"
                it.execSQL(sql)
            } catch (e: Exception) {
                Log.e(TAG, "createIndexForLatLng: ", e)
            }
        }
    }

    /**
     * Runs one bound DELETE per GUID without a transaction, so a failure partway leaves the
     * earlier rows deleted yet returns false; an empty list returns true.
     */
    fun deleteData(guidList: List<String>): Boolean {
        try {
            val db = writableDatabase
            guidList.forEach {
                val sql = "DELETE FROM $tableName WHERE GUID = ?"
                db.execSQL(sql, arrayOf(it))
            }
            close()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "deleteData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
        }
        return false
    }

    /**
     * Placeholders are bound in the order south, north, west, east; BETWEEN is inclusive, and a
     * range whose lower bound is above its upper bound matches no rows.
     */
    fun getBoundSelectionSQL(): String = "$COLUMN_LATITUDE BETWEEN ? AND ? AND $COLUMN_LONGITUDE BETWEEN ? AND ?"

    /**
     * Each Double becomes its Kotlin string form; for example, south 22.5 is passed as "22.5".
     */
    fun getBoundSelectionArgs(south: Double, north: Double, west: Double, east: Double) =
        arrayOf("$south", "$north", "$west", "$east")

    /**
     * Returns null when either coordinate is NULL, which lets callers skip rows that have no
     * position.
     */
    fun getLatLng(cursor: Cursor): LatLng? {
        val latIndex = cursor.getColumnIndex(COLUMN_LATITUDE)
        val lat = if (cursor.isNull(latIndex)) null else cursor.getDouble(latIndex)

        val lngIndex = cursor.getColumnIndex(COLUMN_LONGITUDE)
        val lng = if (cursor.isNull(lngIndex)) null else cursor.getDouble(lngIndex)

        return if (lat == null || lng == null) null else LatLng(lat, lng)
    }

    /**
     * A NULL column gives "" rather than null.
     */
    fun getStringOrEmpty(cursor: Cursor, columnName: String): String {
        return cursor.getColumnIndex(columnName)
            .run {
                if (cursor.isNull(this)) null else cursor.getString(this)
            } ?: ""
    }

    /**
     * Get last update time，empty string if not exist.
     */
    fun getLastUpdateTime(): String {
        // CAST sorts ModifyTime as numbers: as text "9" would come before "10", but as integers 10
        // comes first, so the first row holds the latest time. The early return still passes
        // through finally, which closes the helper; an empty table or any error gives "".
        try {
            readableDatabase.query(
                tableName,
                arrayOf("ModifyTime"),
                null,
                null,
                null,
                null,
                "CAST( $COLUMN_TIME AS INTEGER) DESC"
            )?.use {
                if (it.count > 0) {
                    it.moveToFirst()
                    return it.getString(0)
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "getLastUpdateTime: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            close()
        }
        return ""
    }
}
