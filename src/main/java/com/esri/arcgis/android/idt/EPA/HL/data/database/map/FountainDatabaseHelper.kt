/*
 * Stores fountain records in the fountain table of fountain.sqlite and serves them to the map
 * layer. query reads the rows whose Lat and Lng fall inside the requested box, builds one
 * FountainObject per row with name, place type, county, town, village and note, and groups the
 * objects by exact coordinate. updateData upserts a batch of NewFacilityData.FountainData through
 * one multi-row INSERT OR REPLACE. Unlike the cup helper, query closes the helper after the try
 * block whether or not an exception occurred.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.FountainObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FountainDatabaseHelper(context: Context?) : BaseDatabaseHelper<FountainObject>(
    context,
    DATABASE_NAME,
    TABLE,
    DATABASE_VERSION
) {

    companion object {
        private const val TAG = "FountainDatabaseHelper"

        private const val TABLE = "fountain"
        private const val DATABASE_NAME = "fountain.sqlite"
        private const val DATABASE_VERSION = 1
        private const val PLACE_TYPE = "PlaceType"
        private const val NOTE = "Note"
    }

    /**
     * Returns an empty map when the box is empty, the cursor is null or an error occurs; rows that
     * lack either coordinate are left out.
     */
    override fun query(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): Map<LatLng, List<FountainObject>> {
        val result = HashMap<LatLng, MutableList<FountainObject>>()
        try {
            readableDatabase.query(
                TABLE,
                null,
                getBoundSelectionSQL(),
                getBoundSelectionArgs(south, north, west, east),
                null,
                null,
                null
            )?.use {
                if (it.moveToFirst()) {
                    do {
                        val latLng = getLatLng(it)
                        if (latLng != null) {
                            // Address keeps its stored newlines, and missing columns become "".
                            val fountain = FountainObject(
                                getStringOrEmpty(it, COLUMN_GUID),
                                getStringOrEmpty(it, COLUMN_NAME),
                                getStringOrEmpty(it, COLUMN_ADDRESS),
                                latLng.latitude,
                                latLng.longitude,
                                getStringOrEmpty(it, PLACE_TYPE),
                                getStringOrEmpty(it, COLUMN_TIME),
                                getStringOrEmpty(it, COLUMN_COUNTY),
                                getStringOrEmpty(it, COLUMN_TOWN),
                                getStringOrEmpty(it, COLUMN_VILLAGE),
                                getStringOrEmpty(it, NOTE)
                            )
                            // Items at the same LatLng collect in one list, so a single position
                            // can hold several fountains.
                            if (!result.containsKey(latLng)) {
                                result[latLng] = ArrayList()
                            }
                            result[latLng]!!.add(fountain)
                        }
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "queryFountains: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Runs on every path, including a failed query, so the next call reopens the database.
        close()
        return result
    }

    /**
     * appendString output is inserted as is and must supply values in this column order: GUID,
     * Name, Address, Lat, Lng, Note, PlaceType, ModifyTime, County, Town, Village. This order
     * differs from the read side, which looks up each column by name.
     */
    fun updateData(updateDataList: List<NewFacilityData.FountainData>): Boolean {
        try {
            writableDatabase.also {
                val sqlBuilder = StringBuffer()
                sqlBuilder.append(
                    "INSERT OR REPLACE INTO $TABLE" +
                            " ($COLUMN_GUID, $COLUMN_NAME, $COLUMN_ADDRESS, $COLUMN_LATITUDE, $COLUMN_LONGITUDE," +
                            " $NOTE, $PLACE_TYPE, $COLUMN_TIME, $COLUMN_COUNTY, $COLUMN_TOWN, $COLUMN_VILLAGE) VALUES"
                )
                // Two items give VALUES(a), (b); an empty list leaves the statement ending at
                // VALUES, so execSQL throws and false is returned.
                for (i in updateDataList.indices) {
                    sqlBuilder.append("(${updateDataList[i].appendString()})")
                    if (i == updateDataList.size - 1) {
                        sqlBuilder.append(";")
                    } else {
                        sqlBuilder.append(", ")
                    }
                }
                val sql = sqlBuilder.toString()

                Log.d(TAG, "updateData: $sql")
                it.execSQL(sql)
            }
            close()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "updateData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
        }
        return false
    }
}
