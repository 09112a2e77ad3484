/*
 * Builds the map markers for toilets inside a south/north/west/east bounding box, on top of
 * BaseMarkerLayer. Callers use the six-argument loadData, which saves a filter type and a
 * custom-layer flag and then hands the box to the base four-argument loadData. slotQueryData reads
 * those two saved fields, so they must be set before it runs. It asks ToiletDatabaseHelper for
 * toilets grouped by coordinate and turns each coordinate into one MarkerData carrying all toilets
 * found there.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import android.content.Context
import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.database.map.ToiletDatabaseHelper
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.ToiletObject
import com.google.maps.android.collections.MarkerManager

class ToiletMarkerLayer(
    context: Context,
    markerManager: MarkerManager,
    private val toiletDatabaseHelper: ToiletDatabaseHelper,
    callback: BaseMarkerLayer.Callback
) : BaseMarkerLayer<List<ToiletObject>>(context, markerManager, "toilet", callback) {

    companion object {
        val TAG: String = "ToiletMarkerLayer"
    }

    /**
     * Stays null until the six-argument loadData runs; while it is null, slotQueryData queries
     * nothing.
     */
    private var filterType: String? = null
    private var isCustomLayer = false

    fun loadData(
        south: Double,
        north: Double,
        west: Double,
        east: Double,
        filterType: String,
        isCustomLayer: Boolean
    ) {
        this.filterType = filterType
        this.isCustomLayer = isCustomLayer
        // The fields are assigned before this call so that any query it triggers sees the current
        // filter and flag.
        loadData(south, north, west, east)
    }

    override fun slotQueryData(
        south: Double,
        north: Double,
        west: Double,
        east: Double
    ): List<MarkerData<List<ToiletObject>>> {
        val list = arrayListOf<MarkerData<List<ToiletObject>>>()
        filterType?.let { type ->
            val toiletData = toiletDatabaseHelper.queryToilet(context, type, south, north, west, east)
            val title = context.getString(R.string.facility_toilet)

            // Toilets that share a LatLng become a single marker whose payload is the whole list
            // for that point.
            toiletData.keys.forEach { latLng ->
                val isSelected = isSelected(latLng)
                // On a custom layer the filter is ignored and the label is always the toilet_all
                // string.
                val icon = if (isCustomLayer) {
                    markerIcon.facilityMarker(
                        title,
                        context.getString(R.string.toilet_all),
                        latLng,
                        isSelected
                    )
                } else if (context.getString(R.string.toilet_all) == type) {
                    // Example: with toilets [plain, parent-child, accessibility] at one point, the
                    // loop stops at the second one, so the label is toilet_parent_child.
                    var name = context.getString(R.string.toilet_all)
                    // The first toilet with a special type decides the marker label
                    for (obj in toiletData[latLng]!!) {
                        if ("無障礙廁所" == obj.type) {
                            name = context.getString(R.string.toilet_accessibility)
                            break
                        }
                        if ("親子廁所" == obj.type) {
                            name = context.getString(R.string.toilet_parent_child)
                            break
                        }
                        if ("性別友善廁所" == obj.type) {
                            name = context.getString(R.string.toilet_all_gender)
                            break
                        }
                    }
                    markerIcon.facilityMarker(title, name, latLng, isSelected)
                } else {
                    // For any other filter, the filter string itself becomes the label.
                    markerIcon.facilityMarker(title, type, latLng, isSelected)
                }
                list.add(
                    MarkerData(
                        icon,
                        isSelected,
                        toiletData[latLng] ?: listOf()
                    )
                )
            }
        }
        // This is empty when filterType is null or when the query returns no coordinates.
        return list
    }

}
