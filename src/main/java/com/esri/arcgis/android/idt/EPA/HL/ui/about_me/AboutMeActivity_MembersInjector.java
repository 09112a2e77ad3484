/*
 * Fills AboutMeActivity's @Inject field from a provider. injectMembers asks the provider for a
 * HomePageApiHelper and hands it to the static setter. The static setter also lets other code
 * inject an explicit instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.about_me;

import com.esri.arcgis.android.idt.EPA.HL.data.api.home.HomePageApiHelper;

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
public final class AboutMeActivity_MembersInjector implements MembersInjector<AboutMeActivity> {
  private final Provider<HomePageApiHelper> mHomePageApiHelperProvider;

  public AboutMeActivity_MembersInjector(Provider<HomePageApiHelper> mHomePageApiHelperProvider) {
    this.mHomePageApiHelperProvider = mHomePageApiHelperProvider;
  }

  public static MembersInjector<AboutMeActivity> create(
      Provider<HomePageApiHelper> mHomePageApiHelperProvider) {
    return new AboutMeActivity_MembersInjector(mHomePageApiHelperProvider);
  }

  @Override
  public void injectMembers(AboutMeActivity instance) {
    // A fresh provider.get() on each call; whether that yields a shared instance depends on the
    // binding's scope.
    injectMHomePageApiHelper(instance, mHomePageApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.about_me.AboutMeActivity.mHomePageApiHelper")
  public static void injectMHomePageApiHelper(AboutMeActivity instance,
      HomePageApiHelper mHomePageApiHelper) {
    // Writes straight into the package-visible field, which is why mHomePageApiHelper in
    // AboutMeActivity cannot be private.
    instance.mHomePageApiHelper = mHomePageApiHelper;
  }
}
