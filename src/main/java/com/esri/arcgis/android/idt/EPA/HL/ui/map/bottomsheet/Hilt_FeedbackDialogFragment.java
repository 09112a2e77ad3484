/*
 * Sets up Hilt dependency injection for the feedback bottom sheet fragment that extends this
 * class. Attaching builds a wrapped context tied to this fragment and then performs field
 * injection through a component manager that is created on first request. Context lookups,
 * inflated views and default ViewModels all go through that manager's component. Injection happens
 * once per instance, and reattaching to another activity is rejected.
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

abstract class Hilt_FeedbackDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Created once and kept; lets getContext hand out a context that carries this fragment's
     * component.
     */
    private ContextWrapper componentContext;
    private final Object componentManagerLock = new Object();
    /**
     * When set, getContext returns the stored wrapper even if the fragment is detached, instead of
     * null.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile pairs with the lock below so concurrent callers never observe a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Guards inject so fields are filled at most once.
     */
    private boolean injected = false;

    public Hilt_FeedbackDialogFragment() {
    }

    public Hilt_FeedbackDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Wrapper creation and the flag read happen together only on the first call; later
            // attaches leave both unchanged.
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
        // A detached fragment yields null, matching the platform contract, unless the fix is
        // disabled.
        if (super.getContext() != null || this.disableGetContextFix) {
            this.initializeComponentContext();
            return this.componentContext;
        } else {
            return null;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            // Setting the flag first makes repeated calls harmless. The cast to
            // FeedbackDialogFragment means only that subclass may extend this class.
            this.injected = true;
            ((FeedbackDialogFragment_GeneratedInjector) this.generatedComponent()).injectFeedbackDialogFragment((FeedbackDialogFragment) this);
        }

    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context setup precedes injection, so the wrapper is in place before any injected member
        // runs.
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a second attach whose activity differs from the one already wrapped; the first
        // attach always passes because the wrapper is still null.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a clone bound to a wrapper around the inflater, so inflated views can reach this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getOrCreateComponentManager() {
        // Lock is only taken while the manager is missing; the inner recheck ensures a single
        // creation under contention.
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
