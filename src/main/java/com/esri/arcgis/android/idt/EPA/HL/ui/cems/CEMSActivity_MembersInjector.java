/*
 * Dagger-generated injector that fills CEMSActivity's three @Inject fields. injectMembers asks
 * each provider for a value and writes it straight into the matching field, which is why those
 * fields are package-visible rather than private. The public static inject methods can also set a
 * single field on their own, without an injector instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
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
    "rawtypes"
})
public final class CEMSActivity_MembersInjector implements MembersInjector<CEMSActivity> {
  // One provider per injected field, passed in by the component.
  private final Provider<WebServiceHelper> mWebServiceProvider;

  private final Provider<MapApiHelper> mMapApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsPreferenceProvider;

  public CEMSActivity_MembersInjector(Provider<WebServiceHelper> mWebServiceProvider,
      Provider<MapApiHelper> mMapApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    this.mWebServiceProvider = mWebServiceProvider;
    this.mMapApiHelperProvider = mMapApiHelperProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
  }

  // Static factory equivalent to the constructor.
  public static MembersInjector<CEMSActivity> create(
      Provider<WebServiceHelper> mWebServiceProvider, Provider<MapApiHelper> mMapApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider) {
    return new CEMSActivity_MembersInjector(mWebServiceProvider, mMapApiHelperProvider, settingsPreferenceProvider);
  }

  @Override
  public void injectMembers(CEMSActivity instance) {
    // Each call asks its provider for a value; whether that value is shared depends on the
    // binding's scope.
    injectMWebService(instance, mWebServiceProvider.get());
    injectMMapApiHelper(instance, mMapApiHelperProvider.get());
    injectSettingsPreference(instance, settingsPreferenceProvider.get());
  }

  // Writes a single field directly; the annotation records which field it is for Dagger's tooling.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity.mWebService")
  public static void injectMWebService(CEMSActivity instance, WebServiceHelper mWebService) {
    instance.mWebService = mWebService;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity.mMapApiHelper")
  public static void injectMMapApiHelper(CEMSActivity instance, MapApiHelper mMapApiHelper) {
    instance.mMapApiHelper = mMapApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity.settingsPreference")
  public static void injectSettingsPreference(CEMSActivity instance,
      AppSettingsPreference settingsPreference) {
    instance.settingsPreference = settingsPreference;
  }
}
