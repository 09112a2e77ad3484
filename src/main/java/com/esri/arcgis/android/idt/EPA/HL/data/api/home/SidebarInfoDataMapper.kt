/*
 * Turns the sidebar bean into the SidebarInfo domain object, mapping each site entry through one
 * shared SidebarSiteDataMapper. A missing section yields a false show flag and no sites, so the
 * favorites list is never null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.`object`.home.SidebarInfo
import com.esri.arcgis.android.idt.EPA.HL.`object`.home.SidebarSite

class SidebarInfoDataMapper : DataMapper<SidebarInfoBean, SidebarInfo> {

  override fun transform(input: SidebarInfoBean): SidebarInfo {
    val isCurrentShow = input.currentPosition?.isShow ?: false
    val dataMapper = SidebarSiteDataMapper()

    // Only the first current-position entry is used; an empty or missing list gives a null current
    // site.
    val currentSite: SidebarSite? = if (input.currentPosition?.dataList?.isNotEmpty() == true) {
      input.currentPosition?.dataList?.get(0)?.let { dataMapper.transform(it) }
    } else {
      null
    }
    val isFavoriteShow = input.favorites?.isShow ?: false
    // Favorites keep their source order; a missing section and an empty list both give an empty
    // list.
    val favoriteSites = if (input.favorites?.dataList?.isNotEmpty() == true) {
      val favoriteSites: MutableList<SidebarSite> = mutableListOf()
      input.favorites?.dataList?.let {
        for (data in it) {
          favoriteSites.add(dataMapper.transform(data))
        }
      }
      favoriteSites
    } else {
      emptyList<SidebarSite>()
    }

    return SidebarInfo(isCurrentShow, currentSite, isFavoriteShow, favoriteSites)
  }
}
