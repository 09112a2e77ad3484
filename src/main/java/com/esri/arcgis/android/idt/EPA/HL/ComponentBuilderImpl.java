/*
 * Creates activity-retained components that all share one singleton component. The holder setter
 * does nothing, and build() wraps only that singleton.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the activity-retained component (the service builder is in
 * SingletonComponentImpl.serviceComponentBuilder()).
 */
public final class ComponentBuilderImpl
    implements HLApplication_HiltComponents$ActivityRetainedC$Builder {
  public final SingletonComponentImpl singletonComponent;

  public ComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  /**
   * The holder is discarded. Returning this keeps chained builder calls working.
   */
  @Override
  public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
    return this;
  }

  @Override
  public ActivityRetainedComponent build() {
    // Every call yields a new component with its own lifecycle provider.
    return new ActivityRetainedCImpl(singletonComponent);
  }
}
