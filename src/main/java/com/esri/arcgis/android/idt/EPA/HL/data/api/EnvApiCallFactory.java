/*
 * Declares one static method taking an EnvApi, a host, a city and a language flag; its body
 * returns null.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import retrofit2.Call;

public abstract class EnvApiCallFactory {

    public static Call createCall(EnvApi api, String host, String city, boolean isEn){
        return null;
    }
}
