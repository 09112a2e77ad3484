/*
 * Subcomponent builder type for the fragment component, adding nothing to Hilt's
 * FragmentComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$FragmentC$Builder extends FragmentComponentBuilder {
}
