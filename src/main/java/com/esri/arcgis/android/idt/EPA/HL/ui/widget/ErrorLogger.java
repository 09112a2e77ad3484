package com.esri.arcgis.android.idt.EPA.HL.ui.widget;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

/**
 * Small shared helpers the app calls under this name: error lines for the log (a caller's
 * message prefix followed by the exception's message, under the caller's tag), dp to pixel
 * conversion and string joins.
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

    /** Converts a size in dp to pixels for the context's display. */
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, float dp) {
        return toPixels(context, dp);
    }

    /** The value with pad put in front of it, e.g. padLeft(7, "0") is "07". */
    public static String padLeft(int value, String pad) {
        return pad + value;
    }

    public static StringBuilder buildMessage(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
