/*
 * Fills the two injected fields of OneStopMessageFragment. injectMembers asks each held Provider
 * for a value and passes it to the matching static setter, which writes the fragment's field
 * directly. The Providers are given once, through the constructor or create, and are only read
 * after that.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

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
public final class OneStopMessageFragment_MembersInjector implements MembersInjector<OneStopMessageFragment> {
  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  private final Provider<AppSettingsPreference> appSettingsPreferenceProvider;

  public OneStopMessageFragment_MembersInjector(Provider<OneStopApiHelper> oneStopApiHelperProvider,
      Provider<AppSettingsPreference> appSettingsPreferenceProvider) {
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
    this.appSettingsPreferenceProvider = appSettingsPreferenceProvider;
  }

  public static MembersInjector<OneStopMessageFragment> create(
      Provider<OneStopApiHelper> oneStopApiHelperProvider,
      Provider<AppSettingsPreference> appSettingsPreferenceProvider) {
    return new OneStopMessageFragment_MembersInjector(oneStopApiHelperProvider, appSettingsPreferenceProvider);
  }

  @Override
  public void injectMembers(OneStopMessageFragment instance) {
    // The API helper is set before the preferences. Each get() asks the Provider anew, so whether
    // the fragment gets a shared or a fresh object depends on that Provider.
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
    injectAppSettingsPreference(instance, appSettingsPreferenceProvider.get());
  }

  // Writes the field directly, so OneStopMessageFragment.oneStopApiHelper must stay visible to
  // this package, and the annotation string must name that same field.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment.oneStopApiHelper")
  public static void injectOneStopApiHelper(OneStopMessageFragment instance,
      OneStopApiHelper oneStopApiHelper) {
    instance.oneStopApiHelper = oneStopApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment.appSettingsPreference")
  public static void injectAppSettingsPreference(OneStopMessageFragment instance,
      AppSettingsPreference appSettingsPreference) {
    instance.appSettingsPreference = appSettingsPreference;
  }
}
