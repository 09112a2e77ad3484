/*
 * Stores reusable-cup shop records in the circularcup table and serves them to the map. query
 * reads every row inside a latitude/longitude box and groups the resulting CircularCupObject items
 * by exact coordinate, so shops that share a point land in one list. updateData writes a batch of
 * NewFacilityData.CircularCupData in a single INSERT OR REPLACE statement built from each item's
 * appendString text. updateData closes the helper on success and on failure, and query closes it
 * after reading the cursor.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.CircularCupObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Passes literal database, table and version values equal to the companion constants; changing one
 * without the other makes query and updateData use a different table from the one indexed at
 * construction.
 */
class CircularCupDatabaseHelper(context: Context?) : BaseDatabaseHelper<CircularCupObject>(
    context,
    "CIRCULARCUP.sqlite",
    "circularcup",
    1
) {

    companion object {
        private const val TAG = "CircularCupDatabaseHelper"
        private const val TABLE = "circularcup"
        private const val DATABASE_NAME = "CIRCULARCUP.sqlite"
        private const val DATABASE_VERSION = 1
        private const val COLUMN_BRAND = "Brand"
        private const val COLUMN_SN = "SN"
        private const val COLUMN_SHOP_NAME = "ShopName"
        private const val COLUMN_Tel = "Tel"
    }

    /**
     * Rows with a NULL Lat or Lng are skipped, and the map is empty when no row falls inside the
     * box or the query throws.
     */
    override fun query(south: Double, north: Double, west: Double, east: Double): Map<LatLng, List<CircularCupObject>> {
        val result = HashMap<LatLng, MutableList<CircularCupObject>>()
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
                            // Newlines in Address become spaces, and the last two constructor
                            // arguments are always empty strings here.
                            val circularCup = CircularCupObject(
                                getStringOrEmpty(it, COLUMN_GUID),
                                getStringOrEmpty(it, COLUMN_BRAND),
                                getStringOrEmpty(it, COLUMN_SN),
                                getStringOrEmpty(it, COLUMN_SHOP_NAME),
                                getStringOrEmpty(it, COLUMN_ADDRESS).replace("\n", " "),
                                getStringOrEmpty(it, COLUMN_Tel),
                                latLng.latitude,
                                latLng.longitude,
                                getStringOrEmpty(it, COLUMN_TIME),
                                getStringOrEmpty(
                                    it,
                                    COLUMN_COUNTY
                                ), "", ""
                            )
                            // Groups items by LatLng equality; for example, two shops at (25.03,
                            // 121.56) share one key that holds a list of two.
                            if (!result.containsKey(latLng)) {
                                result[latLng] = ArrayList()
                            }
                            result[latLng]!!.add(circularCup)
                        }
                    } while (it.moveToNext())
                }
            } ?: return result
            close()
        } catch (e: Exception) {
            Log.e(TAG, "queryContainerData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
        }
        return result
    }

    /**
     * Each item's appendString text is placed into the SQL as is. It must list SQL literals in the
     * column order named here: GUID, Brand, SN, County, ShopName, Address, Tel, Lat, Lng,
     * ModifyTime. A row replaces an existing one only when it clashes with a unique key of the
     * table.
     */
    fun updateData(updateDataList: List<NewFacilityData.CircularCupData>): Boolean {
        try {
            writableDatabase.also {
                val sqlBuilder = StringBuffer()
                sqlBuilder.append(
                    "INSERT OR REPLACE INTO $TABLE" +
                            " ($COLUMN_GUID, $COLUMN_BRAND, $COLUMN_SN, $COLUMN_COUNTY, $COLUMN_SHOP_NAME," +
                            " $COLUMN_ADDRESS, $COLUMN_Tel, $COLUMN_LATITUDE, $COLUMN_LONGITUDE, $COLUMN_TIME) VALUES"
                )
                // With two items the tail reads VALUES(a), (b); with an empty list the statement
                // stops at VALUES, execSQL throws, and the method returns false.
                for (i in updateDataList.indices) {
                    sqlBuilder.append("(${updateDataList[i].appendString()})")
                    if (i == updateDataList.size - 1) {
                        sqlBuilder.append(";")
                    } else {
                        sqlBuilder.append(", ")
                    }
                }
                val sql = sqlBuilder.toString()

                // The whole statement, with every value in it, goes to the debug log.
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
