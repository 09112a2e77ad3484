/*
 * Both setters discard their argument and return this builder, so chained calls work while nothing
 * is stored; each build() returns a new ViewModelComponentImpl, which holds no state.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import androidx.lifecycle.SavedStateHandle;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the (empty) view-model component, and is the callback HLApplication hands the Maps SDK.
 */
public final class ViewModelComponentBuilderImpl implements HLApplication_HiltComponents$ViewModelC$Builder, OnMapsSdkInitializedCallback {
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new ViewModelComponentImpl();
    }

    /**
     * Does nothing with the renderer the Maps SDK reports, so registering this callback changes no
     * app state.
     */
    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
    }
}
