/*
 * Injects the two dependencies of SensorsListAdapter by writing its mWebServiceHelper and
 * fusedLocationManager fields. The constructor, or the create factory, keeps one Provider per
 * field. injectMembers then asks each provider for a value and passes it to the matching static
 * inject method, which assigns the field directly. The static methods can also be called on their
 * own to set a single field.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SensorsListAdapter_MembersInjector implements MembersInjector<SensorsListAdapter> {
  private final Provider<WebServiceHelper> mWebServiceHelperProvider;

  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  public SensorsListAdapter_MembersInjector(Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    this.mWebServiceHelperProvider = mWebServiceHelperProvider;
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
  }

  public static MembersInjector<SensorsListAdapter> create(
      Provider<WebServiceHelper> mWebServiceHelperProvider,
      Provider<FusedLocationManager> fusedLocationManagerProvider) {
    return new SensorsListAdapter_MembersInjector(mWebServiceHelperProvider, fusedLocationManagerProvider);
  }

  @Override
  public void injectMembers(SensorsListAdapter instance) {
    // A value is taken from each provider on every injection, and the web service helper field is
    // written before the location manager field.
    injectMWebServiceHelper(instance, mWebServiceHelperProvider.get());
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.SensorsListAdapter.mWebServiceHelper")
  public static void injectMWebServiceHelper(SensorsListAdapter instance,
      WebServiceHelper mWebServiceHelper) {
    // The field is written directly, so it must be visible from this package; no null check is
    // made on either argument.
    instance.mWebServiceHelper = mWebServiceHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.view.DragListView.SensorsListAdapter.fusedLocationManager")
  public static void injectFusedLocationManager(SensorsListAdapter instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }
}
