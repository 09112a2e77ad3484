/*
 * Builds the map markers for circular cup locations, as a BaseMarkerLayer subclass registered
 * under the key "reusable_cup". When slotQueryData receives a bounding box, it asks
 * CircularCupDatabaseHelper for the positions inside it. It then returns one MarkerData per
 * position, holding the icon, the selection flag and the cup objects found there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.CircularCupDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.CircularCupObject

import com.google.maps.android.collections.MarkerManager

/**
 * 建立環保杯標記圖層
 */
class CircularCupMarkerLayer(
    context: Context, markerManager: MarkerManager,
    private val circularCupDatabaseHelper: CircularCupDatabaseHelper, callback: BaseMarkerLayer.Callback
    ) : BaseMarkerLayer<List<CircularCupObject>>( context, markerManager, "reusable_cup", callback) {

        override fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<List<CircularCupObject>>> {
            val markerOptions = ArrayList<MarkerData<List<CircularCupObject>>>()
            // The result is keyed by position, so two cups at the same spot become one marker
            // whose data list holds both objects.
            val posAndObjs = circularCupDatabaseHelper.query(south, north, west, east)
            val title = context.getString(R.string.facility_circular_cup)
            // Each position is checked for selection separately, and that flag is used twice: it
            // is passed to facilityMarker and also stored in the entry.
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
