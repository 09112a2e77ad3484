/*
 * Sets up Hilt field injection for LoginFragmentActivity. The constructor registers a
 * context-available listener that calls inject. Inject gets the activity component through a
 * lazily built ActivityComponentManager and passes this activity to
 * LoginFragmentActivity_GeneratedInjector. The injected flag makes that happen at most once per
 * instance. ViewModel lookups go through Hilt's factory, which wraps the default one.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_LoginFragmentActivity extends BaseActivity
        implements GeneratedComponentManagerHolder {

    /**
     * Volatile, so that a manager assigned under the lock is seen fully built by threads that read
     * it without taking the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_LoginFragmentActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists. The
        // second check, inside the lock, stops two threads that both saw null from building two
        // managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((LoginFragmentActivity_GeneratedInjector) generatedComponent())
                    .injectLoginFragmentActivity((LoginFragmentActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
