/*
 * Defines the contract for a map overlay that holds sensor map items and a nullable list of
 * overlay sites, with a draw radius, level and item name, and redraws or clears itself through
 * updateOverlay and clearOverlay.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.object.SensorsMapItem;

import java.util.List;

public interface MapOverlay {
    public void setSensorMapItemList(List<SensorsMapItem> datas);
    public List<SensorsMapItem> getSensorMapItemList();
    public float getDrawRadiusDistance();
    public void setDrawRadiusDistance(float drawRadiusDistance);
    public String getLevel();
    public void setLevel(String level);
    public void setItemName(String itemName);
    public boolean checkNeedReloadData(String level, String itemName);
    public void setmMonitorDataArray(@Nullable List<OverlaySite> mMonitorDataArray);
    public void setisMarkerZoomToFit(boolean isMarkerZoomToFit);
    public void updateOverlay();
    public void clearOverlay();


}
