/*
 * Hilt base for AirPhotosShareActivity. Its constructor registers a context-available listener, so
 * injection runs as soon as the activity receives its context, before onCreate's body runs.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity;

abstract class Hilt_AirPhotosShareActivity extends LoginFragmentActivity {
  private boolean injected = false;

  public Hilt_AirPhotosShareActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag guards against a second call, since the base class may also call inject.
    if (!injected) {
      injected = true;
      ((AirPhotosShareActivity_GeneratedInjector) generatedComponent()).injectAirPhotosShareActivity((AirPhotosShareActivity) this);
    }
  }
}
