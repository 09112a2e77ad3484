/*
 * Declares the string tags that identify map layers and their sub-types, and builds
 * MAP_LAYER_LIST, the shared catalogue of selectable layers. Each MapLayer entry joins a unique
 * tag with a title string resource, an info string resource and an icon drawable, plus an optional
 * list of SubType filters. MapLayerMapper looks up entries by their position in this list and
 * otherwise by matching the tag, so the order of entries matters to it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.layer

import com.esri.arcgis.android.idt.EPA.HL.R

/**
 * Layer tags are compared with MapLayer.uniqueTag, while the sub-type tags under each layer tag
 * are carried in SubType.typeTag.
 */
const val TAG_AIR_MONITOR = "air_monitor"

const val TAG_AIR_MONITOR_AQI = "air_monitor_aqi"

const val TAG_AIR_MONITOR_O3 = "air_monitor_o3"

const val TAG_AIR_MONITOR_PM_25 = "air_monitor_pm25"

const val TAG_AIR_MONITOR_PM_10 = "air_monitor_pm10"

const val TAG_AIR_MONITOR_CO = "air_monitor_co"

const val TAG_AIR_MONITOR_SO_2 = "air_monitor_so2"

const val TAG_AIR_MONITOR_NO_2 = "air_monitor_no2"

const val TAG_AIR_MONITOR_UVI = "air_monitor_uvi"

/**
 * The Mataian Stream layer reuses the air monitor PM2.5 and PM10 sub-type tags rather than having
 * tags of its own.
 */
const val TAG_MATAIAN_STREAM = "mataian_stream"

const val TAG_CEMS = "cems"

/**
 * Sub-type tags of the CEMS layer, in the same order as its SubType entries below.
 */
const val TAG_CEMS_OP = "cems_op"
const val TAG_CEMS_SO2 = "cems_so2"
const val TAG_CEMS_NOX = "cems_nox"

const val TAG_SCOOTER_INSPECTION = "scooter_inspection"

const val TAG_MAZU = "mazu"

const val TAG_MAZU_INBOUND = "mazu_inbound"

const val TAG_MAZU_OUTBOUND = "mazu_outbound"

const val TAG_TOILET = "toilet"

const val TAG_TOILET_ALL = "toilet_all"

const val TAG_TOILET_PARENT_CHILD = "toilet_parent_child"

const val TAG_TOILET_ACCESSIBILITY = "toilet_accessibility"

const val TAG_TOILET_ALL_GENDER = "toilet_all_gender"

const val TAG_GREEN_RESTAURANT = "green_restaurant"

const val TAG_GREEN_LIVING = "green_living"

const val TAG_WATER_DISPENSER = "water_dispenser"

const val TAG_REUSABLE_CONTAINER = "reusable_container"

const val TAG_REUSABLE_CUP = "reusable_cup"

const val TAG_GREEN_POINT_FRIENDLY_STORE = "green_point_friendly_store"

const val TAG_GREEN_POINT_FARM = "green_point_farm"

/**
 * Not part of MAP_LAYER_LIST; MapLayerMapper builds a fresh custom MapLayer whenever it receives
 * this tag or the custom-map title.
 */
const val TAG_CUSTOM_LAYER = "custom_layer"

/**
 * Positions 0 to 9 line up with the title lists in MapLayerMapper, so inserting, removing or
 * reordering entries changes which layer a title resolves to; for example, index 6 holds the green
 * living layer that the hotel title maps to. The last two green point entries have no title and
 * can be found only through their tag. The list is mutable and top-level, so any change made to it
 * is seen by every caller.
 */
