/*
 * Sets UnBindOneStopDialog's single injected field: injectMembers takes one helper from the
 * provider on each call and assigns it directly to oneStopApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UnBindOneStopDialog_MembersInjector implements MembersInjector<UnBindOneStopDialog> {
  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  public UnBindOneStopDialog_MembersInjector(Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
  }

  public static MembersInjector<UnBindOneStopDialog> create(
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    // Only stores the provider; nothing is fetched until injectMembers runs.
    return new UnBindOneStopDialog_MembersInjector(oneStopApiHelperProvider);
  }

  @Override
  public void injectMembers(UnBindOneStopDialog instance) {
    // The provider is asked on every injection, so whether dialogs share one helper depends on how
    // the helper is bound.
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.onestop.UnBindOneStopDialog.oneStopApiHelper")
  public static void injectOneStopApiHelper(UnBindOneStopDialog instance,
      OneStopApiHelper oneStopApiHelper) {
    // Plain field write, which works because the field is package-private and this class is in the
    // same package.
    instance.oneStopApiHelper = oneStopApiHelper;
  }
}
