/*
 * Marker layer for eco-friendly restaurants under TAG_GREEN_RESTAURANT. It follows the same flow
 * as the container layer: each key of the map queried for the visible bounds becomes one facility
 * marker carrying the restaurants stored under that key.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RestaurantDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.RestaurantObject

import com.google.maps.android.collections.MarkerManager

class RestaurantMarkerLayer(
    context: Context,
    markerManager: MarkerManager,
    private val restaurantDatabaseHelper: RestaurantDatabaseHelper,
    callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<RestaurantObject>>(
    context,
    markerManager,
    TAG_GREEN_RESTAURANT,
    callback
) {
    override fun slotQueryData(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): MutableList<MarkerData<List<RestaurantObject>>> {
        val iconList = mutableListOf<MarkerData<List<RestaurantObject>>>()
        val type: String = context.getString(R.string.facility_green_restaurant)
        val map = restaurantDatabaseHelper.query(south, north, west, east)
        map.keys
            .forEach {
                // A single selection check drives both the highlighted icon and the stored flag.
                val isSelected = isSelected(it)
                iconList.add(
                    MarkerData(
                        markerIcon.facilityMarker(type, "", it, isSelected),
                        isSelected,
                        map[it] ?: emptyList()
                    )
                )
            }
        return iconList
    }
}
