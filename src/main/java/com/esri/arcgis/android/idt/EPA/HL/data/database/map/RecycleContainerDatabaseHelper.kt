package com.esri.arcgis.android.idt.EPA.HL.data.database.map

import android.content.Context
import android.util.Log

import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.RecycleContainerObject
import com.google.android.gms.maps.model.LatLng

import u6.e_2

class RecycleContainerDatabaseHelper(context: Context?) :
    BaseDatabaseHelper<RecycleContainerObject>(context, DATABASE_NAME, TABLE, DATABASE_VERSION) {

    private fun getPhoneList(phone: String?): List<String> {
        return phone?.replace(" ", "")?.let {
            val phoneList = when{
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
        val quertResult = hashMapOf<LatLng, MutableList<RecycleContainerObject>>()
        try {
            val db = readableDatabase
            db.query(
                TABLE,
                null, // columns; null 表示获取所有列
                getBoundSelectionSQL(),
                getBoundSelectionArgs(south, north, west, east),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val latLng = getLatLng(cursor)
                        latLng?.let {
                            val obj = RecycleContainerObject(
                                guid = getStringOrEmpty(cursor, "GUID"),
                                name = getStringOrEmpty(cursor, "Name"),
                                address = getStringOrEmpty(cursor, "Address").replace("\n", " "),
                                phone = getPhoneList(getStringOrEmpty(cursor, PHONE)),
                                mobilePhone = getPhoneList(getStringOrEmpty(cursor, MOBILE_PHONE)),
                                lat = latLng.latitude,
                                lng = latLng.longitude,
                                modifyTime =  getStringOrEmpty(cursor, "ModifyTime"),
                                source = getStringOrEmpty(cursor, CONTAINER_SOURCE),
                                deliveryType =  getStringOrEmpty(cursor, DELIVERY_TYPE),
                                condition =  getStringOrEmpty(cursor, CONDITION),
                                price =  getStringOrEmpty(cursor, PRICE),
                                serviceTime =  getStringOrEmpty(cursor, SERVICE_TIME),
                                county =  getStringOrEmpty(cursor, "County"),
                                town =  getStringOrEmpty(cursor, "Town")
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
            e_2.a().b(e)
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
