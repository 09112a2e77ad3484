/*
 * Reacts to any broadcast it receives by scheduling a one-time widget update job, skipping the
 * call when no Context is supplied.
 */
package com.esri.arcgis.android.idt.EPA.HL.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.WidgetUpdateWorker;

public class AppUpdateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (context != null) {
      WidgetUpdateWorker.startOneTimeWork(context);
    }
  }
}
