/*
 * Fills the single injected field of SelectSiteActivity, mSettingApiHelper, from a provider given
 * at construction. injectMembers fetches the value and assigns it through the static
 * injectMSettingApiHelper, which can also be called alone.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;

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
public final class SelectSiteActivity_MembersInjector implements MembersInjector<SelectSiteActivity> {
  private final Provider<SettingsApiHelper> mSettingApiHelperProvider;

  public SelectSiteActivity_MembersInjector(
      Provider<SettingsApiHelper> mSettingApiHelperProvider) {
    this.mSettingApiHelperProvider = mSettingApiHelperProvider;
  }

  public static MembersInjector<SelectSiteActivity> create(
      Provider<SettingsApiHelper> mSettingApiHelperProvider) {
    return new SelectSiteActivity_MembersInjector(mSettingApiHelperProvider);
  }

  @Override
  public void injectMembers(SelectSiteActivity instance) {
    // The provider is queried at each injection, so the scope of the provider decides whether the
    // same helper is shared.
    injectMSettingApiHelper(instance, mSettingApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.SelectSiteActivity.mSettingApiHelper")
  public static void injectMSettingApiHelper(SelectSiteActivity instance,
      SettingsApiHelper mSettingApiHelper) {
    // Writes the package-visible field directly, so the field must not be private.
    instance.mSettingApiHelper = mSettingApiHelper;
  }
}
