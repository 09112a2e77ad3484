package com.esri.arcgis.android.idt.EPA.HL;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import injection.ContextModule;
import modules.ApplicationModule;
import scoping.ScopedProvider;

import javax.inject.Provider;

/**
 * Application-wide component that holds one provider per binding and injects HLApplication. Child
 * components reach these providers through their singletonCImpl field.
 */
public final class SingletonComponentImpl implements HLApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  /**
   * Lets a() and d() pass singletonCImpl in the same way the child components refer to it.
   */
  public final SingletonComponentImpl singletonCImpl = this;

  public final ApplicationModule applicationModule;

  public final ContextModule applicationContextModule;

  public final ApplicationModule unusedContextModule;

  public final ApplicationModule unusedContextModule2;

  public final ApplicationModule unusedContextModule3;

  public final Provider provideOkHttpProvider;

  public final Provider provideWebApiProvider;

  public final Provider provideSettingsProvider;

  public final Provider settingsApiHelperProvider;

  public final Provider providesGeneralOkHttpProvider;

  public final Provider provideApiProvider;

  public final Provider downloadHelperProvider;

  public final Provider provideSQLiteHelperProvider;

  public final Provider airPhotoApiHelperProvider;

  public final Provider webServiceHelperProvider;

  public final Provider newsApiHelperProvider;

  public final Provider fusedLocationManagerProvider;

  public final Provider homePageApiHelperProvider;

  public final Provider oneStopApiHelperProvider;

  public final Provider mapApiHelperProvider;

  public final Provider scooterApiHelperProvider;

  public final Provider mapLayerPreferenceProvider;

  /**
   * Parameter order differs from field order. The third argument becomes unusedContextModule2, the
   * fourth unusedContextModule3 and the fifth unusedContextModule, and callers must pass them in
   * that order.
   */
  public SingletonComponentImpl(ApplicationModule applicationModule,
      ContextModule applicationContextModule,
      ApplicationModule unusedContextModule2,
      ApplicationModule unusedContextModule3,
      ApplicationModule unusedContextModule) {
    this.applicationModule = applicationModule;
    this.applicationContextModule = applicationContextModule;
    this.unusedContextModule = unusedContextModule;
    this.unusedContextModule2 = unusedContextModule2;
    this.unusedContextModule3 = unusedContextModule3;
    // Each provider wraps a ComponentProvider whose id picks its case. For example, id 2 builds
    // the SSL HttpClient that id 1 (EnvApi) pulls in. Assignment order here is not a dependency
    // order.
    this.provideOkHttpProvider = ScopedProvider.wrap(new ComponentProvider(this, 2));
    this.provideWebApiProvider = ScopedProvider.wrap(new ComponentProvider(this, 1));
    this.provideSettingsProvider = ScopedProvider.wrap(new ComponentProvider(this, 3));
    this.settingsApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 0));
    this.providesGeneralOkHttpProvider = ScopedProvider.wrap(new ComponentProvider(this, 6));
    this.provideApiProvider = ScopedProvider.wrap(new ComponentProvider(this, 5));
    this.downloadHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 4));
    this.provideSQLiteHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 7));
    this.airPhotoApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 8));
    this.webServiceHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 9));
    this.newsApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 10));
    this.fusedLocationManagerProvider = ScopedProvider.wrap(new ComponentProvider(this, 11));
    this.homePageApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 12));
    this.oneStopApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 13));
    this.mapApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 14));
    this.scooterApiHelperProvider = ScopedProvider.wrap(new ComponentProvider(this, 15));
    this.mapLayerPreferenceProvider = ScopedProvider.wrap(new ComponentProvider(this, 16));
  }

  @Override
  public final ComponentBuilderImpl a() {
    // Each call returns a new ComponentBuilderImpl bound to this component, and d() behaves the
    // same way.
    return new ComponentBuilderImpl(singletonCImpl);
  }

  @Override
  public final void injectHLApplication(HLApplication application) {
    // SettingsApiHelper is fetched first, so EnvApi and the SSL client are created before the
    // others. A failure there leaves all five fields unset.
    application.settingsApiHelper = (SettingsApiHelper) settingsApiHelperProvider.get();
    application.downloadHelper = (DownloadHelper) downloadHelperProvider.get();
    application.sqlHelper = (HLSQLHelper) provideSQLiteHelperProvider.get();
    application.appSettingsPreference = (AppSettingsPreference) provideSettingsProvider.get();
    application.airPhotoApiHelper = (AirPhotoApiHelper) airPhotoApiHelperProvider.get();
  }

  @Override
  public final com.google.common.collect.r_2 getDisableFragmentGetContextFix() {
    int ignored = com.google.common.collect.j_2.r;
    return com.google.common.collect.r_2.y;
  }

  @Override
  public final ComponentBuilderImpl d() {
    return new ComponentBuilderImpl(singletonCImpl);
  }
}
