/*
 * Fills four fields of a MapV2Fragment: location manager, map API helper, app settings and layer
 * preferences. The constructor or create stores one provider per field. Each injectMembers call
 * asks every provider for a value and assigns it through the matching static setter, in a fixed
 * order. The static setters can also be called one at a time, and each writes its field directly,
 * so those fields must not be private.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference;
import com.esri.arcgis.android.idt.EPA.HL.service.FusedLocationManager;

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
public final class MapV2Fragment_MembersInjector implements MembersInjector<MapV2Fragment> {
  // One provider per target field; get() is called on each injectMembers call, so whether a fresh
  // object or a shared one is handed over depends on the provider.
  private final Provider<FusedLocationManager> fusedLocationManagerProvider;

  private final Provider<MapApiHelper> mMapApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsPreferenceProvider;

  private final Provider<MapLayerPreference> mapLayerPreferenceProvider;

  public MapV2Fragment_MembersInjector(Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<MapApiHelper> mMapApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider,
      Provider<MapLayerPreference> mapLayerPreferenceProvider) {
    this.fusedLocationManagerProvider = fusedLocationManagerProvider;
    this.mMapApiHelperProvider = mMapApiHelperProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
    this.mapLayerPreferenceProvider = mapLayerPreferenceProvider;
  }

  // Has the same effect as calling the constructor with the same four providers.
  public static MembersInjector<MapV2Fragment> create(
      Provider<FusedLocationManager> fusedLocationManagerProvider,
      Provider<MapApiHelper> mMapApiHelperProvider,
      Provider<AppSettingsPreference> settingsPreferenceProvider,
      Provider<MapLayerPreference> mapLayerPreferenceProvider) {
    return new MapV2Fragment_MembersInjector(fusedLocationManagerProvider, mMapApiHelperProvider, settingsPreferenceProvider, mapLayerPreferenceProvider);
  }

  @Override
  public void injectMembers(MapV2Fragment instance) {
    // Order: location manager, map API helper, settings, then layer preferences; a failing get()
    // leaves the later fields unset.
    injectFusedLocationManager(instance, fusedLocationManagerProvider.get());
    injectMMapApiHelper(instance, mMapApiHelperProvider.get());
    injectSettingsPreference(instance, settingsPreferenceProvider.get());
    injectMapLayerPreference(instance, mapLayerPreferenceProvider.get());
  }

  // The annotation names the exact MapV2Fragment field that this setter writes.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment.fusedLocationManager")
  public static void injectFusedLocationManager(MapV2Fragment instance,
      FusedLocationManager fusedLocationManager) {
    instance.fusedLocationManager = fusedLocationManager;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment.mMapApiHelper")
  public static void injectMMapApiHelper(MapV2Fragment instance, MapApiHelper mMapApiHelper) {
    instance.mMapApiHelper = mMapApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment.settingsPreference")
  public static void injectSettingsPreference(MapV2Fragment instance,
      AppSettingsPreference settingsPreference) {
    instance.settingsPreference = settingsPreference;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.MapV2Fragment.mapLayerPreference")
  public static void injectMapLayerPreference(MapV2Fragment instance,
      MapLayerPreference mapLayerPreference) {
    instance.mapLayerPreference = mapLayerPreference;
  }
}
