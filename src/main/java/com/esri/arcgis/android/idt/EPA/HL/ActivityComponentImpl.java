/*
 * Wires the app's activities to shared service objects in a Hilt-style dependency graph. Each
 * public inject method forwards to a private helper that reads providers held by the singleton
 * component, passes their results to the matching generated members-injector setters on the
 * activity, and returns it. The same object also answers view-model and fragment lookups: it
 * reports no view-model keys and hands out new builders for view-model and fragment components.
 * Its state is final (the two parent references and a self reference), so one instance can inject
 * any number of activities in any order.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import androidx.fragment.app.Fragment;

import com.esri.arcgis.android.idt.EPA.HL.data.api.DownloadHelper;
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
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.MainActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.AirPhotosShareActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.cems.CEMSActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.login.LoginFragmentActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionTutorialActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionTutorialActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionTutorialActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.ScooterInfoActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.ScooterInfoActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.ScooterInfoActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.PreferencesActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SelectSiteActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SelectSiteActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SelectSiteActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.SystemSettingActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages.LanguagesSettingActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages.LanguagesSettingActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.languages.LanguagesSettingActivity_MembersInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity_MembersInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

/**
 * Each GeneratedInjector interface adds one inject method for one activity class. The remaining
 * interfaces let the framework fetch view-model factories and fragment builders from this same
 * object, so one instance fills all of these roles.
 */
