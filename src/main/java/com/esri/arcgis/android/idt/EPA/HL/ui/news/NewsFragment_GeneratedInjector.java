/*
 * Declares the injection method that the fragment component exposes for NewsFragment; installing
 * it in FragmentComponent makes that component castable to this type.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.news;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewsFragment_GeneratedInjector {
  void injectNewsFragment(NewsFragment newsFragment);
}
