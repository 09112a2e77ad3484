package com.esri.arcgis.android.idt.EPA.HL;

import android.graphics.Bitmap;

import crash.CrashReporter;

/**
 * Reports every uncaught throwable to CrashReporter and ignores the thread argument.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Bitmap bitmap = HLApplication.appIcon;
        CrashReporter.getInstance().recordException(e);
    }

}
