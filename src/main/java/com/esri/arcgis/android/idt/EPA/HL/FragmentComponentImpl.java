/*
 * Fills the injected fields of nine fragment and dialog classes, taking each value from
 * SingletonComponentImpl's DoubleCheck-wrapped providers and passing it to that class's
 * MembersInjector setter. Nothing here builds objects itself, so every fragment gets the same
 * helper and preference instances as HLApplication and the service component. The activity
 * component is used only to answer the view-model factory lookup. Each inject method runs its
 * get() calls in order. If one throws, for example when the SSL client in ComponentProvider case 2
 * cannot be built, the fields set before it stay set and the rest stay unset.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.airphoto.AirPhotoApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.database.HLSQLHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.InformationFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.FeedbackDialogFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.UnBindOneStopDialog;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.UnBindOneStopDialog_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.UnBindOneStopDialog_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message.OneStopMessageFragment_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment;
import com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.stations.StationsFragment_MembersInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Each instance is tied to one activity component and holds no other state, so its inject methods
 * can be called for any number of fragments.
 */
public final class FragmentComponentImpl implements AirPhotosFragment_GeneratedInjector, InformationFragment_GeneratedInjector, MapV2Fragment_GeneratedInjector, AirMonitorDialogFragment_GeneratedInjector, FeedbackDialogFragment_GeneratedInjector, NewsFragment_GeneratedInjector, UnBindOneStopDialog_GeneratedInjector, OneStopMessageFragment_GeneratedInjector, StationsFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
  /**
   * The source of every injected value; its providers cache, so injecting the same fragment twice
   * hands out the same objects again.
   */
  public final SingletonComponentImpl singletonCImpl;

  /**
   * Read only by getHiltInternalFactoryFactory().
   */
  public final ActivityComponentImpl activityCImpl;

  /**
   * Both references are stored as given and not checked. A null shows up only when an inject
   * method or getHiltInternalFactoryFactory() first uses it.
   */
  public FragmentComponentImpl(SingletonComponentImpl singletonCImpl, ActivityComponentImpl activityCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityCImpl = activityCImpl;
  }

  /**
   * Forwards to the activity component, so a fragment uses its activity's view-model factory setup
   * and not one of its own.
   */
  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return activityCImpl.getHiltInternalFactoryFactory();
  }

  @Override
  public final void injectAirMonitorDialogFragment(AirMonitorDialogFragment instance) {
    // MapApiHelper is id 14; its first get() builds EnvApi and the SSL client if no earlier
    // injection has done so.
    AirMonitorDialogFragment_MembersInjector.injectMMapApiHelper(instance, (MapApiHelper) singletonCImpl.mapApiHelperProvider.get());
  }

  @Override
  public final void injectAirPhotosFragment(AirPhotosFragment instance) {
    // Four values are set in this order; WebServiceHelper and FusedLocationManager need no network
    // client, while AirPhotoApiHelper pulls EnvApi.
    AirPhotosFragment_MembersInjector.injectMWebServiceHelper(instance, (WebServiceHelper) singletonCImpl.webServiceHelperProvider.get());
    AirPhotosFragment_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonCImpl.fusedLocationManagerProvider.get());
    AirPhotosFragment_MembersInjector.injectAirPhotoApiHelper(instance, (AirPhotoApiHelper) singletonCImpl.airPhotoApiHelperProvider.get());
    AirPhotosFragment_MembersInjector.injectSettingsPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
  }

  @Override
  public final void injectFeedbackDialogFragment(FeedbackDialogFragment instance) {
    FeedbackDialogFragment_MembersInjector.injectMapApiHelper(instance, (MapApiHelper) singletonCImpl.mapApiHelperProvider.get());
  }

  @Override
  public final void injectInformationFragment(InformationFragment instance) {
    // Eight fields are set; HLSQLHelper comes from id 7, whose database version is the app's
    // versionCode.
    InformationFragment_MembersInjector.injectMWebService(instance, (WebServiceHelper) singletonCImpl.webServiceHelperProvider.get());
    InformationFragment_MembersInjector.injectMSettingsApiHelper(instance, (SettingsApiHelper) singletonCImpl.settingsApiHelperProvider.get());
    InformationFragment_MembersInjector.injectHomePageApiHelper(instance, (HomePageApiHelper) singletonCImpl.homePageApiHelperProvider.get());
    InformationFragment_MembersInjector.injectHlsqlHelper(instance, (HLSQLHelper) singletonCImpl.provideSQLiteHelperProvider.get());
    // settingsSharedPreference here and appSettingsPreference two lines down receive the same
    // cached AppSettingsPreference object, so both fields refer to one instance.
    InformationFragment_MembersInjector.injectSettingsSharedPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
    InformationFragment_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonCImpl.fusedLocationManagerProvider.get());
    InformationFragment_MembersInjector.injectAppSettingsPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
    InformationFragment_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonCImpl.oneStopApiHelperProvider.get());
  }

  @Override
  public final void injectMapV2Fragment(MapV2Fragment instance) {
    MapV2Fragment_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonCImpl.fusedLocationManagerProvider.get());
    MapV2Fragment_MembersInjector.injectMMapApiHelper(instance, (MapApiHelper) singletonCImpl.mapApiHelperProvider.get());
    MapV2Fragment_MembersInjector.injectSettingsPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
    // The only inject method in this class that reads mapLayerPreferenceProvider (id 16).
    MapV2Fragment_MembersInjector.injectMapLayerPreference(instance, (MapLayerPreference) singletonCImpl.mapLayerPreferenceProvider.get());
  }

  @Override
  public final void injectNewsFragment(NewsFragment instance) {
    // NewsApiHelper needs EnvApi, so this injection can fail in the same way as the map injections
    // when the SSL client cannot be built.
    NewsFragment_MembersInjector.injectMNewsApiHelper(instance, (NewsApiHelper) singletonCImpl.newsApiHelperProvider.get());
    NewsFragment_MembersInjector.injectSettings(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
  }

  @Override
  public final void injectOneStopMessageFragment(OneStopMessageFragment instance) {
    // OneStopApiHelper (id 13) is built from Context and AppSettingsPreference alone, so neither
    // value here needs an OkHttpClient.
    OneStopMessageFragment_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonCImpl.oneStopApiHelperProvider.get());
    OneStopMessageFragment_MembersInjector.injectAppSettingsPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
  }

  @Override
  public final void injectStationsFragment(StationsFragment instance) {
    // WebServiceHelper and FusedLocationManager are both built without EnvApi, so this injection
    // does not depend on the SSL setup.
    StationsFragment_MembersInjector.injectMWebServiceHelper(instance, (WebServiceHelper) singletonCImpl.webServiceHelperProvider.get());
    StationsFragment_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonCImpl.fusedLocationManagerProvider.get());
  }

  @Override
  public final void injectUnBindOneStopDialog(UnBindOneStopDialog instance) {
    // Shares one OneStopApiHelper instance with OneStopMessageFragment and InformationFragment.
    UnBindOneStopDialog_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonCImpl.oneStopApiHelperProvider.get());
  }
}
