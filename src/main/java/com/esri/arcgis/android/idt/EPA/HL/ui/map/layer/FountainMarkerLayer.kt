/*
 * Supplies drinking fountain markers to a BaseMarkerLayer registered as "water_dispenser".
 * slotQueryData passes the visible box to FountainDatabaseHelper and gets back a map from
 * positions to fountain objects. It turns each position into a MarkerData holding a titled icon,
 * its selection state and the fountains located there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FountainDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.FountainObject

import com.google.maps.android.collections.MarkerManager

/**
 * 建立飲水機標記圖層
 */
class FountainMarkerLayer(
    context: Context, markerManager: MarkerManager,
    private val fountainDatabaseHelper: FountainDatabaseHelper, callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<FountainObject>>(
    context, markerManager, "water_dispenser", callback
) {

    override fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<List<FountainObject>>> {
        val markerOptions = ArrayList<MarkerData<List<FountainObject>>>()
        val posAndObjs = fountainDatabaseHelper.query(south, north, west, east)
        val title = context.getString(R.string.facility_drinking_fountain)
        // Each distinct position yields exactly one MarkerData, so fountains that share a position
        // are grouped behind a single marker rather than stacked.
        posAndObjs.keys.forEach { pos ->
            val selected = isSelected(pos)
            markerOptions.add(MarkerData(
                markerIcon.facilityMarker(title, "", pos, selected), selected,
                posAndObjs[pos] ?: listOf()
            ))
        }
        return markerOptions
    }
}
