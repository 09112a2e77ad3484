/*
 * Fills the fragment's @Inject field: it keeps a Provider of MapApiHelper and, on each
 * injectMembers call, asks the provider for an instance and writes it into mapApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FeedbackDialogFragment_MembersInjector implements MembersInjector<FeedbackDialogFragment> {
  private final Provider<MapApiHelper> mapApiHelperProvider;

  public FeedbackDialogFragment_MembersInjector(Provider<MapApiHelper> mapApiHelperProvider) {
    this.mapApiHelperProvider = mapApiHelperProvider;
  }

  public static MembersInjector<FeedbackDialogFragment> create(
      Provider<MapApiHelper> mapApiHelperProvider) {
    return new FeedbackDialogFragment_MembersInjector(mapApiHelperProvider);
  }

  @Override
  public void injectMembers(FeedbackDialogFragment instance) {
    // Calls the provider's get on each injection, so the fragment receives whatever instance that
    // binding's scope supplies.
    injectMapApiHelper(instance, mapApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment.mapApiHelper")
  public static void injectMapApiHelper(FeedbackDialogFragment instance,
      MapApiHelper mapApiHelper) {
    // Assigns the field directly from this package, which is why mapApiHelper in the fragment
    // cannot be private.
    instance.mapApiHelper = mapApiHelper;
  }
}
