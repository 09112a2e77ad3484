package com.esri.arcgis.android.idt.EPA.HL;

import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports every uncaught throwable to CrashReporter, then passes it to the previous default handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Bitmap bitmap = HLApplication.appIcon;
        FirebaseCrashlytics.getInstance().recordException(e);
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }

}
