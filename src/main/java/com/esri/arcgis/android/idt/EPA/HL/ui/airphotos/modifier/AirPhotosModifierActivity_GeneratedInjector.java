/*
 * Declares the injection method Hilt installs in ActivityComponent, tied by OriginatingElement to
 * AirPhotosModifierActivity, through which that activity's fields are injected.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AirPhotosModifierActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AirPhotosModifierActivity_GeneratedInjector {
  void injectAirPhotosModifierActivity(AirPhotosModifierActivity airPhotosModifierActivity);
}
