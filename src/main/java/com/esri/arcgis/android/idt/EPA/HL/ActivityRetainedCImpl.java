package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * This is the parent of the activity components built by activityComponentBuilder(). It holds the singleton component and
 * one lifecycle provider.
 */
public final class ActivityRetainedCImpl
    implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedCImpl activityRetainedCImpl = this;

  public final Provider provideActivityRetainedLifecycleProvider;

  public ActivityRetainedCImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
    // The provider is created once, here, and wrapped by DoubleCheck.provider.
    // getActivityRetainedLifecycle() always reads through this wrapped instance.
    this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider());
  }

  @Override
  public ActivityFragmentComponentBuilder activityComponentBuilder() {
    // This is the two-argument form. Unlike ActivityComponentImpl.fragmentComponentBuilder(), no
    // activity component is passed.
    return new ActivityFragmentComponentBuilder(singletonComponent, activityRetainedCImpl);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // The raw Provider yields Object. Any other type fails here with ClassCastException.
    return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
  }

}
