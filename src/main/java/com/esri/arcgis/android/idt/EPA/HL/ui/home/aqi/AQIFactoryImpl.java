/*
 * Wraps a JSON object in a ServerAQI whose activity lookup uses local levels chosen by the held
 * context and language flag.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi;

import android.content.Context;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.activity.ActivityFactoryImpl;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.levels.GetLevelsFactory;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;

import org.json.JSONObject;

public class AQIFactoryImpl implements AQIFactory {

    private final Context context;
    private final boolean isEn;

    public AQIFactoryImpl(Context context, boolean isEn) {
        this.context = context;
        this.isEn = isEn;
    }

    /**
     * determination and history differ only in the history flag. Each call builds a new activity
     * factory, levels source and weather-icon factory, so no two results share them.
     */
    @Override
    public AQI determination(JSONObject json) {
        return new ServerAQI(
                false,
                json,
                new ActivityFactoryImpl(new GetLevelsFactory(context, isEn).local()),
                new WeatherIconFactory()
        );
    }

    @Override
    public AQI history(JSONObject json) {
        return new ServerAQI(
                true,
                json,
                new ActivityFactoryImpl(new GetLevelsFactory(context, isEn).local()),
                new WeatherIconFactory()
        );
    }
}
