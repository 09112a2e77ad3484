package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class ActivityRetainedLifecycleProvider implements Provider {
  @Override
  public Object get() {
    // Returns a new RetainedLifecycleImpl on every call and holds no state.
    return new RetainedLifecycleImpl();
  }
}
