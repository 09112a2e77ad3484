/*
 * Turns a string into a MapLayer. A Chinese or English layer title is matched by its position in
 * the title lists, and the custom-layer tag yields a new custom layer. Any other string is matched
 * against uniqueTag in MAP_LAYER_LIST, and the result is null when nothing matches.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper

class MapLayerMapper : DataMapper<String, MapLayer?> {
    /**
     * Both title lists must keep the same order as each other and as MAP_LAYER_LIST, with the
     * custom map last.
     */
    private val twTitleList = mutableListOf(
        "國家級空品測站",
        "馬太鞍溪空品資訊",
        "煙道連續監測系統",
        "機車排氣定檢站",
        "公共廁所",
        "環保餐廳",
        "環保標章旅館",
        "飲水機",
        "循環容器盛裝餐點業者",
        "循環杯借用服務門市",
        "自定義地圖"
    )

    private val enTitleList = mutableListOf(
        "Air Quality Monitoring Site",
        "Mataian Stream Air Quality Information",
        "Emission Monitoring Systems",
        "Scooter Exhaust Inspection Site",
        "Public Toilet",
        "Eco-Friendly Restaurant",
        "Green Mark Hotel",
        "Water Dispenser",
        "Reusable Container Caterer",
        "Reusable Cup Rental Service",
        "Custom map",
    )

    override fun transform(input: String): MapLayer? {
        return if (input in twTitleList) {
            getMapLayer(MAP_LAYER_LIST, twTitleList.indexOf(input))
        } else if (input in enTitleList) {
            // Example: "Public Toilet" sits at index 4 and so yields the toilet entry of
            // MAP_LAYER_LIST.
            getMapLayer(MAP_LAYER_LIST, enTitleList.indexOf(input))
        } else {
            return if (input == TAG_CUSTOM_LAYER) {
                MapLayer(
                    TAG_CUSTOM_LAYER,
                    R.string.map_layer_custom,
                    R.string.map_layer_custom_info,
                    R.drawable.ic_map_type_custom_layer
                )
            } else {
                // finding match by unique tag
                MAP_LAYER_LIST.find {
                    input == it.uniqueTag
                }
            }

        }
    }

    /**
     * An index of 10, the custom-map title, fails the first test and returns a new custom
     * MapLayer, as does any index at or past the size of the list.
     */
    private fun getMapLayer(mapLayerList: List<MapLayer>, index: Int): MapLayer? {
        return try {
            // the last title is the custom map
            if (index < twTitleList.lastIndex && index < mapLayerList.size) {
                mapLayerList[index]
            } else {
                MapLayer(
                    TAG_CUSTOM_LAYER,
                    R.string.map_layer_custom,
                    R.string.map_layer_custom_info,
                    R.drawable.ic_map_type_custom_layer
                )
            }
        } catch (e: Exception) {
            null
        }
    }
}
