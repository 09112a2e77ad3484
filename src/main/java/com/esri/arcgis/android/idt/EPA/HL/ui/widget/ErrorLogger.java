package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.util.Log;

/**
 * Small shared helpers the app calls under this name: error lines for the log (a caller's
 * message prefix followed by the exception's message, under the caller's tag) and string joins.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable ex, StringBuilder message, String tag) {
        Log.e(tag, message.append(ex.getMessage()).toString(), ex);
    }

    public static void logError(Throwable ex, StringBuilder message, String tag) {
        log(ex, message, tag);
    }

    public static void logException(Throwable ex, StringBuilder message, String tag) {
        log(ex, message, tag);
    }

    /** The value with pad put in front of it, e.g. padLeft(7, "0") is "07". */
    public static String padLeft(int value, String pad) {
        return pad + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
