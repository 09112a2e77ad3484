/*
 * Marker layer for reusable-container caterers, registered under TAG_REUSABLE_CONTAINER.
 * slotQueryData reads the caterers inside the given bounds from the database helper as a map. Each
 * key of that map becomes one facility marker, and the list of objects stored under the key
 * becomes the marker's data.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.RecycleContainerDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.RecycleContainerObject

import com.google.maps.android.collections.MarkerManager

class RecycleContainerMarkerLayer(
    context: Context,
    markerManager: MarkerManager,
    private val recycleContainerDatabaseHelper: RecycleContainerDatabaseHelper,
    callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<RecycleContainerObject>>(
    context,
    markerManager,
    TAG_REUSABLE_CONTAINER,
    callback
) {
    override fun slotQueryData(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): MutableList<MarkerData<List<RecycleContainerObject>>> {
        val iconList = mutableListOf<MarkerData<List<RecycleContainerObject>>>()
        val type: String = context.getString(R.string.facility_recycle_container)
        val map = recycleContainerDatabaseHelper.query(south, north, west, east)
        map.keys
            .forEach {
                // Computed once, so the icon's look and the MarkerData flag always agree.
                val isSelected = isSelected(it)
                iconList.add(
                    MarkerData(
                        markerIcon.facilityMarker(
                            type,
                            "",
                            it,
                            isSelected
                        ),
                        isSelected,
                        map[it] ?: emptyList()
                    )
                )
            }
        return iconList
    }
}
