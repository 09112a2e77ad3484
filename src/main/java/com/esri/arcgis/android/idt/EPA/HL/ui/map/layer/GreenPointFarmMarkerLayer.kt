/*
 * Creates markers for green point farms inside a BaseMarkerLayer keyed "green_point_farm".
 * slotQueryData forwards the box bounds to GreenPointFarmDatabaseHelper and receives the farms
 * grouped by position. Each group becomes one MarkerData, carrying the icon for that position,
 * whether it is selected, and the farm list.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenPointFarmDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenPointFarmObject

import com.google.maps.android.collections.MarkerManager

/**
 * 建立綠點友善農產標記圖層
 */
class GreenPointFarmMarkerLayer(
    context: Context, markerManager: MarkerManager,
    private val databaseHelper: GreenPointFarmDatabaseHelper, callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<GreenPointFarmObject>>(
    context, markerManager, "green_point_farm", callback
) {

    override fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<List<GreenPointFarmObject>>> {
        val markerOptions = ArrayList<MarkerData<List<GreenPointFarmObject>>>()
        // The bounds are passed in the order south, north, west, east, and this order must match
        // the helper's query signature.
        val posAndObjs = databaseHelper.query(south, north, west, east)
        val title = context.getString(R.string.facility_green_point_farm)
        posAndObjs.keys.forEach { pos ->
            val selected = isSelected(pos)
            markerOptions.add(MarkerData(
                markerIcon.facilityMarker(title, "", pos, selected), selected,
                posAndObjs[pos] ?: listOf()
            ))
        }
        // An empty query result yields an empty list, so no marker entries exist for that box.
        return markerOptions
    }
}
