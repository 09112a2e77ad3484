/*
 * Fills NewsFragment's two injected fields from providers. injectMembers asks each provider for an
 * instance and writes it straight into the fragment, first the news API helper and then the
 * settings preference. The static inject methods each do one assignment and can also be called on
 * their own.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.news;

import com.esri.arcgis.android.idt.EPA.HL.data.api.news.NewsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<NewsApiHelper> mNewsApiHelperProvider;

  private final Provider<AppSettingsPreference> settingsProvider;

  public NewsFragment_MembersInjector(Provider<NewsApiHelper> mNewsApiHelperProvider,
      Provider<AppSettingsPreference> settingsProvider) {
    this.mNewsApiHelperProvider = mNewsApiHelperProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<NewsFragment> create(Provider<NewsApiHelper> mNewsApiHelperProvider,
      Provider<AppSettingsPreference> settingsProvider) {
    // Only stores the two providers; no instance is fetched until injectMembers runs.
    return new NewsFragment_MembersInjector(mNewsApiHelperProvider, settingsProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    // The providers are asked again on every injection, so whether fragments share one instance
    // depends on how each type is bound.
    injectMNewsApiHelper(instance, mNewsApiHelperProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment.mNewsApiHelper")
  public static void injectMNewsApiHelper(NewsFragment instance, NewsApiHelper mNewsApiHelper) {
    // Direct field write, which works because the field is not private and this class is in the
    // same package.
    instance.mNewsApiHelper = mNewsApiHelper;
  }

  @InjectedFieldSignature("com.esri.arcgis.android.idt.EPA.HL.ui.news.NewsFragment.settings")
  public static void injectSettings(NewsFragment instance, AppSettingsPreference settings) {
    instance.settings = settings;
  }
}