public final class ActivityComponentImpl
    implements MainActivity_GeneratedInjector,
        AboutMeActivity_GeneratedInjector,
        AirPhotosShareActivity_GeneratedInjector,
        AirPhotosModifierActivity_GeneratedInjector,
        CEMSActivity_GeneratedInjector,
        LoginFragmentActivity_GeneratedInjector,
        OneStopCaseDetailActivity_GeneratedInjector,
        InspectionListActivity_GeneratedInjector,
        InspectionTutorialActivity_GeneratedInjector,
        ScooterInfoActivity_GeneratedInjector,
        FavoriteActivity_GeneratedInjector,
        PreferencesActivity_GeneratedInjector,
        SelectSiteActivity_GeneratedInjector,
        SystemSettingActivity_GeneratedInjector,
        LanguagesSettingActivity_GeneratedInjector,
        SystemReportActivity_GeneratedInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
  /**
   * This is where every injected object comes from: each helper below calls get() on one of its
   * provider fields at injection time. It is also passed down to every fragment component built
   * here.
   */
  public final SingletonComponentImpl singletonComponent;

  /**
   * The inject methods never read this. It is the parent this component was built under.
   */
  public final ActivityRetainedCImpl activityRetainedComponent;

  /**
   * Inside the anonymous fragment builder, this means the builder, so this field gives build() a
   * plain reference to the enclosing component to pass on as the fragment component's parent.
   */
  public final ActivityComponentImpl selfComponent = this;

  /**
   * Neither argument is checked. A null singleton component only fails, with a
   * NullPointerException, when the first inject helper reads a provider from it.
   */
  public ActivityComponentImpl(
      SingletonComponentImpl singletonComponent,
      ActivityRetainedCImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /**
   * Each public inject method forwards to its private helper and drops the returned instance. The
   * helper changes the activity in place, so callers only need that side effect.
   */
  @Override
  public void injectMainActivity(MainActivity arg0) {
    injectMainActivity2(arg0);
  }

  @Override
  public void injectAboutMeActivity(AboutMeActivity arg0) {
    injectAboutMeActivity2(arg0);
  }

  @Override
  public void injectAirPhotosShareActivity(AirPhotosShareActivity arg0) {
    injectAirPhotosShareActivity2(arg0);
  }

  @Override
  public void injectAirPhotosModifierActivity(AirPhotosModifierActivity arg0) {
    injectAirPhotosModifierActivity2(arg0);
  }

  @Override
  public void injectCEMSActivity(CEMSActivity arg0) {
    injectCEMSActivity2(arg0);
  }

  @Override
  public void injectLoginFragmentActivity(LoginFragmentActivity arg0) {
    injectLoginFragmentActivity2(arg0);
  }

  @Override
  public void injectOneStopCaseDetailActivity(OneStopCaseDetailActivity arg0) {
    injectOneStopCaseDetailActivity2(arg0);
  }

  @Override
  public void injectInspectionListActivity(InspectionListActivity arg0) {
    injectInspectionListActivity2(arg0);
  }

  @Override
  public void injectInspectionTutorialActivity(InspectionTutorialActivity arg0) {
    injectInspectionTutorialActivity2(arg0);
  }

  @Override
  public void injectScooterInfoActivity(ScooterInfoActivity arg0) {
    injectScooterInfoActivity2(arg0);
  }

  @Override
  public void injectFavoriteActivity(FavoriteActivity arg0) {
    injectFavoriteActivity2(arg0);
  }

  @Override
  public void injectPreferencesActivity(PreferencesActivity arg0) {
    injectPreferencesActivity2(arg0);
  }

  @Override
  public void injectSelectSiteActivity(SelectSiteActivity arg0) {
    injectSelectSiteActivity2(arg0);
  }

  @Override
  public void injectSystemSettingActivity(SystemSettingActivity arg0) {
    injectSystemSettingActivity2(arg0);
  }

  @Override
  public void injectLanguagesSettingActivity(LanguagesSettingActivity arg0) {
    injectLanguagesSettingActivity2(arg0);
  }

  @Override
  public void injectSystemReportActivity(SystemReportActivity arg0) {
    injectSystemReportActivity2(arg0);
  }

  /**
   * Combines an empty view-model key map with a newly made view-model component builder, so the
   * factory gets no view-model keys from this component. Every call builds a new factory object
   * rather than reusing one.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        Collections.emptyMap(), new ViewModelComponentBuilderImpl());
  }

  /**
   * Collections.emptyMap() is immutable, so callers can read the map but cannot add keys.
   * getHiltInternalFactoryFactory() passes an equally empty map.
   */
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    return Collections.emptyMap();
  }

  /**
   * A new builder object is returned on every call, as in getHiltInternalFactoryFactory().
   */
  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelComponentBuilderImpl();
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // The fragment component is built under both parents and this component. A new builder is
    // returned on every call.
    return new HLApplication_HiltComponents$FragmentC$Builder() {
      // The fragment argument is ignored and not stored. Returning this only keeps the builder
      // call chain working, so the built component gets no fragment reference from here.
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
      }

      // Each call makes a new FragmentComponentImpl from the singleton component and this
      // component (through selfComponent). The activity-retained component is not among the
      // arguments.
      @Override
      public FragmentComponent build() {
        return new FragmentComponentImpl(singletonComponent, selfComponent);
      }
    };
  }

  /**
   * Sets five fields in a fixed order, calling each provider's get() at that moment, so what each
   * field receives is decided by the singleton component's provider. Each cast must match the
   * provider's result, or injection fails with a ClassCastException before the later fields are
   * set. For example, if fusedLocationManagerProvider.get() threw, the first four fields would
   * already be set and the fifth would be left as it was.
   */
  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivity_MembersInjector.injectMWebServiceHelper(instance, (WebServiceHelper) singletonComponent.webServiceHelperProvider.get());
    MainActivity_MembersInjector.injectMNewsApiHelper(instance, (NewsApiHelper) singletonComponent.newsApiHelperProvider.get());
    MainActivity_MembersInjector.injectMSettingApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    MainActivity_MembersInjector.injectSettingsSharedPreference(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    MainActivity_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonComponent.fusedLocationManagerProvider.get());
    return instance;
  }

  /**
   * Needs only one dependency, read from the same provider that injectSystemReportActivity2 uses.
   */
  private AboutMeActivity injectAboutMeActivity2(AboutMeActivity instance) {
    AboutMeActivity_MembersInjector.injectMHomePageApiHelper(instance, (HomePageApiHelper) singletonComponent.homePageApiHelperProvider.get());
    return instance;
  }

  /**
   * Runs the five LoginFragmentActivity setters first, with the same providers in the same order
   * as injectLoginFragmentActivity2, then three setters of its own.
   */
  private AirPhotosShareActivity injectAirPhotosShareActivity2(AirPhotosShareActivity instance) {
    LoginFragmentActivity_MembersInjector.injectMSettingsApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectDownloadHelper(instance, (DownloadHelper) singletonComponent.downloadHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectSettings(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    LoginFragmentActivity_MembersInjector.injectMHLSQLHelper(instance, (HLSQLHelper) singletonComponent.provideSQLiteHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonComponent.oneStopApiHelperProvider.get());
    AirPhotosShareActivity_MembersInjector.injectWebServiceHelper(instance, (WebServiceHelper) singletonComponent.webServiceHelperProvider.get());
    AirPhotosShareActivity_MembersInjector.injectAirPhotoApiHelper(instance, (AirPhotoApiHelper) singletonComponent.airPhotoApiHelperProvider.get());
    // provideSettingsProvider.get() is called twice in this helper, once for the
    // LoginFragmentActivity setter and once here. The two fields hold one object only if that
    // provider returns a shared instance.
    AirPhotosShareActivity_MembersInjector.injectSettings(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    return instance;
  }

  /**
   * Reads webServiceHelperProvider, as the MainActivity, AirPhotosShareActivity and CEMSActivity
   * helpers do, so all four receive whatever that provider hands out at their injection time.
   */
  private AirPhotosModifierActivity injectAirPhotosModifierActivity2(
      AirPhotosModifierActivity instance) {
    AirPhotosModifierActivity_MembersInjector.injectMWebServiceHelper(instance, (WebServiceHelper) singletonComponent.webServiceHelperProvider.get());
    return instance;
  }

  /**
   * Sets three dependencies in the order web service, map, settings. A provider that throws leaves
   * the fields after it unset.
   */
  private CEMSActivity injectCEMSActivity2(CEMSActivity instance) {
    CEMSActivity_MembersInjector.injectMWebService(instance, (WebServiceHelper) singletonComponent.webServiceHelperProvider.get());
    CEMSActivity_MembersInjector.injectMMapApiHelper(instance, (MapApiHelper) singletonComponent.mapApiHelperProvider.get());
    CEMSActivity_MembersInjector.injectSettingsPreference(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    return instance;
  }

  /**
   * This is the base set of five fields. injectAirPhotosShareActivity2 repeats these same calls in
   * the same order before adding its own, so changing one without the other makes the two
   * activities' shared fields differ.
   */
  private LoginFragmentActivity injectLoginFragmentActivity2(LoginFragmentActivity instance) {
    LoginFragmentActivity_MembersInjector.injectMSettingsApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectDownloadHelper(instance, (DownloadHelper) singletonComponent.downloadHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectSettings(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    LoginFragmentActivity_MembersInjector.injectMHLSQLHelper(instance, (HLSQLHelper) singletonComponent.provideSQLiteHelperProvider.get());
    LoginFragmentActivity_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonComponent.oneStopApiHelperProvider.get());
    return instance;
  }

  /**
   * Only the one-stop API helper is injected. It comes from the provider that the login, air-photo
   * share and preferences helpers also use.
   */
  private OneStopCaseDetailActivity injectOneStopCaseDetailActivity2(
      OneStopCaseDetailActivity instance) {
    OneStopCaseDetailActivity_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonComponent.oneStopApiHelperProvider.get());
    return instance;
  }

  /**
   * InspectionListActivity, InspectionTutorialActivity and ScooterInfoActivity all read
   * scooterApiHelperProvider, each through its own members injector.
   */
  private InspectionListActivity injectInspectionListActivity2(InspectionListActivity instance) {
    InspectionListActivity_MembersInjector.injectScooterApiHelper(instance, (ScooterApiHelper) singletonComponent.scooterApiHelperProvider.get());
    return instance;
  }

  private InspectionTutorialActivity injectInspectionTutorialActivity2(
      InspectionTutorialActivity instance) {
    InspectionTutorialActivity_MembersInjector.injectScooterApiHelper(instance, (ScooterApiHelper) singletonComponent.scooterApiHelperProvider.get());
    return instance;
  }

  /**
   * The setter here is injectMScooterApiHelper, unlike the injectScooterApiHelper used by the
   * other two scooter screens; it follows this activity's own generated injector.
   */
  private ScooterInfoActivity injectScooterInfoActivity2(ScooterInfoActivity instance) {
    ScooterInfoActivity_MembersInjector.injectMScooterApiHelper(instance, (ScooterApiHelper) singletonComponent.scooterApiHelperProvider.get());
    return instance;
  }

  /**
   * Sets the database helper first, then the settings API helper. Both come from the singleton
   * providers at injection time.
   */
  private FavoriteActivity injectFavoriteActivity2(FavoriteActivity instance) {
    FavoriteActivity_MembersInjector.injectMHLSQLHelper(instance, (HLSQLHelper) singletonComponent.provideSQLiteHelperProvider.get());
    FavoriteActivity_MembersInjector.injectMSettingsApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    return instance;
  }

  /**
   * Reads four providers in order. An exception from any one of them leaves the fields after it
   * unset.
   */
  private PreferencesActivity injectPreferencesActivity2(PreferencesActivity instance) {
    PreferencesActivity_MembersInjector.injectMSettingsApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    PreferencesActivity_MembersInjector.injectFusedLocationManager(instance, (FusedLocationManager) singletonComponent.fusedLocationManagerProvider.get());
    PreferencesActivity_MembersInjector.injectSettingsPreference(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    PreferencesActivity_MembersInjector.injectOneStopApiHelper(instance, (OneStopApiHelper) singletonComponent.oneStopApiHelperProvider.get());
    return instance;
  }

  /**
   * Uses the settings API helper provider under the setter name injectMSettingApiHelper, the same
   * name that MainActivity's injector uses.
   */
  private SelectSiteActivity injectSelectSiteActivity2(SelectSiteActivity instance) {
    SelectSiteActivity_MembersInjector.injectMSettingApiHelper(instance, (SettingsApiHelper) singletonComponent.settingsApiHelperProvider.get());
    return instance;
  }

  /**
   * SystemSettingActivity and LanguagesSettingActivity each get only the settings preference, from
   * the same provider, under different setter names.
   */
  private SystemSettingActivity injectSystemSettingActivity2(SystemSettingActivity instance) {
    SystemSettingActivity_MembersInjector.injectAppSettingsPreference(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    return instance;
  }

  private LanguagesSettingActivity injectLanguagesSettingActivity2(
      LanguagesSettingActivity instance) {
    LanguagesSettingActivity_MembersInjector.injectSettings(instance, (AppSettingsPreference) singletonComponent.provideSettingsProvider.get());
    return instance;
  }

  /**
   * Shares homePageApiHelperProvider with AboutMeActivity. injectSystemReportActivity ignores the
   * returned instance.
   */
  private SystemReportActivity injectSystemReportActivity2(SystemReportActivity instance) {
    SystemReportActivity_MembersInjector.injectMHomePageApiHelper(instance, (HomePageApiHelper) singletonComponent.homePageApiHelperProvider.get());
    return instance;
  }

}
