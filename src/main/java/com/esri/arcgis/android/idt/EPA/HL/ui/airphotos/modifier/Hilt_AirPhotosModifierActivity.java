package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.n_2;
import androidx.appcompat.app.o_2;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import o2.m_2;

abstract class Hilt_AirPhotosModifierActivity extends o_2 implements GeneratedComponentManagerHolder {
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AirPhotosModifierActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * This constructor registers two more context listeners ahead of the injection listener. The
   * no-arg constructor registers only the injection listener.
   */
  public Hilt_AirPhotosModifierActivity(int contentLayoutId) {
    super(contentLayoutId);
    getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new androidx.appcompat.app.m_2(this));
    addOnContextAvailableListener(new n_2(this));
    _initHiltInternal();
  }

  /**
   * Injection is deferred until the activity's context is available, not run in the constructor.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  /**
   * Double-checked locking. The field is volatile, so a manager built under the lock is seen fully
   * by other threads, and at most one is ever created.
   */
  public final a_2 componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * The flag keeps a repeated context-available callback from injecting the same activity twice.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((AirPhotosModifierActivity_GeneratedInjector) generatedComponent()).injectAirPhotosModifierActivity((AirPhotosModifierActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return m_2.k(this, super.getDefaultViewModelProviderFactory());
  }
}
