/*
 * Marker layer for scooter exhaust inspection stations under TAG_SCOOTER_INSPECTION. Unlike the
 * grouped layers, slotQueryData makes one marker for each station returned for the bounds, and
 * each marker holds its own ScooterObject.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ScooterInspectionDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.ScooterObject
import com.google.android.gms.maps.model.LatLng

import com.google.maps.android.collections.MarkerManager

class ScooterMarkerLayer(
    context: Context,
    markerManager: MarkerManager,
    private val scooterInspectionDatabaseHelper: ScooterInspectionDatabaseHelper,
    callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<ScooterObject>(
    context,
    markerManager,
    TAG_SCOOTER_INSPECTION,
    callback
) {
    override fun slotQueryData(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): MutableList<MarkerData<ScooterObject>> {
        val iconList = mutableListOf<MarkerData<ScooterObject>>()
        val infoList = scooterInspectionDatabaseHelper.queryScooterStation(south, north, west, east)

        // The type label is read once before the loop and shared by every marker.
        val type = context.getString(R.string.facility_scooter_inspection)
        infoList.forEach {
            // The station's coordinates become one LatLng that is passed to both isSelected and
            // facilityMarker, so the selection state and the marker refer to the same point.
            val location = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
            val isSelected = isSelected(location)
            iconList.add(
                MarkerData(
                    markerIcon.facilityMarker(type, "", location, isSelected),
                    isSelected,
                    it
                )
            )
        }

        return iconList
    }
}
