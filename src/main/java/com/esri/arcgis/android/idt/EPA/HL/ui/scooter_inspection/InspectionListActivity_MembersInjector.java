/*
 * Fills the @Inject scooterApiHelper field of InspectionListActivity: create wraps a provider, and
 * each injectMembers call takes one ScooterApiHelper from that provider and hands it to the static
 * setter, which writes the field directly.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class InspectionListActivity_MembersInjector implements MembersInjector<InspectionListActivity> {
  /**
   * get() is called once per injectMembers call, so whether activities share one helper depends on
   * how the provider is bound.
   */
  private final Provider<ScooterApiHelper> scooterApiHelperProvider;

  public InspectionListActivity_MembersInjector(
      Provider<ScooterApiHelper> scooterApiHelperProvider) {
    this.scooterApiHelperProvider = scooterApiHelperProvider;
  }

  public static MembersInjector<InspectionListActivity> create(
      Provider<ScooterApiHelper> scooterApiHelperProvider) {
    return new InspectionListActivity_MembersInjector(scooterApiHelperProvider);
  }

  @Override
  public void injectMembers(InspectionListActivity instance) {
    injectScooterApiHelper(instance, scooterApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionListActivity.scooterApiHelper")
  public static void injectScooterApiHelper(InspectionListActivity instance,
      ScooterApiHelper scooterApiHelper) {
    // Being static, the setter can also be given a helper directly, without a provider.
    instance.scooterApiHelper = scooterApiHelper;
  }
}
