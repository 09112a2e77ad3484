/*
 * Hilt entry point, installed in the activity component, through which Hilt's generated base class
 * has Dagger inject a CEMSActivity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CEMSActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CEMSActivity_GeneratedInjector {
  void injectCEMSActivity(CEMSActivity cemsActivity);
}
