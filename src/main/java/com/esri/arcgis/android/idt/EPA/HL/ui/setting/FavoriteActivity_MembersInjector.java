/*
 * Members injector for FavoriteActivity's two @Inject fields. create and the constructor only
 * store the providers. injectMembers asks each Provider for an instance and assigns it through a
 * static helper, HLSQLHelper first and SettingsApiHelper second. Each helper writes the field
 * directly from this package, so those fields must stay non-private.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.setting;

import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@SuppressWarnings("cast")
@DaggerGenerated
@QualifierMetadata
public final class FavoriteActivity_MembersInjector implements MembersInjector<FavoriteActivity> {
  private final Provider<HLSQLHelper> mHLSQLHelperProvider;

  private final Provider<SettingsApiHelper> mSettingsApiHelperProvider;

  public FavoriteActivity_MembersInjector(Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<SettingsApiHelper> mSettingsApiHelperProvider) {
    this.mHLSQLHelperProvider = mHLSQLHelperProvider;
    this.mSettingsApiHelperProvider = mSettingsApiHelperProvider;
  }

  public static MembersInjector<FavoriteActivity> create(Provider<HLSQLHelper> mHLSQLHelperProvider,
      Provider<SettingsApiHelper> mSettingsApiHelperProvider) {
    return new FavoriteActivity_MembersInjector(mHLSQLHelperProvider, mSettingsApiHelperProvider);
  }

  @Override
  public void injectMembers(FavoriteActivity instance) {
    // Each get() may return a new or a shared instance, depending on how that binding is scoped.
    injectMHLSQLHelper(instance, mHLSQLHelperProvider.get());
    injectMSettingsApiHelper(instance, mSettingsApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity.mHLSQLHelper")
  public static void injectMHLSQLHelper(FavoriteActivity instance, HLSQLHelper mHLSQLHelper) {
    instance.mHLSQLHelper = mHLSQLHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity.mSettingsApiHelper")
  public static void injectMSettingsApiHelper(FavoriteActivity instance,
      SettingsApiHelper mSettingsApiHelper) {
    instance.mSettingsApiHelper = mSettingsApiHelper;
  }
}
