/*
 * Base class for SelectSiteActivity that builds an ActivityComponentManager on first use and fills
 * the subclass's injected fields once the activity's context is available. The constructor
 * registers a context-available listener that calls inject. inject casts the component from
 * generatedComponent to SelectSiteActivity_GeneratedInjector and passes the activity to it.
 * componentManagerInternal creates the manager once under a lock and then keeps returning it.
 * getDefaultViewModelProviderFactory routes ViewModel creation through DefaultViewModelFactories.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_SelectSiteActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a manager assigned inside the lock is seen fully by threads that take the
   * unlocked first null check.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures injection runs at most once per instance, however many times inject is called.
   */
  private boolean injected = false;

  public Hilt_SelectSiteActivity() {
    // Injection is deferred to the context-available callback, which runs during super.onCreate,
    // so mSettingApiHelper is set before SelectSiteActivity.onCreate calls loadSiteInfo.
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
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  /**
   * Overridable hook; componentManagerInternal calls it at most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  /**
   * Every call after the first returns the same manager; the inner null check keeps two racing
   * threads from each creating one.
   */
  public final ActivityComponentManager componentManagerInternal() {
    // Double-check locking to avoid redundant creation of the ActivityComponentManager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Setting the flag before the injector call makes a nested inject call during injection a
      // no-op.
      injected = true;
      ((SelectSiteActivity_GeneratedInjector) this.generatedComponent()).injectSelectSiteActivity((SelectSiteActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels come from DefaultViewModelFactories.getActivityFactory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
