/*
 * Supplies Dagger Hilt injection for InspectionTutorialActivity. Construction registers a callback
 * so inject() runs when the activity receives its Context. inject() fetches the component through
 * the lazily built ActivityComponentManager, casts it to the activity's injector and injects the
 * subclass a single time. The inherited ViewModel factory is wrapped with Hilt's so Hilt-provided
 * view models can be created.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_InspectionTutorialActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so a repeated inject() call returns without injecting again.
     */
    private boolean injected = false;

    public Hilt_InspectionTutorialActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_InspectionTutorialActivity.this.inject();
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
        // The superclass factory becomes the delegate for view models Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((InspectionTutorialActivity_GeneratedInjector)generatedComponent()).injectInspectionTutorialActivity((InspectionTutorialActivity)this);
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking on componentManagerLock: the first caller to get the lock with
        // the field still null creates the manager, and the volatile field lets later callers read
        // it without locking.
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
