/*
 * Sets the settings field of LanguagesSettingActivity from a Provider of AppSettingsPreference.
 * injectMembers takes one instance from the provider per call and passes it to the static
 * injectSettings. That method assigns the package-visible field directly, so the field cannot be
 * made private.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages;

import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LanguagesSettingActivity_MembersInjector implements MembersInjector<LanguagesSettingActivity> {
  private final Provider<AppSettingsPreference> settingsProvider;

  public LanguagesSettingActivity_MembersInjector(
      Provider<AppSettingsPreference> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<LanguagesSettingActivity> create(
      Provider<AppSettingsPreference> settingsProvider) {
    return new LanguagesSettingActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(LanguagesSettingActivity instance) {
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Static, so a caller that already holds an AppSettingsPreference can set the field without a
   * provider.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages.LanguagesSettingActivity.settings")
  public static void injectSettings(LanguagesSettingActivity instance,
      AppSettingsPreference settings) {
    instance.settings = settings;
  }
}
