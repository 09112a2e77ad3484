/*
 * Supplies SystemReportActivity's dependency injection. The constructor registers a
 * context-available listener that runs inject(), which asks the activity's component to fill
 * SystemReportActivity's injected fields. The component manager is created lazily and at most
 * once, under double-checked locking. The same manager backs generatedComponent() and the default
 * ViewModel factory.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.system_report;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_SystemReportActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked first check in getComponentManager() sees a fully built manager,
   * not a partly constructed one.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so the component fills the fields only on the first call, even if the
   * context-available callback runs again.
   */
  private boolean injected = false;

  public Hilt_SystemReportActivity() {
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

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so ViewModels requested by this activity are created through
    // the activity factory from DefaultViewModelFactories.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a second inject() call made during injection
      // does nothing.
      injected = true;
      ((SystemReportActivity_GeneratedInjector) this.generatedComponent()).injectSystemReportActivity((SystemReportActivity) this);
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
