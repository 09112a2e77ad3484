/*
 * Hilt entry point installed in ActivityComponent. Casting the activity component to this type and
 * calling injectSystemSettingActivity sets the activity's @Inject fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SystemSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SystemSettingActivity_GeneratedInjector {
  void injectSystemSettingActivity(SystemSettingActivity systemSettingActivity);
}
