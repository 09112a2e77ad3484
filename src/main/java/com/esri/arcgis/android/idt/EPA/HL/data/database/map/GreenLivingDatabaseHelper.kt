package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenLivingObject
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.NewFacilityData
import com.google.android.gms.maps.model.LatLng

import u6.e_2

class GreenLivingDatabaseHelper(context: Context?) :
    BaseDatabaseHelper<GreenLivingObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    override fun query(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): Map<LatLng, List<GreenLivingObject>> {
        val quertResult = hashMapOf<LatLng, MutableList<GreenLivingObject>>()
        try {
            val db = readableDatabase
            val selectionSQL = getBoundSelectionSQL()
            val selectionArgs = getBoundSelectionArgs(south, north, west, east)
            db.query(
                TABLE,
                null, // columns; null 表示获取所有列
                selectionSQL,
                selectionArgs,
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val latLng = getLatLng(cursor)
                        latLng?.let {
                            val obj = GreenLivingObject(
                                guid = getStringOrEmpty(cursor, "GUID"),
                                name = getStringOrEmpty(cursor, "Name"),
                                address = getStringOrEmpty(cursor, "Address"),
                                phone = getStringOrEmpty(cursor, PHONE),
                                mobilePhone = getStringOrEmpty(cursor, MOBILE_PHONE),
                                lat = latLng.latitude,
                                lng = latLng.longitude,
                                modifyTime = getStringOrEmpty(cursor, "ModifyTime"),
                                note = getStringOrEmpty(cursor, NOTE),
                                county = getStringOrEmpty(cursor, "County"),
                                town = getStringOrEmpty(cursor, "Town"),
                                village = getStringOrEmpty(cursor, "Village")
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
            e_2.a().b(e)
        }
        return quertResult
    }

    fun updateData(updateDataList: List<NewFacilityData.GreenLivingData>): Boolean {
        try {

            val db = writableDatabase
            val sb = StringBuffer()
            sb.append("INSERT OR REPLACE INTO ${TABLE}" +
                    " (GUID, Name, Address, Phone, MobilePhone, Lat, Lng, Note, ModifyTime, County, Town, Village) VALUES")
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
            e_2.a().b(e)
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
