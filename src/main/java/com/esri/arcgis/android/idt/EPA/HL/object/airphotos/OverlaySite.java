/*
 * Supplies a map site's position, radius, labels, colors and alert flag for overlay drawing.
 */
package com.esri.arcgis.android.idt.EPA.HL.object.airphotos;

public interface OverlaySite {
	
	double getX();	//經度
	double getY();	//緯度
	int getRadius();
	String getName();
	String getCNO();
	String getValue();
	boolean  isAlert();
	String getBgColor();
	String getTextColor();
	
}