val MAP_LAYER_LIST = mutableListOf(
    MapLayer(
        TAG_AIR_MONITOR,
        R.string.map_env_air_monitor,
        R.string.map_env_air_monitor_info,
        R.drawable.ic_map_type_air_monitoring,
        mutableListOf(
            SubType(R.string.aqi_text, TAG_AIR_MONITOR_AQI),
            SubType(R.string.o3_text, TAG_AIR_MONITOR_O3),
            SubType(R.string.pm25_text, TAG_AIR_MONITOR_PM_25),
            SubType(R.string.pm10_text, TAG_AIR_MONITOR_PM_10),
            SubType(R.string.co_text, TAG_AIR_MONITOR_CO),
            SubType(R.string.so2_text, TAG_AIR_MONITOR_SO_2),
            SubType(R.string.no2_text, TAG_AIR_MONITOR_NO_2),
            SubType(R.string.uvi_text, TAG_AIR_MONITOR_UVI)
        )
    ),
    MapLayer(
        TAG_MATAIAN_STREAM,
        R.string.map_env_mataian_stream,
        R.string.map_env_mataian_stream_info,
        R.drawable.ic_map_type_background_only,
        mutableListOf(
            SubType(R.string.pm25_text, TAG_AIR_MONITOR_PM_25),
            SubType(R.string.pm10_text, TAG_AIR_MONITOR_PM_10)
        )
    ),
    MapLayer(
        TAG_CEMS,
        R.string.map_env_cems,
        R.string.map_env_cems_info,
        R.drawable.ic_map_type_emission_monitoring_systems,
        mutableListOf(
            SubType(R.string.cems_op_text, TAG_CEMS_OP),
            SubType(R.string.cems_so2_text, TAG_CEMS_SO2),
            SubType(R.string.cems_nox_text, TAG_CEMS_NOX)
        )
    ),
    MapLayer(
        TAG_SCOOTER_INSPECTION,
        R.string.facility_scooter_inspection,
        R.string.facility_scooter_inspection_info,
        R.drawable.ic_map_type_scooter_station
    ),
    MapLayer(
        TAG_TOILET,
        R.string.facility_toilet,
        R.string.facility_toilet_info,
        R.drawable.ic_map_type_public_toilet,
        mutableListOf(
            SubType(R.string.toilet_all, TAG_TOILET_ALL),
            SubType(R.string.toilet_parent_child, TAG_TOILET_PARENT_CHILD),
            SubType(R.string.toilet_accessibility, TAG_TOILET_ACCESSIBILITY),
            SubType(R.string.toilet_all_gender, TAG_TOILET_ALL_GENDER)
        )
    ),
    MapLayer(
        TAG_GREEN_RESTAURANT,
        R.string.facility_green_restaurant,
        R.string.facility_green_restaurant_info,
        R.drawable.ic_map_type_green_restaurant,
    ),
    MapLayer(
        TAG_GREEN_LIVING,
        R.string.facility_green_living,
        R.string.facility_green_living_info,
        R.drawable.ic_map_type_green_living
    ),
    MapLayer(
        TAG_WATER_DISPENSER,
        R.string.facility_drinking_fountain,
        R.string.facility_drinking_fountain_info,
        R.drawable.ic_map_type_water_dispenser
    ),
    MapLayer(
        TAG_REUSABLE_CONTAINER,
        R.string.facility_recycle_container,
        R.string.facility_recycle_container_info,
        R.drawable.ic_map_type_recycle_container
    ),
    MapLayer(
        TAG_REUSABLE_CUP,
        R.string.facility_circular_cup,
        R.string.facility_circular_cup_info,
        R.drawable.ic_map_type_circular_cup
    ),
    MapLayer(
        TAG_GREEN_POINT_FRIENDLY_STORE,
        R.string.facility_green_point_friendly_store,
        R.string.facility_green_point_friendly_store_info,
        R.drawable.ic_map_type_green_point_friendly_store
    ),
    MapLayer(
        TAG_GREEN_POINT_FARM,
        R.string.facility_green_point_farm,
        R.string.facility_green_point_farm_info,
        R.drawable.ic_map_type_green_point_farm
    )
)
