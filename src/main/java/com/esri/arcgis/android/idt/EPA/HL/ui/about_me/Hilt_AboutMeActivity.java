/*
 * Base class that sits between BaseActivity and AboutMeActivity and performs Hilt injection. The
 * constructor registers a context-available listener that calls inject. inject obtains the
 * activity component through a lazily created ActivityComponentManager. It then casts the
 * component to AboutMeActivity_GeneratedInjector to fill the fields. Injection therefore happens
 * before AboutMeActivity.onCreate reads mHomePageApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.about_me;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_AboutMeActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AboutMeActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener fires when the activity gets its context, early in onCreate, so injected fields
    // are ready before subclass code runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return ensureComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager ensureComponentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the lock makes only one thread create it.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return ensureComponentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels requested by this activity can be built by Hilt.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag makes injection run at most once even if the context listener fires again.
    if (!injected) {
      injected = true;
      ((AboutMeActivity_GeneratedInjector) generatedComponent()).injectAboutMeActivity(((AboutMeActivity) this));
    }
  }
}
