/*
 * Fills SystemReportActivity's HomePageApiHelper field. An instance holds a provider and reads a
 * value from it on each injectMembers call. The static injectMHomePageApiHelper writes the field
 * directly, so it also works without an instance. The field is assigned from this class, so it
 * must stay visible within the package.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.system_report;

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
public final class SystemReportActivity_MembersInjector implements MembersInjector<SystemReportActivity> {
  // Queried on every injectMembers call, not when the injector is constructed.
  private final Provider<HomePageApiHelper> mHomePageApiHelperProvider;

  public SystemReportActivity_MembersInjector(Provider<HomePageApiHelper> mHomePageApiHelperProvider) {
    this.mHomePageApiHelperProvider = mHomePageApiHelperProvider;
  }

  public static MembersInjector<SystemReportActivity> create(
      Provider<HomePageApiHelper> mHomePageApiHelperProvider) {
    return new SystemReportActivity_MembersInjector(mHomePageApiHelperProvider);
  }

  @Override
  public void injectMembers(SystemReportActivity instance) {
    injectMHomePageApiHelper(instance, mHomePageApiHelperProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.system_report.SystemReportActivity.mHomePageApiHelper")
  public static void injectMHomePageApiHelper(SystemReportActivity instance,
      HomePageApiHelper mHomePageApiHelper) {
    // The value is stored as given, so a null from the provider leaves the field null.
    instance.mHomePageApiHelper = mHomePageApiHelper;
  }
}
