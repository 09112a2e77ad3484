/*
 * Gson model of the sidebar response, with one nullable FeatureBean per section;
 * SidebarInfoDataMapper reads only CurrentPosition and Favorites, leaving Bluetooth and
 * MicroSensors unread.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SidebarInfoBean(
    @Expose
    @SerializedName("Bluetooth") val bluetooth: FeatureBean?,
    @Expose
     @SerializedName("MicroSensors") val microSensors: FeatureBean?,
    @Expose
     @SerializedName("CurrentPosition") val currentPosition: FeatureBean?,
    @Expose
     @SerializedName("Favorites") val favorites: FeatureBean?
)
