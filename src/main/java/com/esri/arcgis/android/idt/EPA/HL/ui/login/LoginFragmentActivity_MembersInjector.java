/*
 * Dagger members injector for LoginFragmentActivity. It holds one Provider per injected field, and
 * in injectMembers it asks each provider for a value and writes that value straight into the
 * matching field of the given activity. The static inject methods each set a single field and can
 * be called on their own. The create method is a static factory that does the same as the
 * constructor.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LoginFragmentActivity_MembersInjector implements MembersInjector<LoginFragmentActivity> {
  /**
   * Providers are stored instead of values, so no dependency is obtained until injectMembers runs.
   */
  private final Provider<SettingsApiHelper> mSettingsApiHelperProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  private final Provider<AppSettingsPreference> settingsProvider;

  private final Provider<HLSQLHelper> mHLSQLHelperProvider;

  private final Provider<OneStopApiHelper> oneStopApiHelperProvider;

  public LoginFragmentActivity_MembersInjector(Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<AppSettingsPreference> settingsProvider, Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    this.mSettingsApiHelperProvider = mSettingsApiHelperProvider;
    this.downloadHelperProvider = downloadHelperProvider;
    this.settingsProvider = settingsProvider;
    this.mHLSQLHelperProvider = mHLSQLHelperProvider;
    this.oneStopApiHelperProvider = oneStopApiHelperProvider;
  }

  public static MembersInjector<LoginFragmentActivity> create(
      Provider<SettingsApiHelper> mSettingsApiHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<AppSettingsPreference> settingsProvider, Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<OneStopApiHelper> oneStopApiHelperProvider) {
    return new LoginFragmentActivity_MembersInjector(mSettingsApiHelperProvider, downloadHelperProvider, settingsProvider, mHLSQLHelperProvider, oneStopApiHelperProvider);
  }

  /**
   * Calling this twice on the same instance assigns every field again with whatever the providers
   * return then. Hilt_LoginFragmentActivity's injected flag keeps its inject path from doing that.
   */
  @Override
  public void injectMembers(LoginFragmentActivity instance) {
    // Fields are set in a fixed order, from the settings API helper first to the one-stop API
    // helper last. If a provider throws, the fields after it stay unset.
    injectMSettingsApiHelper(instance, mSettingsApiHelperProvider.get());
    injectDownloadHelper(instance, downloadHelperProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectMHLSQLHelper(instance, mHLSQLHelperProvider.get());
    injectOneStopApiHelper(instance, oneStopApiHelperProvider.get());
  }

  /**
   * The annotation tags the method with the field it writes.
   */
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity.downloadHelper")
  public static void injectDownloadHelper(LoginFragmentActivity instance,
      DownloadHelper downloadHelper) {
    // This is a plain field assignment with no setter, so the field must be visible from this
    // package.
    instance.downloadHelper = downloadHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity.settings")
  public static void injectSettings(LoginFragmentActivity instance,
      AppSettingsPreference settings) {
    instance.settings = settings;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity.mHLSQLHelper")
  public static void injectMHLSQLHelper(LoginFragmentActivity instance,
      HLSQLHelper mHLSQLHelper) {
    instance.mHLSQLHelper = mHLSQLHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity.oneStopApiHelper")
  public static void injectOneStopApiHelper(LoginFragmentActivity instance,
      OneStopApiHelper oneStopApiHelper) {
    instance.oneStopApiHelper = oneStopApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity.mSettingsApiHelper")
  public static void injectMSettingsApiHelper(LoginFragmentActivity instance,
      SettingsApiHelper mSettingsApiHelper) {
    instance.mSettingsApiHelper = mSettingsApiHelper;
  }
}
