/*
 * Backs the green-living layer with a local SQLite table: query reads rows inside a bounding box
 * into GreenLivingObject lists keyed by coordinate, and updateData writes a batch of
 * NewFacilityData.GreenLivingData records in a single statement. Each method opens the database
 * itself and closes the helper both after success and inside its catch block. Exceptions go to the
 * log and Crashlytics instead of propagating, so callers see an empty or partial map, or false.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenLivingObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.google.android.gms.maps.model.LatLng

import com.google.firebase.crashlytics.FirebaseCrashlytics

class GreenLivingDatabaseHelper(context: Context?) :
    BaseDatabaseHelper<GreenLivingObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    override fun query(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): Map<LatLng, List<GreenLivingObject>> {
        // Rows with identical coordinates share one list, kept in cursor order.
        val quertResult = hashMapOf<LatLng, MutableList<GreenLivingObject>>()
        try {
            val db = readableDatabase
            val selectionSQL = getBoundSelectionSQL()
            val selectionArgs = getBoundSelectionArgs(south, north, west, east)
            // A null cursor makes the method return the empty map immediately; use closes a
            // non-null cursor even if a row fails.
            db.query(
                TABLE,
                null, // columns; null 表示获取所有列
                selectionSQL,
                selectionArgs,
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // Rows without a readable coordinate are dropped.
                        val latLng = getLatLng(cursor)
                        latLng?.let {
                            // Arguments are positional, so their order must follow
                            // GreenLivingObject's constructor; it is not the column order used by
                            // the INSERT in updateData.
                            val obj = GreenLivingObject(
                                getStringOrEmpty(cursor, "GUID"),
                                getStringOrEmpty(cursor, "Name"),
                                getStringOrEmpty(cursor, "Address"),
                                getStringOrEmpty(cursor, PHONE),
                                getStringOrEmpty(cursor, MOBILE_PHONE),
                                latLng.latitude,
                                latLng.longitude,
                                getStringOrEmpty(cursor, "ModifyTime"),
                                getStringOrEmpty(cursor, NOTE),
                                getStringOrEmpty(cursor, "County"),
                                getStringOrEmpty(cursor, "Town"),
                                getStringOrEmpty(cursor, "Village")
                            )
                            if (!quertResult.containsKey(latLng)) {
                                quertResult[latLng] = mutableListOf()
                            }
                            quertResult[latLng]!!.add(obj)
                        }
                    } while (cursor.moveToNext())
                }
            } ?: return quertResult
            close()
        } catch (e: Exception) {
            Log.e(TAG, "queryGreenLivingData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            // Closing here too leaves the helper closed when the read fails part way; rows
            // gathered before the failure are still returned.
            close()
        }
        return quertResult
    }

    /**
     * Returns true once the batch statement has run and false whenever an exception was caught.
     */
    fun updateData(updateDataList: List<NewFacilityData.GreenLivingData>): Boolean {
        try {

            val db = writableDatabase
            val sb = StringBuffer()
            // Each item's appendString() must produce twelve comma-separated SQL values in exactly
            // the listed column order. INSERT OR REPLACE has SQLite delete any existing row that
            // conflicts on a unique key before inserting, so sending a record again replaces it.
            sb.append("INSERT OR REPLACE INTO ${TABLE}" +
                    " (GUID, Name, Address, Phone, MobilePhone, Lat, Lng, Note, ModifyTime, County, Town, Village) VALUES")
            // Tuples are joined with ", " and the last one ends with ";"; e.g. two items give
            // VALUES(a), (b);. An empty list appends no tuple, the statement ends at VALUES,
            // execSQL throws and the method returns false.
            for (i in updateDataList.indices) {
                sb.append("(" + updateDataList[i].appendString() + ")")
                if (i == updateDataList.size - 1) {
                    sb.append(";")
                } else {
                    sb.append(", ")
                }
            }
            db.execSQL(sb.toString())
            close()
        } catch (e: Exception) {
            Log.e(TAG, "updateData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
            return false
        }
        return true
    }

    companion object {
        private const val DATABASE_NAME = "greenliving.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "greenliving"
        private const val PHONE = "Phone"
        private const val MOBILE_PHONE = "MobilePhone"
        private const val NOTE = "Note"

        private const val TAG = "GreenLivingDatabaseHelper"
    }
}
