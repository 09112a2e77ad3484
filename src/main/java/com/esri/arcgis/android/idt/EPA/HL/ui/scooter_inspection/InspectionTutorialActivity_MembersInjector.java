/*
 * Fills the @Inject scooterApiHelper field of InspectionTutorialActivity: create wraps a provider,
 * and each injectMembers call takes one ScooterApiHelper from it and passes it to the static
 * setter.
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
public final class InspectionTutorialActivity_MembersInjector implements MembersInjector<InspectionTutorialActivity> {
  private final Provider<ScooterApiHelper> scooterApiHelperProvider;

  public InspectionTutorialActivity_MembersInjector(
      Provider<ScooterApiHelper> scooterApiHelperProvider) {
    this.scooterApiHelperProvider = scooterApiHelperProvider;
  }

  public static MembersInjector<InspectionTutorialActivity> create(
      Provider<ScooterApiHelper> scooterApiHelperProvider) {
    return new InspectionTutorialActivity_MembersInjector(scooterApiHelperProvider);
  }

  @Override
  public void injectMembers(InspectionTutorialActivity instance) {
    // The field must be filled before onClick starts any background call, since every Runnable in
    // the activity uses scooterApiHelper.
    injectScooterApiHelper(instance, scooterApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.InspectionTutorialActivity.scooterApiHelper")
  public static void injectScooterApiHelper(InspectionTutorialActivity instance,
      ScooterApiHelper scooterApiHelper) {
    // Writes the package-visible field directly; being static, the setter also lets callers supply
    // a helper without a provider.
    instance.scooterApiHelper = scooterApiHelper;
  }
}
