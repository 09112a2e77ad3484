/*
 * Hilt base for OneStopCaseDetailActivity. The constructor registers a context-available listener.
 * When the activity's context becomes available during creation, that listener calls inject, which
 * casts the lazily built activity component to the activity's injector interface and fills its
 * fields once. Subclass code after super.onCreate can therefore rely on the injected fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_OneStopCaseDetailActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile so a manager built under the lock is fully visible to the unlocked read in
     * componentManagerInstance.
     */
    private volatile ActivityComponentManager componentManager;
    private final java.lang.Object componentManagerLock;
    private boolean injected;

    public Hilt_OneStopCaseDetailActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_OneStopCaseDetailActivity.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManagerInstance().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels of this activity can be created with Hilt
        // bindings.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag keeps injection to one pass even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            //injectOneStopCaseDetailActivity
            ((OneStopCaseDetailActivity_GeneratedInjector)this.generatedComponent()).injectOneStopCaseDetailActivity((OneStopCaseDetailActivity) this);
        }
    }

    public GeneratedComponentManager componentManager(){
        return this.componentManagerInstance();
    }

    public final ActivityComponentManager componentManagerInstance() {
        // Double-checked locking builds the manager once, even when several threads call this at
        // the same time.
        if (this.componentManager == null) {
            Object lock = this.componentManagerLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
