/*
 * Produces green living markers for a BaseMarkerLayer registered as "green_living". slotQueryData
 * takes the bounding box, reads position-to-object groups from GreenLivingDatabaseHelper, and
 * wraps each group in a MarkerData. Every MarkerData holds an icon built from the shared title,
 * the position's selection state, and the objects at that position.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.GreenLivingDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenLivingObject

import com.google.maps.android.collections.MarkerManager

/**
 * 建立綠生活標記圖層
 */
class GreenLivingMarkerLayer(
    context: Context, markerManager: MarkerManager,
    private val greenLivingDatabaseHelper: GreenLivingDatabaseHelper, callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<GreenLivingObject>>(
    context, markerManager, "green_living", callback
) {

    override fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<List<GreenLivingObject>>> {
        val markerOptions = ArrayList<MarkerData<List<GreenLivingObject>>>()
        val posAndObjs = greenLivingDatabaseHelper.query(south, north, west, east)
        // The title is resolved once per query and shared by all markers, and facilityMarker's
        // second argument is an empty string for each of them.
        val title = context.getString(R.string.facility_green_living)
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
