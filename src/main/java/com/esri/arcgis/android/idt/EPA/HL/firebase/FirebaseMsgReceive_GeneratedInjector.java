/*
 * Hilt entry point installed in the service component. Hilt_FirebaseMsgReceive casts its generated
 * component to this interface and calls its single method to fill the service's @Inject fields.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = FirebaseMsgReceive.class
)
public interface FirebaseMsgReceive_GeneratedInjector {
  void injectFirebaseMsgReceive(FirebaseMsgReceive firebaseMsgReceive);
}
