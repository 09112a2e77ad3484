/*
 * Stores toilet rows in the toilet table of toilet.sqlite on top of BaseDatabaseHelper.
 * queryToilet selects the rows inside a latitude/longitude box, can narrow them to one Type value,
 * and groups the results by coordinate. updateData writes a batch in one multi-row INSERT OR
 * REPLACE statement. The overridden query always returns an empty map, and every method that opens
 * the database closes the helper before returning.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.database.Cursor
import android.util.Log
import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.ToiletObject
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ToiletDatabaseHelper(context: Context?) : BaseDatabaseHelper<ToiletObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    companion object {
        private val TAG: String = ToiletDatabaseHelper::class.java.simpleName

        private const val DATABASE_NAME = "toilet.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "toilet"

        private const val SN = "SN"

        private const val CATEGORY = "Category"
        private const val TYPE = "Type"
    }


    /**
     * This always returns an empty map. Toilet lookups go through queryToilet, which also takes
     * the type filter.
     */
    override fun query(
            minLat: Double,
            maxLat: Double,
            minLng: Double,
            maxLng: Double
    ): Map<LatLng, List<ToiletObject>> {
        return emptyMap()
    }

    /**
     * The context is used only to resolve the three filter labels, so type must equal one of those
     * resource strings exactly to narrow the result. Any other value leaves only the bounding-box
     * condition. The bounds are written into the SQL text, and BETWEEN includes both ends.
     */
    fun queryToilet(context: Context,type: String,minLat: Double, maxLat: Double, minLng: Double, maxLng: Double): MutableMap<LatLng, MutableList<ToiletObject>> {
        val map: MutableMap<LatLng, MutableList<ToiletObject>> = hashMapOf()
        try {
            val cursor: Cursor = this.readableDatabase.rawQuery("SELECT * FROM $TABLE " +
                    "WHERE Lat BETWEEN $minLat AND $maxLat " +
                    "AND Lng BETWEEN $minLng AND $maxLng" +
                    when(type) {
                        context.getString(R.string.toilet_parent_child)-> " AND (Type='親子廁所')"
                        context.getString(R.string.toilet_accessibility)-> " AND (Type='無障礙廁所')"
                        context.getString(R.string.toilet_all_gender)-> " AND (Type='性別友善廁所')"
                        else-> ""
                    }
                    , null) ?: return map
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        // Rows with null coordinates are skipped, and continue still reaches
                        // moveToNext in the loop condition.
                        getLatLng(it) ?: continue
                        val data = ToiletObject(
                                getStringOrEmpty(it, "GUID"),
                                getStringOrEmpty(it, SN),
                                getStringOrEmpty(it, "Name"),
                                getStringOrEmpty(it, "Address"),
                                getLatLng(it)!!.latitude,
                                getLatLng(it)!!.longitude,
                                getStringOrEmpty(it, CATEGORY),
                                getStringOrEmpty(it, TYPE),
                                getStringOrEmpty(it, "ModifyTime"),
                                getStringOrEmpty(it, "County"),
                                getStringOrEmpty(it, "Town"),
                                getStringOrEmpty(it, "Village"))
                        // Toilets with equal latitude and longitude go into one list under a
                        // single LatLng key. For example, three rows at one point give one entry
                        // whose list has size 3.
                        if(!map.containsKey(getLatLng(it)!!)) {
                            map[getLatLng(it)!!] = mutableListOf()
                        }
                        map[getLatLng(it)]!!.add(data)
                    } while (it.moveToNext())
                }
            }
            // The helper is closed here after a successful read and in the catch block after a
            // failure. Either way, the map built so far is returned.
            close()
        } catch (e: Exception) {
            Log.e(TAG, "queryToilet: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            close()
        }
        return map
    }


    /**
     * Each item's appendString must give its values in the order of the twelve listed columns,
     * starting with GUID and SN. With an empty list, the statement has no tuples after VALUES, so
     * execSQL fails and the method returns false.
     */
    fun updateData(updateDataList: List<NewFacilityData.ToiletData>): Boolean {
        try {
            val db = this.writableDatabase
            val sb = StringBuffer()
            val sql =
                    "INSERT OR REPLACE INTO $TABLE " +
                            "(GUID, SN, Name, Address, Lat, Lng, Category, Type, ModifyTime, County, Town, Village) VALUES"
            sb.append(sql)
            for (i in updateDataList.indices) {
                sb.append("(" + updateDataList[i].appendString() + ")")
                sb.append(if (i == updateDataList.size - 1) ";" else ", ")
            }
            // This logs the whole generated statement at debug level before it runs.
            Log.d(TAG, "updateData: $sb")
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
