package com.esri.arcgis.android.idt.EPA.HL;

import javax.inject.Provider;

public final class ActivityRetainedLifecycleProvider implements Provider {
  @Override
  public Object get() {
    // Returns a new d_2 on every call and holds no state.
    return new dagger.hilt.android.internal.lifecycle.d_2();
  }
}
