/*
 * Reads and writes restaurant rows in the greenrestaurant table of greenrestaurant.sqlite,
 * building on BaseDatabaseHelper for the database, the bounding-box filter and the column readers.
 * query pulls the rows inside a latitude/longitude box and groups them by coordinate. updateData
 * writes a batch of rows in one multi-row INSERT OR REPLACE statement. Both methods close the
 * helper before returning, so each call reopens the database through readableDatabase or
 * writableDatabase.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.database.Cursor
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.RestaurantObject
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

class RestaurantDatabaseHelper(context: Context?) : BaseDatabaseHelper<RestaurantObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    companion object {
        private val TAG: String = RestaurantDatabaseHelper::class.java.simpleName

        const val DATABASE_NAME = "greenrestaurant.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "greenrestaurant"

        private const val PHONE = "Phone"
        private const val MOBILE_PHONE = "MobilePhone"
        private const val NOTE = "Note"
    }
    /**
     * The WHERE text and its arguments come from the base class's getBoundSelectionSQL and
     * getBoundSelectionArgs. If any exception is thrown, it is logged and reported to Crashlytics,
     * and the rows collected up to that point are returned, which may be an empty map.
     */
    override fun query(minLat: Double, maxLat: Double, minLng: Double, maxLng: Double): MutableMap<LatLng, MutableList<RestaurantObject>> {
        val map: MutableMap<LatLng, MutableList<RestaurantObject>> = hashMapOf()
        try {
            val cursor: Cursor = this.readableDatabase.query(TABLE, null, getBoundSelectionSQL(), getBoundSelectionArgs(minLat, maxLat, minLng, maxLng), null, null, null) ?: return map
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        // A row whose getLatLng is null is skipped. In a do-while loop, continue
                        // jumps to the while condition, so moveToNext still advances the cursor.
                        getLatLng(it) ?: continue
                        val data = RestaurantObject(
                                getStringOrEmpty(it, "GUID"),
                                getStringOrEmpty(it, "Name"),
                                getStringOrEmpty(it, "Address"),
                                getStringOrEmpty(it, PHONE),
                                getStringOrEmpty(it, MOBILE_PHONE),
                                getLatLng(it)!!.latitude,
                                getLatLng(it)!!.longitude,
                                getStringOrEmpty(it, "ModifyTime"),
                                getStringOrEmpty(it, NOTE),
                                getStringOrEmpty(it, "County"),
                                getStringOrEmpty(it, "Town"),
                                getStringOrEmpty(it, "Village"))
                        // LatLng compares equal by its latitude and longitude, so restaurants at
                        // the same point share one list. For example, two rows at (25.03, 121.56)
                        // give one key with a list of size 2.
                        if (!map.containsKey(getLatLng(it)!!)) {
                            map[getLatLng(it)!!] = mutableListOf()
                        }
                        map[getLatLng(it)]!!.add(data)
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "queryRestaurants: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            // This runs after cursor.use has closed the cursor, and it runs on both the success
            // path and the failure path.
            close()
        }
        return map
    }

    /**
     * Each item's appendString must give its values in the same order as the twelve listed
     * columns. For two items A and B, the text becomes "... VALUES(A), (B);". An empty list leaves
     * nothing after VALUES, so SQLite rejects the statement and the method returns false.
     */
    fun updateData(updateDataList: List<NewFacilityData.RestaurantData>) : Boolean{
        try {
            val db = this.writableDatabase
            val sb = StringBuffer()
            val sql =
                    "INSERT OR REPLACE INTO $TABLE " +
                            "(GUID, Name, Address, Phone, MobilePhone, Lat, Lng, Note, ModifyTime, County, Town, Village) VALUES"
            sb.append(sql)
            for (i in updateDataList.indices) {
                sb.append("(" + updateDataList[i].appendString() + ")")
                // A comma goes between tuples and a semicolon goes after the last one.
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
