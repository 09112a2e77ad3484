/*
 * Dagger members injector that fills eight fields of AirPhotosShareActivity, each from its own
 * Provider. The five fields declared on the login base activity are set through that class's
 * generated static injectors, and the three declared on this activity are set through the static
 * methods below. Because injectMembers calls get() on every provider at the time of injection, any
 * provider that is unscoped hands over a fresh instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AirPhotosShareActivity_MembersInjector implements MembersInjector<AirPhotosShareActivity> {
  private final Provider<SettingsApiHelper> mSettingsApiHelperProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  // Supplies the `settings` field on the login base activity.
  private final Provider<AppSettingsPreference> settingsProvider;

  private final Provider<HLSQLHelper> mHLSQLHelperProvider;

  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  private final Provider<WebServiceHelper> webServiceHelperProvider;

  private final Provider<AirPhotoApiHelper> airPhotoApiHelperProvider;

  // Supplies the `settings` field declared on AirPhotosShareActivity itself. It is separate from
  // settingsProvider, so whether the two fields hold the same object depends on how
  // AppSettingsPreference is scoped.
  private final Provider<AppSettingsPreference> settingsProvider2;

  public AirPhotosShareActivity_MembersInjector(Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<AppSettingsPreference> settingsProvider,
      Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider,
      Provider<WebServiceHelper> webServiceHelperProvider,
      Provider<AirPhotoApiHelper> airPhotoApiHelperProvider,
      Provider<AppSettingsPreference> settingsProvider2) {
    this.mSettingsApiHelperProvider = mSettingsApiHelperProvider;
    this.downloadHelperProvider = downloadHelperProvider;
    this.settingsProvider = settingsProvider;
    this.mHLSQLHelperProvider = mHLSQLHelperProvider;
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
    this.webServiceHelperProvider = webServiceHelperProvider;
    this.airPhotoApiHelperProvider = airPhotoApiHelperProvider;
    this.settingsProvider2 = settingsProvider2;
  }

  // Static factory used by Dagger's component code. The argument order must match the
  // constructor's, because two parameters share the AppSettingsPreference type and a swap would
  // still compile.
  public static MembersInjector<AirPhotosShareActivity> create(
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<AppSettingsPreference> settingsProvider,
      Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider,
      Provider<WebServiceHelper> webServiceHelperProvider,
      Provider<AirPhotoApiHelper> airPhotoApiHelperProvider,
      Provider<AppSettingsPreference> settingsProvider2) {
    return new AirPhotosShareActivity_MembersInjector(mSettingsApiHelperProvider, downloadHelperProvider, settingsProvider, mHLSQLHelperProvider, oneStopApiHelperProvider, webServiceHelperProvider, airPhotoApiHelperProvider, settingsProvider2);
  }

  @Override
  public void injectMembers(AirPhotosShareActivity instance) {
    // The base activity's fields are assigned first, then the subclass's own fields.
    LoginFragmentActivity_MembersInjector.injectMSettingsApiHelper(instance, mSettingsApiHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectDownloadHelper(instance, downloadHelperProvider.get());
    // This is qualified with the base injector, so it sets the base class's `settings` field.
    LoginFragmentActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    LoginFragmentActivity_MembersInjector.injectMHLSQLHelper(instance, mHLSQLHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
    injectWebServiceHelper(instance, webServiceHelperProvider.get());
    injectAirPhotoApiHelper(instance, airPhotoApiHelperProvider.get());
    // This unqualified call resolves to this class's static injectSettings, not to the base
    // injector's method of the same name, so it sets the subclass field.
    injectSettings(instance, settingsProvider2.get());
  }

  // The annotation records the fully qualified field this method writes.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity.webServiceHelper")
  public static void injectWebServiceHelper(AirPhotosShareActivity instance,
      WebServiceHelper webServiceHelper) {
    // The field is written directly, which requires it to be visible within this package and not
    // private.
    instance.webServiceHelper = webServiceHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity.airPhotoApiHelper")
  public static void injectAirPhotoApiHelper(AirPhotosShareActivity instance,
      AirPhotoApiHelper airPhotoApiHelper) {
    instance.airPhotoApiHelper = airPhotoApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity.settings")
  public static void injectSettings(AirPhotosShareActivity instance, AppSettingsPreference settings) {
    instance.settings = settings;
  }
}
