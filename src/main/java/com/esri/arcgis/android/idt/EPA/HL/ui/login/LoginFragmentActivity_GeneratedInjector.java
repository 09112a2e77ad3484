/*
 * Hilt entry point installed on the activity component. Hilt_LoginFragmentActivity.inject casts
 * the component to this interface and calls it to fill in the activity's injected fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LoginFragmentActivity.class
)
@GeneratedEntryPoint
public interface LoginFragmentActivity_GeneratedInjector {
  void injectLoginFragmentActivity(LoginFragmentActivity unused);
}
