package com.esri.arcgis.android.idt.EPA.HL;

import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

/**
 * Declares no members of its own and only carries these two interface types.
 */
public final class ViewModelComponentBuilderImpl implements HLApplication_HiltComponents.ViewModelC.Builder, OnMapsSdkInitializedCallback {
}
