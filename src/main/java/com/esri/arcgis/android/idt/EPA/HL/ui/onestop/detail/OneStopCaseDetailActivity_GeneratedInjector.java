/*
 * Injection method that the activity component exposes for OneStopCaseDetailActivity;
 * Hilt_OneStopCaseDetailActivity.inject casts its component to this type and calls it once.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OneStopCaseDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OneStopCaseDetailActivity_GeneratedInjector {
  void injectOneStopCaseDetailActivity(OneStopCaseDetailActivity oneStopCaseDetailActivity);
}
