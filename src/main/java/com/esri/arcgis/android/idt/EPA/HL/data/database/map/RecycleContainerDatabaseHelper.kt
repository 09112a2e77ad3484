/*
 * Reads reusable-container restaurant rows inside a map bounding box from a local SQLite table
 * into RecycleContainerObject lists keyed by coordinate. While building each object it flattens
 * address line breaks and splits the phone and mobile columns into lists through getPhoneList. The
 * helper is closed on success and after a failure; exceptions are logged and reported to
 * Crashlytics, and the map filled so far is returned.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.RecycleContainerObject
import com.google.android.gms.maps.model.LatLng

import com.google.firebase.crashlytics.FirebaseCrashlytics

class RecycleContainerDatabaseHelper(context: Context?) :
    BaseDatabaseHelper<RecycleContainerObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    /**
     * Removes every space, then splits on the first separator found, checked in order: full-width
     * semicolon, ASCII semicolon, ideographic comma, then the escaped character. Only that one
     * separator is used, so "a；b;c" gives ["a", "b;c"]. A value without separators becomes a
     * one-element list, and null or empty input gives an empty list.
     */
    private fun getPhoneList(phone: String?): List<String> {
        return phone?.replace(" ", "")?.let {
            val phoneList = when{
                // dropLastWhile removes only trailing empty pieces: "02-1234 ; 0912;" becomes
                // "02-1234;0912;", splits into ["02-1234", "0912", ""] and ends as ["02-1234",
                // "0912"]; empty pieces in the middle are kept.
                it.contains("；") -> it.split("；".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                it.contains(";") -> it.split(";".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                it.contains("、") -> it.split("、".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                it.contains("\uff64") -> it.split("\uff64".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                it.isNotEmpty() -> arrayOf(it)
                else -> null
            }
            phoneList?.asList() ?: emptyList()
        } ?: emptyList()
    }

    override fun query(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): Map<LatLng, List<RecycleContainerObject>> {
        // Restaurants at identical coordinates share one list, in cursor order.
        val quertResult = hashMapOf<LatLng, MutableList<RecycleContainerObject>>()
        try {
            val db = readableDatabase
            // A null cursor returns the empty map at once; use closes a non-null cursor even when
            // a row throws.
            db.query(
                TABLE,
                null, // columns; null 表示获取所有列
                getBoundSelectionSQL(),
                getBoundSelectionArgs(south, north, west, east),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        // Rows whose coordinate cannot be read are left out.
                        val latLng = getLatLng(cursor)
                        latLng?.let {
                            // Arguments are positional and must match RecycleContainerObject's
                            // constructor order; newlines in the address become spaces so it stays
                            // on one line.
                            val obj = RecycleContainerObject(
                                getStringOrEmpty(cursor, "GUID"),
                                getStringOrEmpty(cursor, "Name"),
                                getStringOrEmpty(cursor, "Address").replace("\n", " "),
                                getPhoneList(getStringOrEmpty(cursor, PHONE)),
                                getPhoneList(getStringOrEmpty(cursor, MOBILE_PHONE)),
                                latLng.latitude,
                                latLng.longitude,
                                getStringOrEmpty(cursor, "ModifyTime"),
                                getStringOrEmpty(cursor, CONTAINER_SOURCE),
                                getStringOrEmpty(cursor, DELIVERY_TYPE),
                                getStringOrEmpty(cursor, CONDITION),
                                getStringOrEmpty(cursor, PRICE),
                                getStringOrEmpty(cursor, SERVICE_TIME),
                                getStringOrEmpty(cursor, "County"),
                                getStringOrEmpty(cursor, "Town")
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
            Log.e(TAG, "queryContainerData: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            // Closing in the catch block as well keeps the helper closed after a failed read; the
            // partial map is still returned.
            close()
        }
        return quertResult
    }

    companion object {
        private const val DATABASE_NAME = "container.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "reusablecontainerrestaurant"
        private const val PHONE = "Phone"
        private const val MOBILE_PHONE = "MobilePhone"
        private const val CONTAINER_SOURCE = "ContainerSource"
        private const val DELIVERY_TYPE = "DeliveryType"
        private const val CONDITION = "Condition"
        private const val PRICE = "Price"
        private const val SERVICE_TIME = "ServiceTime"

        private const val TAG = "RecycleContainerDatabaseHelper"
    }
}
