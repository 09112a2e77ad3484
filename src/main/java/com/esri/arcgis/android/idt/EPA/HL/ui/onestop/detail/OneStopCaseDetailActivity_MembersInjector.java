/*
 * Sets OneStopCaseDetailActivity's single injected field: injectMembers fetches one helper from
 * the provider each time it is called and assigns it to oneStopApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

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
public final class OneStopCaseDetailActivity_MembersInjector implements MembersInjector<OneStopCaseDetailActivity> {
  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  public OneStopCaseDetailActivity_MembersInjector(
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
  }

  public static MembersInjector<OneStopCaseDetailActivity> create(
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    // Wraps the provider without fetching anything; the helper is obtained only when injectMembers
    // runs.
    return new OneStopCaseDetailActivity_MembersInjector(oneStopApiHelperProvider);
  }

  @Override
  public void injectMembers(OneStopCaseDetailActivity instance) {
    // Goes through the static method, which can also be called on its own with any helper
    // instance.
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity.oneStopApiHelper")
  public static void injectOneStopApiHelper(OneStopCaseDetailActivity instance,
      OneStopApiHelper oneStopApiHelper) {
    // Direct assignment, which works because the field is package-private and this class shares
    // its package.
    instance.oneStopApiHelper = oneStopApiHelper;
  }
}
