/*
 * Hilt entry point on the activity component whose single method injects AboutMeActivity's @Inject
 * fields; Hilt_AboutMeActivity casts the component to it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.about_me;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AboutMeActivity.class
)
public interface AboutMeActivity_GeneratedInjector {
  void injectAboutMeActivity(AboutMeActivity aboutMeActivity);
}
