/*
 * Generated base class of FirebaseMsgReceive. It lazily builds a Hilt service component and
 * injects the subclass in onCreate, before the messaging service's own onCreate. The component
 * manager is created once per instance using double-checked locking. The injected flag makes later
 * inject calls do nothing.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_FirebaseMsgReceive extends FirebaseMessagingService
    implements GeneratedComponentManagerHolder {
  /**
   * volatile makes the manager written inside the lock visible to threads that read it outside the
   * lock.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_FirebaseMsgReceive() {
    super();
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return this.lazyComponentManager();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.lazyComponentManager().generatedComponent();
  }

  /**
   * The flag is set before injection, so a second call returns at once even if the first injection
   * is still in progress.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((FirebaseMsgReceive_GeneratedInjector) this.generatedComponent()).injectFirebaseMsgReceive(((FirebaseMsgReceive) this));
    }
  }

  public final ServiceComponentManager lazyComponentManager() {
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
  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate, so the @Inject fields are set before
    // FirebaseMessagingService starts delivering callbacks.
    inject();
    super.onCreate();
  }
}
