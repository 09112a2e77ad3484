/*
 * Declares the Hilt entry point through which the fragment component injects the fields of an
 * AirMonitorDialogFragment.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AirMonitorDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AirMonitorDialogFragment_GeneratedInjector {
  /**
   * Each call fills the given fragment's injected fields from the fragment component's bindings.
   */
  void injectAirMonitorDialogFragment(AirMonitorDialogFragment airMonitorDialogFragment);
}
