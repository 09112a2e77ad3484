/*
 * Subcomponent builder type for the view component, adding nothing to ViewComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ViewC$Builder extends ViewComponentBuilder {
}
