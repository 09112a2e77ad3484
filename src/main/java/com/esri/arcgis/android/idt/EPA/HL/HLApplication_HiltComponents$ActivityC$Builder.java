/*
 * Subcomponent builder type for the activity component, which ActivityFragmentComponentBuilder
 * implements.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ActivityC$Builder extends ActivityComponentBuilder {
}
