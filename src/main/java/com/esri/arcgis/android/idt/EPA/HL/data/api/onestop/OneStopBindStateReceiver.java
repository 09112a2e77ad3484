/*
 * Passes OneStop bind-state changes within the app through LocalBroadcastManager. send wraps the
 * boolean in an intent with a fixed action, and registered receivers forward it to their Listener.
 * A receiver added with register must be removed with unregister using the same instance.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api.onestop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OneStopBindStateReceiver extends BroadcastReceiver {

    private static String ACTION_BIND_STATE_CHANGED = "ACTION_BIND_STATE_CHANGED";
    private static String KEY_BIND_STATE = "KEY_BIND_STATE";
    private Listener listener;

    public static void send(Context context, boolean isBind) {
        Intent intent = new Intent(ACTION_BIND_STATE_CHANGED);
        intent.putExtra(KEY_BIND_STATE, isBind);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void register(Context context, OneStopBindStateReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_BIND_STATE_CHANGED));
    }

    public static void unregister(Context context, OneStopBindStateReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public OneStopBindStateReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the bind-state extra are ignored, so the false default of
        // getBooleanExtra is never reported as a real state.
        if (intent.hasExtra(KEY_BIND_STATE)) {
            final boolean isBind = intent.getBooleanExtra(KEY_BIND_STATE, false);
            // With a null listener the receiver does nothing.
            if (listener != null) {
                listener.onOneStopBindStateChanged(isBind);
            }
        }
    }

    public interface Listener {
        void onOneStopBindStateChanged(boolean isBind);
    }
}
