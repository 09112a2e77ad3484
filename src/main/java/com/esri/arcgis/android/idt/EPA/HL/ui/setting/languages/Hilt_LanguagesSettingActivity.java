/*
 * Hilt base class for LanguagesSettingActivity. The constructor registers a context-available
 * listener, so inject runs during super.onCreate and settings is set before the subclass reads it.
 * inject casts the activity component to LanguagesSettingActivity_GeneratedInjector and fills the
 * fields. The component manager is built lazily, at most once per instance, under double-checked
 * locking. The default ViewModel factory is wrapped so Hilt can supply view models.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_LanguagesSettingActivity extends BaseActivity implements
    GeneratedComponentManagerHolder {
  /**
   * volatile, so the unlocked null check in requireComponentManager cannot see a partly built
   * manager written by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject from running the injection twice if it is called again.
   */
  private boolean injected = false;

  public Hilt_LanguagesSettingActivity() {
    _initHiltInternal();
  }

  /**
   * Injects the dependencies as soon as a context is available.
   */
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
    return requireComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager requireComponentManager() {
    // The second null check inside the lock stops two threads that both passed the first check
    // from creating two managers.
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
    return requireComponentManager();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt-provided view models get their dependencies. Other view
    // models fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((LanguagesSettingActivity_GeneratedInjector) this.generatedComponent()).injectLanguagesSettingActivity((LanguagesSettingActivity) this);
    }
  }
}
