/*
 * Groups a nullable current-position site and a favourites list, each with its own show flag
 * defaulting to false.
 */
package com.esri.arcgis.android.idt.EPA.HL.`object`.home

data class SidebarInfo(
    val showCurrentPosition: Boolean = false,
    val currentPosition: SidebarSite?,
    val showFavorites: Boolean = false,
    val favoriteSites: List<SidebarSite>
)
