/*
 * Hilt entry point installed in ActivityComponent. Hilt_LanguagesSettingActivity.inject casts the
 * activity component to this type and calls injectLanguagesSettingActivity to set the activity's
 * @Inject fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LanguagesSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LanguagesSettingActivity_GeneratedInjector {
  void injectLanguagesSettingActivity(LanguagesSettingActivity languagesSettingActivity);
}
