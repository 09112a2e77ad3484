/*
 * Subcomponent builder type for the activity-retained component, adding nothing to Hilt's
 * ActivityRetainedComponentBuilder.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

@Subcomponent.Builder
interface HLApplication_HiltComponents$ActivityRetainedC$Builder extends ActivityRetainedComponentBuilder {
}
