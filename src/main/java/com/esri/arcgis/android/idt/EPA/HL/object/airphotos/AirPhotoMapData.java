/*
 * Collects what the air-photo map displays: layer descriptors, monitoring sites and photo posts,
 * plus a flag for whether the layer list is shown. Posts are de-duplicated when added, by a key
 * built from user id and post id. That key is kept in postSearchIndex alongside postItemList, so
 * the two lists must only change together through addPostItem.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.LayerInfo;

import java.util.ArrayList;
import java.util.List;

public class AirPhotoMapData {
    List<String> postSearchIndex = new ArrayList<>();
    List<OverlaySite> monitorList = new ArrayList<>();
    List<AirPhotoPostItem> postItemList = new ArrayList<>();
    List<LayerInfo> layerInfoList = new ArrayList<>();
    boolean showLayerList = false;

    public AirPhotoMapData(){
        postSearchIndex = new ArrayList<>();
        showLayerList = false;
    }

    public void addLayerInfo(LayerInfo layerInfo){
        layerInfoList.add(layerInfo);
    }

    public void addMonitorData(MonitorData monitorData){
        monitorList.add(monitorData);
    }

    public void addPostItem(AirPhotoPostItem postItem){
        // Skip posts already added, keyed by user id + post id
        if (!postSearchIndex.contains(postKey(postItem))){
            postItemList.add(postItem);
            postSearchIndex.add(postKey(postItem));
        }

    }

    /**
     * Prefixes the user id with its length so that different splits cannot give the same key. User
     * "ab" with post "c" gives "2:abc", while user "a" with post "bc" gives "1:abc".
     */
    private static String postKey(AirPhotoPostItem postItem){
        String userId = String.valueOf(postItem.getUserId());
        return userId.length() + ":" + userId + postItem.getPostId();
    }

    public List<LayerInfo> getLayerInfoList() {
        return layerInfoList;
    }

    public List<OverlaySite> getMonitorList() {
        return monitorList;
    }

    public List<AirPhotoPostItem> getPostItemList() {
        return postItemList;
    }

    public boolean isShowLayerList() {
        return showLayerList;
    }

    /**
     * Scans the posts in insertion order and returns the first whose two ids equal the arguments,
     * or null. UserId and PostId must not be null, since equals is called on them.
     */
    public AirPhotoPostItem searchAirPhotoItem(String UserId, String PostId){
        List<AirPhotoPostItem> airList = getPostItemList();
        if (airList != null) {
            for (int i = 0; i < airList.size(); i++) {
                AirPhotoPostItem postItem = airList.get(i);
                if (UserId.equals(postItem.getUserId()) && PostId.equals(postItem.getPostId())) {
                    return postItem;
                }
            }
        }
        return null;
    }

    public void setShowLayerList(boolean showLayerList) {
        this.showLayerList = showLayerList;
    }
}
