package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

/**
 * Tools that related on [Context].
 */
public class ContextUtils {

	/**
	 * Whether the foreground service can be launched in the background.
	 * @param context Context you wanna check.
	 * @return [true] if the foreground service can be launched.
	 */
	public static boolean canLaunchForegroundServiceInBackground(Context context) {
		// Through API 30 (R) this always returns true; from API 31 on, the result depends on
		// battery optimizations being ignored.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || isIgnoringBatteryOptimizations(context);
	}

	/**
	 * Whether the background location is already granted.
	 * @param context Context you wanna check.
	 * @return [true] if the permission is granted.
	 */
	public static boolean isBackgroundLocationGranted(Context context) {
		// From API 29 the background permission is checked; below that, a granted fine location
		// permission is taken as the answer.
		return ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
				  Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION)
			   == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Whether the foreground location is already granted.
	 * @param context Context you wanna check.
	 * @return [true] if the permission is granted.
	 */
	public static boolean isForegroundLocationGranted(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Whether the GPS is enabled.
	 * @param context Context you wanna check.
	 * @return [true] if the GPS is enabled.
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS or network location counts, so a device with only network location on also returns
		// true; the passive provider, listed even with location off, does not.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Whether the app is ignoring battery optimizations.
	 * @param context Context you wanna check.
	 * @return [true] if is ignoring.
	 */
	private static boolean isIgnoringBatteryOptimizations(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Below API 23 (M) the check is skipped and the default true is returned.
		boolean isIgnoring = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
		}
		return isIgnoring;
	}

	/**
	 * Whether the internet is connected successfully.
	 * @param context Context you wanna check.
	 * @return [true] if is connected.
	 */
    public static boolean isNetworkConnected(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection.
		if (activeNetwork != null && activeNetwork.isConnected()) {
		    return true;
		}
		return false;
	}
}
