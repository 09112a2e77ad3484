/*
 * Dagger-generated injector that fills four fields of an AirPhotosFragment: web service helper,
 * fused location manager, air-photo API helper and app settings. Each value comes from its own
 * Provider, stored at construction. injectMembers calls get() on each provider once per call and
 * hands the result to a static setter. Each setter assigns the field directly, so the fields must
 * be reachable from this package.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AirPhotosFragment_MembersInjector implements MembersInjector<AirPhotosFragment> {
  /**
   * Providers are stored rather than resolved, so each value is fetched only when injectMembers
   * runs, not when this injector is built.
   */
  private final Provider<WebServiceHelper> mWebServiceHelperProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  private final Provider<AirPhotoApiHelper> airPhotoApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsPreferenceProvider;

  public AirPhotosFragment_MembersInjector(Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AirPhotoApiHelper> airPhotoApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    this.mWebServiceHelperProvider = mWebServiceHelperProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
    this.airPhotoApiHelperProvider = airPhotoApiHelperProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
  }

  /**
   * Static factory equivalent to the constructor; the argument order must match the constructor's.
   */
  public static MembersInjector<AirPhotosFragment> create(
      Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<AirPhotoApiHelper> airPhotoApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    return new AirPhotosFragment_MembersInjector(mWebServiceHelperProvider, fusedLocationManagerProvider, airPhotoApiHelperProvider, settingsPreferenceProvider);
  }

  /**
   * Fields are set in declaration order. If a provider throws, injection stops and the later
   * fields stay unset.
   */
  @Override
  public void injectMembers(AirPhotosFragment instance) {
    injectMWebServiceHelper(instance, mWebServiceHelperProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
    injectAirPhotoApiHelper(instance, airPhotoApiHelperProvider.get());
    injectSettingsPreference(instance, settingsPreferenceProvider.get());
  }

  /**
   * The annotation records which field this setter targets. The setter can be called on its own to
   * set that single field without going through the providers.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment.mWebServiceHelper")
  public static void injectMWebServiceHelper(AirPhotosFragment instance,
      WebServiceHelper mWebServiceHelper) {
    instance.mWebServiceHelper = mWebServiceHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment.fusedLocationManager")
  public static void injectFusedLocationManager(AirPhotosFragment instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment.airPhotoApiHelper")
  public static void injectAirPhotoApiHelper(AirPhotosFragment instance,
      AirPhotoApiHelper airPhotoApiHelper) {
    instance.airPhotoApiHelper = airPhotoApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment.settingsPreference")
  public static void injectSettingsPreference(AirPhotosFragment instance,
      AppSettingsPreference settingsPreference) {
    instance.settingsPreference = settingsPreference;
  }
}
