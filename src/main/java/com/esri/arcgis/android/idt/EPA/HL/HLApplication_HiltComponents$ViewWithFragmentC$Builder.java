/*
 * Subcomponent builder type for the view-with-fragment component, adding nothing to
 * ViewWithFragmentComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ViewWithFragmentC$Builder extends ViewWithFragmentComponentBuilder {
}
