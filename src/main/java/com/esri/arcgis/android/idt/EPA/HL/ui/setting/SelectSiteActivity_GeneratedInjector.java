/*
 * Declares the one injection method exposed by the activity component;
 * Hilt_SelectSiteActivity.inject calls it to fill the activity's injected field.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SelectSiteActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SelectSiteActivity_GeneratedInjector {
  void injectSelectSiteActivity(SelectSiteActivity selectSiteActivity);
}
