package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

// @generated
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ScooterInfoActivity.class
)
public interface ScooterInfoActivity_GeneratedInjector {
  void injectScooterInfoActivity(ScooterInfoActivity scooterInfoActivity);
}
