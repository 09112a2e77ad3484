/*
 * Builds one of seventeen app-wide objects each time get() is called, picked by the integer id
 * fixed at construction. SingletonComponentImpl wraps one instance for each id from 0 to 16 in
 * DoubleCheck.provider, so in practice each case runs once and later callers get the cached
 * result. A case that needs another object asks the singleton component's provider field for it
 * instead of calling another case. Dependencies are therefore built lazily and shared: the first
 * SettingsApiHelper (id 0) pulls EnvApi (id 1), which pulls the SSL-configured OkHttpClient (id
 * 2). There are two separate clients, id 2 for EnvApi and id 6 for GeneralApi.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.content.Context;
import android.content.pm.PackageManager;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.GeneralApi;
import com.esri.arcgis.android.idt.EPA.HL.data.api.SSLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebHost;
import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import modules.ApplicationModule;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * An instance holds no state besides its two fields, and caching lives in the DoubleCheck wrapper
 * around it, so calling get() on an unwrapped instance builds a new object each time.
 */
public final class ComponentProvider implements Provider {
  public final SingletonComponentImpl singletonCImpl;

  /**
   * Picks the case in get(); the case labels below and the numbers in SingletonComponentImpl's
   * constructor must agree, or a field gets the wrong type and its readers fail on the cast.
   */
  public final int id;

  public ComponentProvider(SingletonComponentImpl singletonCImpl, int id) {
    this.singletonCImpl = singletonCImpl;
    this.id = id;
  }

  // Creates the binding selected by id.
  @Override
  public final Object get() {
    SingletonComponentImpl singletonCImpl = this.singletonCImpl;
    int id = this.id;
    switch (id) {
      case 0: { // com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        // The Context comes from Hilt's application context module, so helpers hold the
        // application Context and not an activity.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        // provideWebApiProvider is id 1; if EnvApi is not built yet, this call builds it and the
        // id 2 client first, so a TLS setup failure in case 2 surfaces here as its
        // RuntimeException.
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new SettingsApiHelper(context, api, preference);
      }

      case 1: { // com.esri.arcgis.android.idt.EPA.HL.data.api.EnvApi
        ApplicationModule module = singletonCImpl.applicationModule;
        // Fetching id 2 here is what ties EnvApi to the custom SSL client; GeneralApi in case 5
        // uses id 6 instead.
        OkHttpClient client = (OkHttpClient) singletonCImpl.provideOkHttpProvider.get();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.addConverterFactory(GsonConverterFactory.create());
        // The base URL is read once, when this binding is first built, and the DoubleCheck cache
        // keeps that instance; Retrofit rejects a base URL whose path does not end in '/' with
        // IllegalArgumentException.
        builder.baseUrl(WebHost.getHostMainUrl());
        // create() returns a proxy implementing EnvApi from its Retrofit annotations, with bodies
        // converted by the Gson factory added above.
        EnvApi api = (EnvApi) builder.build().create(EnvApi.class);
        // Throws NullPointerException if create() returned null, so a null is never cached.
        Preconditions.checkNotNullFromProvides(api);
        return api;
      }

      case 2: { // OkHttpClient with the app's SSL socket factory
        ApplicationModule module = singletonCImpl.applicationModule;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Read, write and connect each time out after 30 seconds; case 6 uses the same three
        // values.
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        clientBuilder.connectTimeout(30L, unit);
        try {
          // The trust manager is the first entry SSLHelper.getTmf() returns, cast to
          // X509TrustManager. An empty array or a first entry of another type also throws, and
          // because the catch takes any Exception, that ends in the same RuntimeException as a
          // socket factory failure.
          clientBuilder.sslSocketFactory(SSLHelper.getSocketFactory(context),
              (X509TrustManager) SSLHelper.getTmf().getTrustManagers()[0]);
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
          // The failure is printed and sent to Crashlytics, then thrown unchecked. Every binding
          // built on this client fails on its first get(): EnvApi and the helpers that use it.
          throw new RuntimeException("Failed to create sslSocketFactory");
        }
        return clientBuilder.build();
      }

      case 3: { // com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference
        ApplicationModule module = singletonCImpl.unusedContextModule;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        // Cached as one instance, so every helper, fragment and HLApplication share the same
        // AppSettingsPreference.
        return new AppSettingsPreference(context);
      }

      case 4: { // com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        // DownloadHelper needs both API interfaces, so its first get() can build both client
        // chains: ids 1 and 2, then ids 5 and 6.
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        GeneralApi generalApi = (GeneralApi) singletonCImpl.provideApiProvider.get();
        return new DownloadHelper(api, generalApi);
      }

      case 5: { // com.esri.arcgis.android.idt.EPA.HL.data.api.GeneralApi
        ApplicationModule module = singletonCImpl.applicationModule;
        // Id 6 is the client without a custom socket factory; apart from that this case matches
        // case 1, base URL included.
        OkHttpClient client = (OkHttpClient) singletonCImpl.providesGeneralOkHttpProvider.get();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(WebHost.getHostMainUrl());
        GeneralApi api = (GeneralApi) builder.build().create(GeneralApi.class);
        Preconditions.checkNotNullFromProvides(api);
        return api;
      }

      case 6: { // OkHttpClient without a custom SSL socket factory
        ApplicationModule module = singletonCImpl.applicationModule;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        clientBuilder.connectTimeout(30L, unit);
        // There is no sslSocketFactory call here, so this client keeps whatever SSL setup
        // OkHttpClient.Builder starts with.
        return clientBuilder.build();
      }

      case 7: { // com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper
        ApplicationModule module = singletonCImpl.unusedContextModule2;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // The database version is the installed app's versionCode: an install with versionCode 42
        // opens HL_V2.db at version 42. If getPackageInfo throws NameNotFoundException, the
        // exception is ignored and -1 is passed.
        int versionCode = -1;
        try {
          versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        return new HLSQLHelper(context, "HL_V2.db", null, versionCode);
      }

      case 8: { // com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new AirPhotoApiHelper(api, preference);
      }

      case 9: { // com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        // WebServiceHelper, like OneStopApiHelper in case 13, takes no EnvApi, so building it
        // never touches either OkHttpClient.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new WebServiceHelper(context, preference);
      }

      case 10: { // com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        return new NewsApiHelper(api);
      }

      case 11: { // com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager
        ApplicationModule module = singletonCImpl.unusedContextModule3;
        // Needs only the Context, so it can be built even when the SSL setup in case 2 fails.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        return new FusedLocationManager(context);
      }

      case 12: { // com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new HomePageApiHelper(context, api, preference);
      }

      case 13: { // com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new OneStopApiHelper(context, preference);
      }

      case 14: { // com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        return new MapApiHelper(api);
      }

      case 15: { // com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper
        ApplicationModule module = singletonCImpl.applicationModule;
        EnvApi api = (EnvApi) singletonCImpl.provideWebApiProvider.get();
        AppSettingsPreference preference = (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get();
        return new ScooterApiHelper(api, preference);
      }

      case 16: { // com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference
        ApplicationModule module = singletonCImpl.unusedContextModule;
        // Built from the same Context as AppSettingsPreference in case 3, but cached separately
        // under id 16.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
        return new MapLayerPreference(context);
      }

      // Reached only if a ComponentProvider is made with an id outside 0 to 16; the id becomes the
      // error's message.
      default: throw new AssertionError(id);
    }
  }
}
