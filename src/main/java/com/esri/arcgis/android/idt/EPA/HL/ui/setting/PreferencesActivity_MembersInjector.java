/*
 * Fills the four injected fields of a PreferencesActivity from providers supplied at construction.
 * injectMembers asks each provider for a value and assigns it through a static per-field method.
 * The order is settings API helper, fused location manager, settings preference, then one-stop API
 * helper. The static methods can also be called alone to set a single field, and they write
 * directly into the package-visible field.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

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
public final class PreferencesActivity_MembersInjector implements MembersInjector<PreferencesActivity> {
  // Providers are stored instead of values, so each injectMembers call obtains new or shared
  // instances depending on how each provider is scoped.
  private final Provider<SettingsApiHelper> mSettingsApiHelperProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  private final Provider<AppSettingsPreference> settingsPreferenceProvider;

  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  public PreferencesActivity_MembersInjector(
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    this.mSettingsApiHelperProvider = mSettingsApiHelperProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
  }

  // Static factory that passes the providers to the constructor unchanged; the argument order must
  // match the constructor's.
  public static MembersInjector<PreferencesActivity> create(
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    return new PreferencesActivity_MembersInjector(mSettingsApiHelperProvider, fusedLocationManagerProvider, settingsPreferenceProvider, oneStopApiHelperProvider);
  }

  @Override
  public void injectMembers(PreferencesActivity instance) {
    // Each provider's get runs at injection time; if one throws, the exception propagates and the
    // fields after it stay unset.
    injectMSettingsApiHelper(instance, mSettingsApiHelperProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
    injectSettingsPreference(instance, settingsPreferenceProvider.get());
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
  }

  // The annotation names the fully qualified field that this method writes.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity.mSettingsApiHelper")
  public static void injectMSettingsApiHelper(PreferencesActivity instance,
      SettingsApiHelper mSettingsApiHelper) {
    // Plain assignment, so the target field must not be private and must be visible from this
    // package.
    instance.mSettingsApiHelper = mSettingsApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity.fusedLocationManager")
  public static void injectFusedLocationManager(PreferencesActivity instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity.settingsPreference")
  public static void injectSettingsPreference(PreferencesActivity instance,
      AppSettingsPreference settingsPreference) {
    instance.settingsPreference = settingsPreference;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity.oneStopApiHelper")
  public static void injectOneStopApiHelper(PreferencesActivity instance,
      OneStopApiHelper oneStopApiHelper) {
    instance.oneStopApiHelper = oneStopApiHelper;
  }
}
