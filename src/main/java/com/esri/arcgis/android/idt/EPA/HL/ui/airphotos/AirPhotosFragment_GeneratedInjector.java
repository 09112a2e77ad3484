/*
 * Hilt entry point on the fragment component whose single method injects AirPhotosFragment's
 * @Inject fields when the fragment is attached.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AirPhotosFragment.class
)
public interface AirPhotosFragment_GeneratedInjector {
  void injectAirPhotosFragment(AirPhotosFragment airPhotosFragment);
}
