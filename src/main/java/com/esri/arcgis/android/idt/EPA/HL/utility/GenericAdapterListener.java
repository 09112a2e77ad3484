/*
 * Single-method callback that hands over the clicked item, typed as T.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

public interface GenericAdapterListener<T> {
	void onItemClick(T item);
}
