/*
 * Static one-line wrappers around platform calls: the ICU UTC time zone and date-format
 * capitalization, the hand pointer icon, the first locale of a list, deleting a named
 * shared-preferences file, and finishing a CompletableFuture either with a value or with an error.
 * None of them keep state, so they can be called in any order.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.login;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class CompatUtils {
    public static TimeZone getUtcTimeZone() { return TimeZone.getTimeZone("UTC"); }

    public static PointerIcon getSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }

    public static Locale getFirstLocale(LocaleList localeList) { return localeList.get(0); }

    public static void applyCapitalizationContext(DateFormat dateFormat) { dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE); }

    public static void deleteGoogleSignInPrefs(Context activity) {
        activity.deleteSharedPreferences("com.google.android.gms.signin");
    }

    /**
     * A CompletableFuture settles only once. If it has already completed, this helper and the
     * other three future helpers leave its result as it was.
     */
    public static void failFuture(CompletableFuture future, HttpException exception) {
        future.completeExceptionally(exception);
    }

    public static void completeFuture(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void failFutureWithThrowable(CompletableFuture future, Throwable throwable) {
        future.completeExceptionally(throwable);
    }

    public static void completeFutureWithResponse(CompletableFuture future, Response response) {
        future.complete(response);
    }

}
