/*
 * Dagger-generated injector that sets PageIndexView's package-visible mWebService field from a
 * Provider. The PageIndexView constructor does not set that field, so injection must run before
 * reloadChartView calls the web service.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import com.esri.arcgis.android.idt.EPA.HL.data.api.WebServiceHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PageIndexView_MembersInjector implements MembersInjector<PageIndexView> {
  private final Provider<WebServiceHelper> mWebServiceProvider;

  public PageIndexView_MembersInjector(Provider<WebServiceHelper> mWebServiceProvider) {
    this.mWebServiceProvider = mWebServiceProvider;
  }

  public static MembersInjector<PageIndexView> create(
      Provider<WebServiceHelper> mWebServiceProvider) {
    return new PageIndexView_MembersInjector(mWebServiceProvider);
  }

  @Override
  public void injectMembers(PageIndexView instance) {
    // Takes a value from the provider on every call; whether it is a shared instance depends on
    // the provider's binding.
    injectMWebService(instance, mWebServiceProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.home.page.PageIndexView.mWebService")
  public static void injectMWebService(PageIndexView instance, WebServiceHelper mWebService) {
    instance.mWebService = mWebService;
  }
}
