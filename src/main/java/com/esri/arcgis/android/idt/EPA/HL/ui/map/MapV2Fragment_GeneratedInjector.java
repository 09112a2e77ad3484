/*
 * Declares the entry point the fragment component uses to inject MapV2Fragment;
 * injectMapV2Fragment takes the fragment whose fields it fills.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MapV2Fragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapV2Fragment_GeneratedInjector {
  void injectMapV2Fragment(MapV2Fragment mapV2Fragment);
}
