/*
 * Sets eight dependencies onto an InformationFragment by assigning its fields directly. Each field
 * has its own Provider, which is passed in through the constructor or the static create method and
 * kept for the injector's lifetime. injectMembers asks each provider for a value once per call and
 * hands it to the matching static inject method. Those static methods can also be called on their
 * own to set one field without touching the others.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class InformationFragment_MembersInjector implements MembersInjector<InformationFragment> {
  /**
   * Providers are held rather than values, so each injectMembers call gets its values afresh.
   * Whether a call yields a new object or a shared one depends on how the provider was bound.
   */
  private final Provider<WebServiceHelper> mWebServiceProvider;

  private final Provider<SettingsApiHelper> mSettingsApiHelperProvider;

  private final Provider<HomePageApiHelper> homePageApiHelperProvider;

  private final Provider<HLSQLHelper> hlsqlHelperProvider;

  /**
   * This provider and appSettingsPreferenceProvider both supply AppSettingsPreference, but for two
   * different fragment fields. Each is asked separately, so the two fields hold the same object
   * only if both providers return it.
   */
  private final Provider<AppSettingsPreference> settingsSharedPreferenceProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  private final Provider<AppSettingsPreference> appSettingsPreferenceProvider;

  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  /**
   * Stores the providers unchanged and calls none of them, so no dependency is created until
   * injectMembers runs. The argument order must match the order that create passes them in.
   */
  public InformationFragment_MembersInjector(Provider<WebServiceHelper> mWebServiceProvider,
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<HomePageApiHelper> homePageApiHelperProvider,
      Provider<HLSQLHelper> hlsqlHelperProvider,
      Provider<AppSettingsPreference> settingsSharedPreferenceProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AppSettingsPreference> appSettingsPreferenceProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    this.mWebServiceProvider = mWebServiceProvider;
    this.mSettingsApiHelperProvider = mSettingsApiHelperProvider;
    this.homePageApiHelperProvider = homePageApiHelperProvider;
    this.hlsqlHelperProvider = hlsqlHelperProvider;
    this.settingsSharedPreferenceProvider = settingsSharedPreferenceProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
    this.appSettingsPreferenceProvider = appSettingsPreferenceProvider;
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
  }

  /**
   * Forwards all eight providers to the constructor in the same positional order. Two parameters
   * share the AppSettingsPreference type, so swapping them still compiles but puts each preference
   * into the other field.
   */
  public static MembersInjector<InformationFragment> create(
      Provider<WebServiceHelper> mWebServiceProvider,
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<HomePageApiHelper> homePageApiHelperProvider,
      Provider<HLSQLHelper> hlsqlHelperProvider,
      Provider<AppSettingsPreference> settingsSharedPreferenceProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AppSettingsPreference> appSettingsPreferenceProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    return new InformationFragment_MembersInjector(mWebServiceProvider, mSettingsApiHelperProvider, homePageApiHelperProvider, hlsqlHelperProvider, settingsSharedPreferenceProvider, fusedLocationManagerProvider, appSettingsPreferenceProvider, oneStopApiHelperProvider);
  }

  /**
   * Fills the eight fields in a fixed order and calls get() on each provider exactly once per
   * call. If a provider throws, the sequence stops and the fields after it stay unassigned. A
   * second call reassigns every field with new get() results.
   */
  @Override
  public void injectMembers(InformationFragment instance) {
    injectMWebService(instance, mWebServiceProvider.get());
    injectMSettingsApiHelper(instance, mSettingsApiHelperProvider.get());
    injectHomePageApiHelper(instance, homePageApiHelperProvider.get());
    injectHlsqlHelper(instance, hlsqlHelperProvider.get());
    injectSettingsSharedPreference(instance, settingsSharedPreferenceProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
    injectAppSettingsPreference(instance, appSettingsPreferenceProvider.get());
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
  }

  /**
   * Each static inject method writes one field straight onto the fragment, so that field must stay
   * non-private and reachable from this package. The annotation records the fully qualified name
   * of the field it targets.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.mWebService")
  public static void injectMWebService(InformationFragment instance, WebServiceHelper mWebService) {
    instance.mWebService = mWebService;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.mSettingsApiHelper")
  public static void injectMSettingsApiHelper(InformationFragment instance,
      SettingsApiHelper mSettingsApiHelper) {
    instance.mSettingsApiHelper = mSettingsApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.homePageApiHelper")
  public static void injectHomePageApiHelper(InformationFragment instance,
      HomePageApiHelper homePageApiHelper) {
    instance.homePageApiHelper = homePageApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.hlsqlHelper")
  public static void injectHlsqlHelper(InformationFragment instance, HLSQLHelper hlsqlHelper) {
    instance.hlsqlHelper = hlsqlHelper;
  }

  /**
   * settingsSharedPreference and appSettingsPreference are separate fields of the same type, so
   * keep each one tied to its own provider.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.settingsSharedPreference")
  public static void injectSettingsSharedPreference(InformationFragment instance,
      AppSettingsPreference settingsSharedPreference) {
    instance.settingsSharedPreference = settingsSharedPreference;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.fusedLocationManager")
  public static void injectFusedLocationManager(InformationFragment instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.appSettingsPreference")
  public static void injectAppSettingsPreference(InformationFragment instance,
      AppSettingsPreference appSettingsPreference) {
    instance.appSettingsPreference = appSettingsPreference;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment.oneStopApiHelper")
  public static void injectOneStopApiHelper(InformationFragment instance,
      OneStopApiHelper oneStopApiHelper) {
    instance.oneStopApiHelper = oneStopApiHelper;
  }
}
