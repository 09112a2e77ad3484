/*
 * Sets the @Inject field of SystemSettingActivity from a Provider of AppSettingsPreference.
 * injectMembers asks the provider for an instance on each call and hands it to the static
 * injectAppSettingsPreference. That method writes appSettingsPreference directly, which is why the
 * field is package-visible and not private.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SystemSettingActivity_MembersInjector implements MembersInjector<SystemSettingActivity> {
  /**
   * Queried once per injectMembers call, so each injection takes whatever instance the provider
   * returns at that moment.
   */
  private final Provider<AppSettingsPreference> appSettingsPreferenceProvider;

  public SystemSettingActivity_MembersInjector(
      Provider<AppSettingsPreference> appSettingsPreferenceProvider) {
    this.appSettingsPreferenceProvider = appSettingsPreferenceProvider;
  }

  public static MembersInjector<SystemSettingActivity> create(
      Provider<AppSettingsPreference> appSettingsPreferenceProvider) {
    return new SystemSettingActivity_MembersInjector(appSettingsPreferenceProvider);
  }

  @Override
  public void injectMembers(SystemSettingActivity instance) {
    injectAppSettingsPreference(instance, appSettingsPreferenceProvider.get());
  }

  /**
   * The static form lets a caller that already holds an AppSettingsPreference set the field
   * without going through a provider.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity.appSettingsPreference")
  public static void injectAppSettingsPreference(SystemSettingActivity instance,
      AppSettingsPreference appSettingsPreference) {
    instance.appSettingsPreference = appSettingsPreference;
  }
}
