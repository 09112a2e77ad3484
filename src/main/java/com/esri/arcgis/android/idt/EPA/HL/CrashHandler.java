package com.esri.arcgis.android.idt.EPA.HL;

import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports every uncaught throwable to CrashReporter and ignores the thread argument.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Bitmap bitmap = HLApplication.appIcon;
        FirebaseCrashlytics.getInstance().recordException(e);
    }

}
