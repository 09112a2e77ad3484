/*
 * Hilt entry point through which the activity component injects InspectionListActivity's @Inject
 * fields, such as scooterApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InspectionListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InspectionListActivity_GeneratedInjector {
  void injectInspectionListActivity(InspectionListActivity unused);
}
