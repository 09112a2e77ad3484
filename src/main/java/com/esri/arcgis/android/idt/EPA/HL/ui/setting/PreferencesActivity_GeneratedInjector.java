/*
 * Declares the one injection method exposed by the activity component;
 * Hilt_PreferencesActivity.inject calls it to fill the activity's injected fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PreferencesActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PreferencesActivity_GeneratedInjector {
  void injectPreferencesActivity(PreferencesActivity preferencesActivity);
}
