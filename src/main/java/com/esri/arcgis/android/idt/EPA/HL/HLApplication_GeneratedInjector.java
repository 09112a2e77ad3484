/*
 * Entry point in the singleton component whose one method injects an HLApplication; HLApplication
 * casts its generated component to this type to call it.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = HLApplication.class)
@GeneratedEntryPoint
public interface HLApplication_GeneratedInjector {
    void injectHLApplication(HLApplication paramHLApplication);
}
