/*
 * Declares the entry point through which Hilt's fragment component injects OneStopMessageFragment;
 * the one method takes the fragment whose fields are to be filled.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OneStopMessageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OneStopMessageFragment_GeneratedInjector {
  void injectOneStopMessageFragment(OneStopMessageFragment oneStopMessageFragment);
}
