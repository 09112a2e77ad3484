/*
 * Hilt entry point installed in FragmentComponent. Its one method injects a
 * FeedbackDialogFragment's @Inject fields, here mapApiHelper, from that component's bindings.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FeedbackDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FeedbackDialogFragment_GeneratedInjector {
  void injectFeedbackDialogFragment(FeedbackDialogFragment feedbackDialogFragment);
}
