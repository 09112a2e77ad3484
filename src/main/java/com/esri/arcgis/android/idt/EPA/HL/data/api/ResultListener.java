/*
 * Callback pair for asynchronous results: onSuccess receives the value, onError the failure.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

public interface ResultListener<T> {
    void onSuccess(T result);
    void onError(Exception e);
}
