/*
 * Holds the app-wide object graph: the constructor wraps one ComponentProvider per id in
 * DoubleCheck.provider, so each object is built on its first get() and reused afterwards. Child
 * components and HLApplication read these provider fields directly. No get() runs in the
 * constructor, so the order of the assignments does not matter even though ComponentProvider's
 * cases read other fields. What matters is that every field is set before the first get(), which
 * holds once the constructor returns.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import modules.ApplicationModule;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class SingletonComponentImpl implements HLApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  /**
   * Lets the builders pass singletonCImpl in the same way the child components refer to it.
   */
  public final SingletonComponentImpl singletonCImpl = this;

  public final ApplicationModule applicationModule;

  /**
   * Supplies the application Context to ids 0, 2, 3, 7, 9, 11, 12, 13 and 16.
   */
  public final ApplicationContextModule applicationContextModule;

  public final ApplicationModule unusedContextModule;

  public final ApplicationModule unusedContextModule2;

  public final ApplicationModule unusedContextModule3;

  /**
   * Each Provider field holds a DoubleCheck around a ComponentProvider with the id set in the
   * constructor; the fields are raw Provider types, so every reader casts the result.
   */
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
   * The parameter order differs from the field order: unusedContextModule2 and
   * unusedContextModule3 come before unusedContextModule, so callers must pass them in this order.
   */
  public SingletonComponentImpl(ApplicationModule applicationModule,
      ApplicationContextModule applicationContextModule,
      ApplicationModule unusedContextModule2,
      ApplicationModule unusedContextModule3,
      ApplicationModule unusedContextModule) {
    this.applicationModule = applicationModule;
    this.applicationContextModule = applicationContextModule;
    this.unusedContextModule = unusedContextModule;
    this.unusedContextModule2 = unusedContextModule2;
    this.unusedContextModule3 = unusedContextModule3;
    // Id mapping: 2 is the SSL client, 1 EnvApi, 3 AppSettingsPreference, 0 SettingsApiHelper, 6
    // the plain client, 5 GeneralApi, 4 DownloadHelper and 7 HLSQLHelper, then 8 to 16 follow the
    // order of the fields below.
    this.provideOkHttpProvider = DoubleCheck.provider(new ComponentProvider(this, 2));
    this.provideWebApiProvider = DoubleCheck.provider(new ComponentProvider(this, 1));
    this.provideSettingsProvider = DoubleCheck.provider(new ComponentProvider(this, 3));
    this.settingsApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 0));
    this.providesGeneralOkHttpProvider = DoubleCheck.provider(new ComponentProvider(this, 6));
    this.provideApiProvider = DoubleCheck.provider(new ComponentProvider(this, 5));
    this.downloadHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 4));
    this.provideSQLiteHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 7));
    this.airPhotoApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 8));
    this.webServiceHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 9));
    this.newsApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 10));
    this.fusedLocationManagerProvider = DoubleCheck.provider(new ComponentProvider(this, 11));
    this.homePageApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 12));
    this.oneStopApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 13));
    this.mapApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 14));
    this.scooterApiHelperProvider = DoubleCheck.provider(new ComponentProvider(this, 15));
    this.mapLayerPreferenceProvider = DoubleCheck.provider(new ComponentProvider(this, 16));
  }

  @Override
  public final ComponentBuilderImpl retainedComponentBuilder() {
    // Each call returns a new builder bound to this component, and serviceComponentBuilder()
    // behaves the same way.
    return new ComponentBuilderImpl(singletonCImpl);
  }

  @Override
  public final void injectHLApplication(HLApplication application) {
    // Fills five HLApplication fields, so these objects are built as soon as the application is
    // injected. This first line alone builds, in order, the SSL client (id 2), EnvApi (1),
    // AppSettingsPreference (3) and SettingsApiHelper (0). DownloadHelper then reuses EnvApi and
    // adds the plain client (6) and GeneralApi (5). A failure in case 2 is thrown out of this
    // method.
    application.settingsApiHelper = (SettingsApiHelper) settingsApiHelperProvider.get();
    application.downloadHelper = (DownloadHelper) downloadHelperProvider.get();
    application.sqlHelper = (HLSQLHelper) provideSQLiteHelperProvider.get();
    application.appSettingsPreference = (AppSettingsPreference) provideSettingsProvider.get();
    application.airPhotoApiHelper = (AirPhotoApiHelper) airPhotoApiHelperProvider.get();
  }

  @Override
  public final Set<Boolean> getDisableFragmentGetContextFix() {
    // No value is bound for this flag, so Hilt's fragment getContext handling falls back to its
    // default.
    return Collections.emptySet();
  }

  /**
   * The service builder. (The minified build served it from ComponentBuilderImpl too; a Java class
   * can't have the two builders' build() methods, which return different components.)
   */
  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    // service() discards the Service and returns the same builder; build() makes a new
    // ServiceComponentImpl on each call, and all of them share this singleton component.
    return new HLApplication_HiltComponents$ServiceC$Builder() {
      @Override
      public ServiceComponentBuilder service(Service service) {
        return this;
      }

      @Override
      public ServiceComponent build() {
        return new ServiceComponentImpl(singletonCImpl);
      }
    };
  }
}
