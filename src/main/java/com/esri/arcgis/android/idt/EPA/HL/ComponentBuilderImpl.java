package com.esri.arcgis.android.idt.EPA.HL;

/**
 * One builder type serves both the retained and service builder interfaces.
 */
public final class ComponentBuilderImpl
    implements HLApplication_HiltComponents.ActivityRetainedC.Builder,
        HLApplication_HiltComponents.ServiceC.Builder {
  public final SingletonComponentImpl singletonComponent;

  public ComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
