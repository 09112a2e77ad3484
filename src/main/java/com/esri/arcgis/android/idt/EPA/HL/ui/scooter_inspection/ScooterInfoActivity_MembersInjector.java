/*
 * Members injector that sets the @Inject field mScooterApiHelper on a ScooterInfoActivity. create
 * only wraps a Provider. injectMembers pulls a ScooterApiHelper from it on each call and assigns
 * it through the static injectMScooterApiHelper.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection;

import com.esri.arcgis.android.idt.EPA.HL.data.api.scooter.ScooterApiHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@SuppressWarnings("cast")
@DaggerGenerated
@QualifierMetadata
public final class ScooterInfoActivity_MembersInjector implements MembersInjector<ScooterInfoActivity> {
  private final Provider<ScooterApiHelper> mScooterApiHelperProvider;

  public ScooterInfoActivity_MembersInjector(
      Provider<ScooterApiHelper> mScooterApiHelperProvider) {
    this.mScooterApiHelperProvider = mScooterApiHelperProvider;
  }

  public static MembersInjector<ScooterInfoActivity> create(
      Provider<ScooterApiHelper> mScooterApiHelperProvider) {
    return new ScooterInfoActivity_MembersInjector(mScooterApiHelperProvider);
  }

  @Override
  public void injectMembers(ScooterInfoActivity instance) {
    // Calls get() once per injection, so whether activities share one helper depends on the
    // provider's binding scope.
    injectMScooterApiHelper(instance, mScooterApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.scooter_inspection.ScooterInfoActivity.mScooterApiHelper")
  public static void injectMScooterApiHelper(ScooterInfoActivity instance,
      ScooterApiHelper mScooterApiHelper) {
    // A direct field write from this package, which requires the field in ScooterInfoActivity to
    // stay non-private.
    instance.mScooterApiHelper = mScooterApiHelper;
  }
}
