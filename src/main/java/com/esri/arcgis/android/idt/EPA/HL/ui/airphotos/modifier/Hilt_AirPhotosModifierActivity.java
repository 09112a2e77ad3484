/*
 * The base activity builds its dependency component lazily and injects the concrete
 * AirPhotosModifierActivity once, when the activity's context becomes available.
 * componentManagerInternal creates the ActivityComponentManager on first use with double-checked
 * locking, so generatedComponent, componentManager and inject all share a single instance. The
 * default ViewModel factory is wrapped so that view models obtained without an explicit factory
 * also go through the component.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_AirPhotosModifierActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManagerInternal sees a fully built manager
   * once another thread has published it.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AirPhotosModifierActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_AirPhotosModifierActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  /**
   * The listener runs during onCreate, before subclass code in onCreate, so injected fields are
   * set before the subclass reads them; both constructors register it.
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

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  /**
   * The first check avoids locking on every call; the second, under the lock, stops two racing
   * threads from each creating a manager.
   */
  public final ActivityComponentManager componentManagerInternal() {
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
    // The flag is set before injecting, so a repeated context-available callback or a manual call
    // injects only once.
    if (!injected) {
      // The cast only succeeds when this is an AirPhotosModifierActivity, so the class works only
      // as that activity's superclass.
      injected = true;
      ((AirPhotosModifierActivity_GeneratedInjector) generatedComponent()).injectAirPhotosModifierActivity((AirPhotosModifierActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The factory this activity would otherwise use is passed in, and view model creation is
    // routed through the component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
