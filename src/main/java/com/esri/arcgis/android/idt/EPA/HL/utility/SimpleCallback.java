/*
 * Two-outcome callback: onSuccess carries a result of type T, onError carries the exception that
 * ended the work.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

public interface SimpleCallback<T> {
	void onSuccess(T result);
	void onError(Exception ex);
}
