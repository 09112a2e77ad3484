/*
 * Subcomponent builder type for the ViewModel component, adding nothing to
 * ViewModelComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ViewModelC$Builder extends ViewModelComponentBuilder {
}
