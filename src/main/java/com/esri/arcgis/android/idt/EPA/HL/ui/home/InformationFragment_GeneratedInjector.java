/*
 * Entry-point interface installed in the fragment component; Hilt_InformationFragment.inject casts
 * the component to it and calls its single method to inject an InformationFragment.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = InformationFragment.class
)
@GeneratedEntryPoint
public interface InformationFragment_GeneratedInjector {
  void injectInformationFragment(InformationFragment informationFragment);
}
