/*
 * Entry point installed in the activity component; inject in Hilt_MainActivity casts the component
 * to this type to call injectMainActivity on the activity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity ActivityMain);
}
