/*
 * Hilt entry point installed in the fragment component; Hilt_StationsFragment.inject casts the
 * component to it and calls injectStationsFragment once to fill StationsFragment's fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.stations;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = StationsFragment.class)
@GeneratedEntryPoint
public interface StationsFragment_GeneratedInjector {
  void injectStationsFragment(StationsFragment stationsFragment);
}
