/*
 * Sets the MapApiHelper field of an AirMonitorDialogFragment from a provider. The constructor or
 * create stores the provider, and injectMembers asks it for one instance per call and passes that
 * instance to the static field setter.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;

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
public final class AirMonitorDialogFragment_MembersInjector implements MembersInjector<AirMonitorDialogFragment> {
  private final Provider<MapApiHelper> mMapApiHelperProvider;

  public AirMonitorDialogFragment_MembersInjector(Provider<MapApiHelper> mMapApiHelperProvider) {
    this.mMapApiHelperProvider = mMapApiHelperProvider;
  }

  public static MembersInjector<AirMonitorDialogFragment> create(
      Provider<MapApiHelper> mMapApiHelperProvider) {
    return new AirMonitorDialogFragment_MembersInjector(mMapApiHelperProvider);
  }

  @Override
  public void injectMembers(AirMonitorDialogFragment instance) {
    // The provider is asked again on every injection; whether it returns a shared instance depends
    // on its binding scope.
    injectMMapApiHelper(instance, mMapApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet.AirMonitorDialogFragment.mMapApiHelper")
  public static void injectMMapApiHelper(AirMonitorDialogFragment instance,
      MapApiHelper mMapApiHelper) {
    // Assigns the field directly, so the field must not be private; any earlier value is replaced.
    instance.mMapApiHelper = mMapApiHelper;
  }
}
