/*
 * Delivers either loaded widget data or a failure message to callers.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

public interface WidgetDataCallback {
    void success(WidgetDataBean widgetDataBean);
    void fail(String message);
}
