/*
 * Reads green-point farm rows inside a map bounding box from a local SQLite table and groups the
 * resulting GreenPointFarmObject values by coordinate. The selection clause and its arguments come
 * from the inherited bound helpers; the cursor is read once and the helper is closed afterwards.
 * Any exception is logged and sent to Crashlytics, and the map built so far is returned instead.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenPointFarmObject
import com.google.android.gms.maps.model.LatLng

import com.google.firebase.crashlytics.FirebaseCrashlytics

class GreenPointFarmDatabaseHelper(context: Context?) :
    BaseDatabaseHelper<GreenPointFarmObject>(context, DB_NAME, TABLE_NAME, DB_VERSION) {

    override fun query(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): Map<LatLng, List<GreenPointFarmObject>> {
        // Farms that share an exact coordinate are collected under one key, in the order the
        // cursor returns them.
        val quertResult = hashMapOf<LatLng, MutableList<GreenPointFarmObject>>()
        try {
            val selectionSQL = getBoundSelectionSQL()
            val selectionArgs = getBoundSelectionArgs(south, north, west, east)
            val db = readableDatabase
            // When the query returns a null cursor the empty map is handed back straight away; use
            // closes a non-null cursor on every exit.
            db.query(
                TABLE_NAME,
                null, // columns; null 表示获取所有列
                selectionSQL,
                selectionArgs,
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // Null when the row has no usable coordinate, in which case the row is
                        // ignored.
                        val latLng = getLatLng(cursor)
                        latLng?.let {
                            val obj = GreenPointFarmObject(
                                guid = getStringOrEmpty(cursor, "GUID"),
                                name = getStringOrEmpty(cursor, "Name"),
                                county = getStringOrEmpty(cursor, "County"),
                                address = getStringOrEmpty(cursor, "Address"),
                                note = getStringOrEmpty(cursor, "Note"),
                                latitude = latLng.latitude,
                                longitude = latLng.longitude
                            )
                            if (!quertResult.containsKey(latLng)) {
                                quertResult[latLng] = mutableListOf()
                            }
                            quertResult[latLng]!!.add(obj)
                        }
                    } while (cursor.moveToNext())
                }
            } ?: return quertResult
        } catch (e: Exception) {
            Log.e(TAG, "query: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Runs on both the success and the failure path, so the helper ends up closed either way.
        close()
        return quertResult
    }

    companion object {
        private const val DB_NAME = "GreenPointFarm.sqlite"
        private const val DB_VERSION = 1
        private const val TABLE_NAME = "GreenPointFarm"
        private const val COLUMN_NOTE = "Note"
        private const val COLUMN_SN = "SN"

        private const val TAG = "GreenPointFarmDatabaseHelper"

        /**
         * Gives other code access to the private log tag.
         */
        fun getTAG(): String {
            return TAG
        }
    }
}
