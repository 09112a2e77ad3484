/*
 * Stores scooter inspection station rows in the motorinspection table of motorinspection.sqlite on
 * top of BaseDatabaseHelper. Reads go through queryScooterStation, which returns a flat list of
 * stations inside a latitude/longitude box, while the overridden query always returns an empty
 * map. updateData writes a batch in one multi-row INSERT OR REPLACE statement. Each method closes
 * the helper before returning.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.database.Cursor
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.ScooterObject
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ScooterInspectionDatabaseHelper(context: Context?) : BaseDatabaseHelper<ScooterObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    companion object {
        private val TAG: String = ScooterInspectionDatabaseHelper::class.java.simpleName

        private const val DATABASE_NAME = "motorinspection.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "motorinspection"

        private const val PHONE = "Phone"
        private const val NOTE = "Note"
    }

    /**
     * This satisfies the base class contract but always returns an empty map. Callers that want
     * rows use queryScooterStation.
     */
    override fun query(minLat: Double, maxLat: Double, minLng: Double, maxLng: Double)
            : Map<LatLng, List<ScooterObject>> {
        return emptyMap()
    }

    /**
     * The bounds are written straight into the SQL text with Kotlin's Double formatting. For
     * example, minLat 22.0 and maxLat 23.0 give "Lat BETWEEN 22.0 AND 23.0". BETWEEN includes both
     * ends, and if min is greater than max, nothing matches. Unlike the restaurant query, rows are
     * not grouped by coordinate.
     */
    fun queryScooterStation(minLat: Double, maxLat: Double, minLng: Double, maxLng: Double): MutableList<ScooterObject> {
        val resultList: MutableList<ScooterObject> = mutableListOf()
        try {
            val cursor: Cursor = this.readableDatabase.rawQuery("SELECT * FROM $TABLE " +
                    "WHERE Lat BETWEEN $minLat AND $maxLat " +
                    "AND Lng BETWEEN $minLng AND $maxLng"
                    , null)
                    ?: return resultList
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        // Rows without coordinates are skipped, and the do-while condition still
                        // moves the cursor forward.
                        getLatLng(it) ?: continue
                        val data = ScooterObject(
                                getStringOrEmpty(it, "GUID"),
                                getStringOrEmpty(it, "Name"),
                                getStringOrEmpty(it, "Address"),
                                getStringOrEmpty(it, PHONE),
                                getLatLng(it)!!.latitude,
                                getLatLng(it)!!.longitude,
                                getStringOrEmpty(it, NOTE),
                                getStringOrEmpty(it, "ModifyTime"),
                                getStringOrEmpty(it, "County"),
                                getStringOrEmpty(it, "Town"),
                                getStringOrEmpty(it, "Village"))
                        resultList.add(data)
                    } while (it.moveToNext())
                }
            }
            // The helper is closed here on success and again in the catch block on failure. Either
            // way, the list collected so far is returned.
            close()
        } catch (e: Exception) {
            Log.e(TAG, "queryScooterStation: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
        }
        return resultList
    }


    /**
     * appendString must list the values in the order of these eleven columns. An empty list leaves
     * the statement ending at VALUES, which SQLite rejects, so the method logs the error and
     * returns false.
     */
    fun updateData(updateDataList: List<NewFacilityData.ScooterData>): Boolean {
        try {
            val db = this.writableDatabase
            val sb = StringBuffer()
            val sql =
                    "INSERT OR REPLACE INTO $TABLE " +
                            "(GUID, Name, Address, Phone, Lat, Lng, Note, ModifyTime, County, Town, Village) VALUES"
            sb.append(sql)
            for (i in updateDataList.indices) {
                sb.append("(" + updateDataList[i].appendString() + ")")
                sb.append(if (i == updateDataList.size - 1) ";" else ", ")
            }
            db.execSQL(sb.toString())
            close()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "updateData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
            return false
        }
    }

}
