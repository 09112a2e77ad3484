/*
 * Hilt base for UnBindOneStopDialog: gives the dialog a fragment-level component and injects its
 * fields when it attaches. onAttach builds a context wrapper over the host context, then inject
 * casts the lazily built component to the dialog's injector interface and fills the fields once.
 * getContext, the layout inflater and the ViewModel factory all go through that wrapper or
 * component, so anything resolved from them sees this fragment's bindings.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.flags.FragmentGetContextFix;

abstract class Hilt_UnBindOneStopDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    /**
     * volatile so the double-checked creation in componentManagerInstance publishes a fully built
     * manager to unlocked readers.
     */
    private volatile FragmentComponentManager componentManager;
    private final java.lang.Object componentManagerLock;
    /**
     * Keeps inject to one pass per instance even though more than one attach path calls it.
     */
    private boolean injected;

    public Hilt_UnBindOneStopDialog() {
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    public Hilt_UnBindOneStopDialog(int contentLayoutId) {
        super(contentLayoutId);
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            Context parentContext = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
            // Read together with the wrapper; when the fix is disabled, getContext keeps returning
            // the wrapper after detach.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    @Override
    public final Object generatedComponent() {
        return this.componentManagerInstance().generatedComponent();
    }

    //未附加時回傳null，除非停用了getContext修正
    @Override
    public Context getContext() {
        // Before attach super.getContext is null, so null is returned unless the fix is disabled;
        // once attached, the same wrapper comes back each time.
        if (super.getContext() != null || this.disableGetContextFix) {
            this.initializeComponentContext();
            return this.componentContext;
        } else {
            return null;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels requested from this dialog can be built with
        // Hilt bindings.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((UnBindOneStopDialog_GeneratedInjector)this.generatedComponent()).injectUnBindOneStopDialog((UnBindOneStopDialog) this);
        }
    }



    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Fragment's onAttach(Context) calls onAttach(Activity) when an activity hosts it, so
        // inject can run twice here; the injected flag makes the second call do nothing.
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with a component wrapper lets views inflated for this dialog find the fragment's
        // component through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public GeneratedComponentManager componentManager() {
        return this.componentManagerInstance();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A wrapper left from an earlier attach must belong to the same activity; a retained
        // dialog reattached to a new activity fails here instead of keeping old bindings.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    public final FragmentComponentManager componentManagerInstance() {
        // The unlocked check skips locking once the manager exists; the second check inside the
        // lock stops two threads from building two managers.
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
}
