/*
 * Declares a single no-argument callback, UpdateMainView, that implementers must provide.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

public interface TimerFragmentListener {
	public void UpdateMainView();
}
