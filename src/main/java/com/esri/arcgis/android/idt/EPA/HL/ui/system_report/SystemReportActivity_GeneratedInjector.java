/*
 * Entry point installed in the activity component. Hilt_SystemReportActivity.inject() casts its
 * component to this interface and calls injectSystemReportActivity to fill the activity's injected
 * fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.system_report;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SystemReportActivity.class)
@GeneratedEntryPoint
public interface SystemReportActivity_GeneratedInjector {
  void injectSystemReportActivity(SystemReportActivity systemReportActivity);
}
