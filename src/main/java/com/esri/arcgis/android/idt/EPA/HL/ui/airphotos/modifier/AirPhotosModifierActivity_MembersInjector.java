/*
 * Fills AirPhotosModifierActivity's WebServiceHelper field. The injector holds a Provider, and
 * create is the factory that wraps one. Each injectMembers call asks the provider once for a
 * helper and assigns it through the static injectMWebServiceHelper. Whether that helper is new or
 * shared depends on the provider's binding, not on this class.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;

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
public final class AirPhotosModifierActivity_MembersInjector implements MembersInjector<AirPhotosModifierActivity> {
  private final Provider<WebServiceHelper> mWebServiceHelperProvider;

  public AirPhotosModifierActivity_MembersInjector(
      Provider<WebServiceHelper> mWebServiceHelperProvider) {
    this.mWebServiceHelperProvider = mWebServiceHelperProvider;
  }

  public static MembersInjector<AirPhotosModifierActivity> create(
      Provider<WebServiceHelper> mWebServiceHelperProvider) {
    return new AirPhotosModifierActivity_MembersInjector(mWebServiceHelperProvider);
  }

  @Override
  public void injectMembers(AirPhotosModifierActivity instance) {
    injectMWebServiceHelper(instance, mWebServiceHelperProvider.get());
  }

  // The annotation names the exact field written. A direct assignment works because
  // mWebServiceHelper is package-private and this class is in the same package.
  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier.AirPhotosModifierActivity.mWebServiceHelper")
  public static void injectMWebServiceHelper(AirPhotosModifierActivity instance,
      WebServiceHelper mWebServiceHelper) {
    instance.mWebServiceHelper = mWebServiceHelper;
  }
}
