/*
 * Sets StationsFragment's two injected fields, a WebServiceHelper and a FusedLocationManager, from
 * the providers it holds. injectMembers asks each provider for an instance at call time and hands
 * it to a static helper that assigns the field directly, so the target fields must be non-private
 * and visible from this package.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.stations;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class StationsFragment_MembersInjector implements MembersInjector<StationsFragment> {
  private final Provider<WebServiceHelper> mWebServiceHelperProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  /**
   * Providers are stored, not resolved, so nothing is created until injectMembers runs.
   */
  public StationsFragment_MembersInjector(Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    this.mWebServiceHelperProvider = mWebServiceHelperProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
  }

  public static MembersInjector<StationsFragment> create(
      Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    return new StationsFragment_MembersInjector(mWebServiceHelperProvider, fusedLocationManagerProvider);
  }

  @Override
  public void injectMembers(StationsFragment instance) {
    // Each call asks the providers again; whether the fragment receives a shared or fresh instance
    // depends on each binding's scope.
    injectMWebServiceHelper(instance, mWebServiceHelperProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
  }

  /**
   * The signature names the field this helper writes; the field must keep that name in
   * StationsFragment for the assignment below to compile.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment.fusedLocationManager")
  public static void injectFusedLocationManager(StationsFragment instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment.mWebServiceHelper")
  public static void injectMWebServiceHelper(StationsFragment instance,
      WebServiceHelper mWebServiceHelper) {
    instance.mWebServiceHelper = mWebServiceHelper;
  }
}
