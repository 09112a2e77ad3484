/*
 * Fills the five dependency fields of a MainActivity. Each instance keeps one Provider per
 * dependency; injectMembers asks every provider for a value and hands it to the matching static
 * setter, which assigns the field directly. Whether get returns a shared or a fresh object depends
 * on how each type is bound, not on this class. Because the setters write fields directly, those
 * MainActivity fields must stay non-private and keep the names recorded in the
 * InjectedFieldSignature annotations.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than values, so nothing is obtained until injectMembers runs.
   */
  private final Provider<WebServiceHelper> mWebServiceHelperProvider;

  private final Provider<NewsApiHelper> mNewsApiHelperProvider;

  private final Provider<SettingsApiHelper> mSettingApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsSharedPreferenceProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  public MainActivity_MembersInjector(Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<NewsApiHelper> mNewsApiHelperProvider,
      Provider<SettingsApiHelper> mSettingApiHelperProvider,
      Provider<AppSettingsPreference> settingsSharedPreferenceProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    this.mWebServiceHelperProvider = mWebServiceHelperProvider;
    this.mNewsApiHelperProvider = mNewsApiHelperProvider;
    this.mSettingApiHelperProvider = mSettingApiHelperProvider;
    this.settingsSharedPreferenceProvider = settingsSharedPreferenceProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking providers in the same order: web service,
   * news, settings, preferences, location.
   */
  public static MembersInjector<MainActivity> create(
      Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<NewsApiHelper> mNewsApiHelperProvider,
      Provider<SettingsApiHelper> mSettingApiHelperProvider,
      Provider<AppSettingsPreference> settingsSharedPreferenceProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    return new MainActivity_MembersInjector(mWebServiceHelperProvider, mNewsApiHelperProvider, mSettingApiHelperProvider, settingsSharedPreferenceProvider, fusedLocationManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in a fixed order, web service first and location manager last; each provider
    // is queried once per call, so injecting the same activity twice asks for values again and
    // overwrites the fields.
    injectMWebServiceHelper(instance, mWebServiceHelperProvider.get());
    injectMNewsApiHelper(instance, mNewsApiHelperProvider.get());
    injectMSettingApiHelper(instance, mSettingApiHelperProvider.get());
    injectSettingsSharedPreference(instance, settingsSharedPreferenceProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
  }

  /**
   * Public and static so a single field can be injected without building this object; the
   * annotation names the exact field written.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity.fusedLocationManager")
  public static void injectFusedLocationManager(MainActivity instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity.mNewsApiHelper")
  public static void injectMNewsApiHelper(MainActivity instance, NewsApiHelper mNewsApiHelper) {
    instance.mNewsApiHelper = mNewsApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity.mSettingApiHelper")
  public static void injectMSettingApiHelper(MainActivity instance,
      SettingsApiHelper mSettingApiHelper) {
    instance.mSettingApiHelper = mSettingApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity.mWebServiceHelper")
  public static void injectMWebServiceHelper(MainActivity instance,
      WebServiceHelper mWebServiceHelper) {
    instance.mWebServiceHelper = mWebServiceHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity.settingsSharedPreference")
  public static void injectSettingsSharedPreference(MainActivity instance,
      AppSettingsPreference settingsSharedPreference) {
    instance.settingsSharedPreference = settingsSharedPreference;
  }
}
