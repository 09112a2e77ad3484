package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import com.google.android.gms.maps.model.LatLng;

/**
 * Card callbacks. Feedback receives a facility type string from each adapter together with the
 * record guid.
 */
public interface IFacilityCardListener {
    /**
     * 关闭资讯卡
     */
    void close();

    /**
     * 拨打电话
     *
     * @param phone 电话
     */
    void callPhone(String phone);

    /**
     * 导航
     *
     * @param latLng 坐标点
     */
    void navigation(LatLng latLng);

    /**
     * 提供意见
     *
     * @param id 设施类型,如 greenliving、fountain、circularcup
     * @param guid 唯一标示
     */
    void feedback(String id, String guid);
}
