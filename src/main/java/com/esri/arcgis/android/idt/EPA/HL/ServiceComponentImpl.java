/*
 * Injects FirebaseMsgReceive's settings helper and settings preference from the singleton
 * component's cached providers, so the messaging service shares those instances with the rest of
 * the app. A new instance comes from each build() of SingletonComponentImpl's service builder,
 * which discards the Service it is given.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import com.esri.arcgis.android.idt.EPA.HL.data.api.settings.SettingsApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.firebase.FirebaseMsgReceive;
import com.esri.arcgis.android.idt.EPA.HL.firebase.FirebaseMsgReceive_GeneratedInjector;
import com.esri.arcgis.android.idt.EPA.HL.firebase.FirebaseMsgReceive_MembersInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponentImpl implements FirebaseMsgReceive_GeneratedInjector, ServiceComponent, GeneratedComponent {
  public final SingletonComponentImpl singletonCImpl;

  public ServiceComponentImpl(SingletonComponentImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }

  @Override
  public final void injectFirebaseMsgReceive(FirebaseMsgReceive instance) {
    // If nothing has fetched SettingsApiHelper yet, this get() builds EnvApi and the SSL client,
    // so a TLS setup failure surfaces here.
    FirebaseMsgReceive_MembersInjector.injectSettingsApiHelper(instance, (SettingsApiHelper) singletonCImpl.settingsApiHelperProvider.get());
    FirebaseMsgReceive_MembersInjector.injectSettingsPreference(instance, (AppSettingsPreference) singletonCImpl.provideSettingsProvider.get());
  }
}
