/*
 * Dagger-generated injector that sets FirebaseMsgReceive's two package-visible @Inject fields from
 * providers. injectMembers asks each provider for a value at the time it is called, so whether the
 * service gets a shared or a new instance depends on how each binding is scoped. The static inject
 * methods each write one field directly. They are tagged with InjectedFieldSignature so Dagger can
 * link each method to its field.
 */
package com.esri.arcgis.android.idt.EPA.HL.firebase;

import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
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
    "KotlinInternalInJava"
})
public final class FirebaseMsgReceive_MembersInjector implements MembersInjector<FirebaseMsgReceive> {
  // Providers are stored instead of values, so nothing is created until injectMembers runs.
  private final Provider<SettingsApiHelper> settingsApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsPreferenceProvider;

  public FirebaseMsgReceive_MembersInjector(
      Provider<SettingsApiHelper> settingsApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    this.settingsApiHelperProvider = settingsApiHelperProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
  }

  public static MembersInjector<FirebaseMsgReceive> create(
      Provider<SettingsApiHelper> settingsApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    return new FirebaseMsgReceive_MembersInjector(settingsApiHelperProvider, settingsPreferenceProvider);
  }

  @Override
  public void injectMembers(FirebaseMsgReceive instance) {
    // settingsApiHelper is set first, then settingsPreference. Neither value is checked for null
    // here.
    injectSettingsApiHelper(instance, settingsApiHelperProvider.get());
    injectSettingsPreference(instance, settingsPreferenceProvider.get());
  }

  // The annotation names the exact field this method writes.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.firebase.FirebaseMsgReceive.settingsApiHelper")
  public static void injectSettingsApiHelper(FirebaseMsgReceive instance,
      SettingsApiHelper settingsApiHelper) {
    instance.settingsApiHelper = settingsApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.firebase.FirebaseMsgReceive.settingsPreference")
  public static void injectSettingsPreference(FirebaseMsgReceive instance,
      AppSettingsPreference settingsPreference) {
    instance.settingsPreference = settingsPreference;
  }
}
