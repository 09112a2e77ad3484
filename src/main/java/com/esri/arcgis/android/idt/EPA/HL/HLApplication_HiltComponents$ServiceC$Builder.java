/*
 * Subcomponent builder type for the service component, adding nothing to Hilt's
 * ServiceComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ServiceC$Builder extends ServiceComponentBuilder {
}
