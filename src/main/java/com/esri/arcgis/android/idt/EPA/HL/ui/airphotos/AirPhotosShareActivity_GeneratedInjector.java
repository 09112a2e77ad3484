/*
 * Hilt entry point, installed in the activity component, whose single method injects an
 * AirPhotosShareActivity's dependencies once Hilt's generated component implements it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AirPhotosShareActivity.class
)

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AirPhotosShareActivity_GeneratedInjector {
  void injectAirPhotosShareActivity(AirPhotosShareActivity airPhotosShareActivity);
}
