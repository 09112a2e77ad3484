/*
 * Injection method that the fragment component exposes for UnBindOneStopDialog;
 * Hilt_UnBindOneStopDialog.inject casts its component to this type and calls it once per instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UnBindOneStopDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UnBindOneStopDialog_GeneratedInjector {
  void injectUnBindOneStopDialog(UnBindOneStopDialog unBindOneStopDialog);
}
