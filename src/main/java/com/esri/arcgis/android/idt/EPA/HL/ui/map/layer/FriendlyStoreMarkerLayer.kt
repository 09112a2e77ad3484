/*
 * Fills a BaseMarkerLayer keyed "green_point_friendly_store" with markers for friendly stores.
 * slotQueryData queries FriendlyStoreDatabaseHelper for the given south, north, west and east
 * bounds, which are forwarded unchanged. It maps every returned position to a MarkerData that
 * pairs the store icon and the selection flag with the list of stores at that point.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.FriendlyStoreDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.FriendlyStoreObject

import com.google.maps.android.collections.MarkerManager

/**
 * 建立友善商店標記圖層
 */
class FriendlyStoreMarkerLayer(
    context: Context, markerManager: MarkerManager,
    private val databaseHelper: FriendlyStoreDatabaseHelper, callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<FriendlyStoreObject>>(
    context, markerManager, "green_point_friendly_store", callback
) {

    override fun slotQueryData(south: Double, north: Double, west: Double, east: Double): List<MarkerData<List<FriendlyStoreObject>>> {
        val markerOptions = ArrayList<MarkerData<List<FriendlyStoreObject>>>()
        val posAndObjs = databaseHelper.query(south, north, west, east)
        val title = context.getString(R.string.facility_green_point_friendly_store)
        posAndObjs.keys.forEach { pos ->
            val selected = isSelected(pos)
            // Because pos is one of the map's own keys, the lookup finds its entry; the empty-list
            // fallback only matters if that entry's value is null.
            markerOptions.add(MarkerData(
                markerIcon.facilityMarker(title, "", pos, selected), selected,
                posAndObjs[pos] ?: listOf()
            ))
        }
        return markerOptions
    }
}
