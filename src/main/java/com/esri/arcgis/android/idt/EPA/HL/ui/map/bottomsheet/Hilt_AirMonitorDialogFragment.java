/*
 * Sets up Hilt dependency injection for the air-monitor bottom sheet fragment, which extends this
 * class. On attach, either onAttach overload wraps the host context in a fragment-scoped wrapper
 * and then injects fields through the fragment component. That component is built lazily on first
 * use and reused afterward. getContext, the layout inflater and the default ViewModel factory all
 * route through it, so views and ViewModels created later share one dependency graph. The wrapper
 * and the injected flag are set once per instance, and a second attach to a different activity
 * fails the state check.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

abstract class Hilt_AirMonitorDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach, or on the first getContext call while attached, and reused from
     * then on.
     */
    private ContextWrapper componentContext;
    private final Object componentManagerLock = new Object();
    /**
     * Read from the host context when the wrapper is built; when true, getContext keeps returning
     * the wrapper after the fragment has lost its host.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile so the unlocked first null check in getOrCreateComponentManager sees a fully
     * assigned manager published by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    public Hilt_AirMonitorDialogFragment() {
    }

    public Hilt_AirMonitorDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    public GeneratedComponentManager componentManager() {
        return this.getOrCreateComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.getOrCreateComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment has no host, unless the flag is set, in which case the
        // existing wrapper is returned.
        if (super.getContext() != null || this.disableGetContextFix) {
            this.initializeComponentContext();
            return this.componentContext;
        } else {
            return null;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform factory so ViewModels requested from this fragment can receive
        // injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag is set before injecting, so a second onAttach call does nothing. The casts
        // require the component to implement the air-monitor injector and this instance to be an
        // AirMonitorDialogFragment.
        if (!this.injected) {
            this.injected = true;
            ((AirMonitorDialogFragment_GeneratedInjector) this.generatedComponent()).injectAirMonitorDialogFragment((AirMonitorDialogFragment) this);
        }

    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, so it already exists by the time injected members
        // run.
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, when no wrapper exists, or when the existing wrapper
        // resolves to this same activity. A wrapper tied to activity A followed by attach to
        // activity B throws.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a fragment-aware context, so views inflated for this fragment
        // resolve Hilt bindings through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getOrCreateComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check keeps two racing threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }
}
