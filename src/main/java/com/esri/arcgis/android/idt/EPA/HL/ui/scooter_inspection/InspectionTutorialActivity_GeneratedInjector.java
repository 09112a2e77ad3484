/*
 * Declares the entry point, installed in the activity component, through which
 * InspectionTutorialActivity gets its @Inject fields filled.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = InspectionTutorialActivity.class
)
@GeneratedEntryPoint
public interface InspectionTutorialActivity_GeneratedInjector {
  void injectInspectionTutorialActivity(InspectionTutorialActivity inspectionTutorialActivity);
}
