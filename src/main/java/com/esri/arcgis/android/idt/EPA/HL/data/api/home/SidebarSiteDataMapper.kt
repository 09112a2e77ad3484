/*
 * Flattens one site bean into display-ready SidebarSite values, replacing missing pieces with
 * placeholders such as "--" so the view needs no null checks. Location text and temperature go
 * through the private helpers, while air quality and UV go through BaseInfoDataMapper, which is
 * handed the possibly null beans directly.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.home

import com.esri.arcgis.android.idt.EPA.HL.data.DataMapper
import com.esri.arcgis.android.idt.EPA.HL.`object`.home.SidebarSite

class SidebarSiteDataMapper : DataMapper<SidebarSiteBean, SidebarSite> {

  /**
   * get location text ,contains county,town and, for UV sites, site name and site type
   * @param county County
   * @param town Town
   * @param siteName Site name
   * @param siteType Site type
   * @return Location text
   */
  private fun getLocationText(county: String?, town: String?, siteName: String?, siteType: String?): String {
    val builder = StringBuilder()
    builder.append(county ?: "--")
    builder.append("/")
    builder.append(town ?: "--")
    // The literal text "null" counts as missing. Example: county "A", town null, type "UV", name
    // "S" gives "A/--/S(UV)"; any other type gives just "A/--".
    if (!(siteType == null || siteType.equals("null", true)) && siteType.isNotEmpty()) {
      if (siteType.equals("UV", true)) {
        if (!(siteName == null || siteName.equals("null", true)) && siteName.isNotEmpty()) {
          builder.append("/")
          builder.append(siteName)
        }
        builder.append("(")
        builder.append(siteType)
        builder.append(")")
      }
    }
    return builder.toString()
  }

  /**
   * get weather temperature
   * @param temperature Temperature
   * @return Temperature, or "--" when missing
   */
  private fun getWeatherTemperature(temperature: String?): String {
    // Empty values and the placeholders "-", "--" and "null", in any letter case, all collapse to
    // "--".
    return if (temperature == null
        || temperature.isEmpty()
        || temperature.equals("--", true)
        || temperature.equals("-", true)
        || temperature.equals("null", true)) {
      "--"
    } else {
      temperature
    }
  }

  override fun transform(input: SidebarSiteBean): SidebarSite {
    val isAlerting = input.location?.let { true} ?: false
    val dataMapper = BaseInfoDataMapper()
    val hasWeather = input.weather?.let{true} ?: false
    val locationText = getLocationText(
        county = input.location?.county,
        town= input.location?.town,
        siteName= input.siteName,
        siteType = input.siteType)
    val airQuality = dataMapper.transform(input.airQuality)
    val uv = dataMapper.transform(input.uv)
    val temperature = getWeatherTemperature(input.weather?.temperature)
    // When weather or its icon code is absent, the code falls back to "99"; a missing text falls
    // back to an empty string.
    val weatherCode = input.weather?.iconCode ?: "99"
    val weatherText = input.weather?.text ?: ""
    return SidebarSite(isAlerting,locationText,airQuality,uv,hasWeather,temperature,weatherCode, weatherText)
  }
}
