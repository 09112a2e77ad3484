package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.os.LocaleList;
import android.view.PointerIcon;

import androidx.fragment.app.c0_2;

import java.util.Locale;

import retrofit2.d_2;
import retrofit2.k0_2;

public abstract class CompatUtils {
    /**
     * This returns an ICU TimeZone, not java.util.TimeZone.
     */
    public static TimeZone getUtcTimeZone() { return TimeZone.getTimeZone("UTC"); }

    public static PointerIcon getSystemPointerIcon(Context context) {
        // Hand cursor for pointer hover. PointerIcon.getSystemIcon requires API 24.
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }

    /**
     * Index 0 is the locale with the user's highest preference.
     */
    public static Locale getFirstLocale(LocaleList localeList) { return localeList.get(0); }

    /**
     * Standalone capitalization applies when the formatted date appears alone, such as a month
     * name used as a label.
     */
    public static void applyCapitalizationContext(DateFormat dateFormat) { dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE); }

    public static void deleteGoogleSignInPrefs(LoginFragmentActivity activity) {
        // Deletes the whole shared-preferences file with this name, not single keys. Requires API
        // 24.
        activity.deleteSharedPreferences("com.google.android.gms.signin");
    }

    public static void failFuture(d_2 future, c0_2 exception) {
        future.completeExceptionally(exception);
    }

    public static void completeFuture(d_2 future, Object value) {
        future.complete(value);
    }

    public static void failFutureWithThrowable(d_2 future, Throwable throwable) {
        future.completeExceptionally(throwable);
    }

    public static void completeFutureWithResponse(d_2 future, k0_2 response) {
        future.complete(response);
    }

}
