package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.FrameworkCalls;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class IntentUtil {

	/**
	 * Open the Google Play app.
	 * @param activity Activity that launch the external app.
	 * @param appPackageName package name of the external app
	 */
	public static void openGooglePlay(final Activity activity, final String appPackageName){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package name is appended directly to the url_google_play string, so that string must
		// end where the package id belongs.
		intent.setData(Uri.parse(activity.getString(R.string.url_google_play)+appPackageName));
		activity.startActivity(intent);
	}

	/**
	 * Open Web page by external app like Chrome, Firefox, etc...
     * @param activity Activity that launch the external app.
	 * @param link url to open
	 */
	public static void openWebPage(final Activity activity, String link) {
		// Any failure here, including no app able to handle the intent, is only printed; the
		// caller gets no signal.
		try {
			
			final int color_int;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    // OR with 0xff000000 forces full alpha, so the toolbar color is always opaque.
			    color_int = FrameworkCalls.titleBarColor(activity) | 0xff000000;
			}
			else {
			    // Below API 23 the toolbar color is opaque black.
			    int color = 0xff000000;
			    color_int = 0xff000000 | color;
			}

			
			// tell the browser about our toolbar color
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			
			builder.setToolbarColor(color_int);
			// show the page title
			builder.setShowTitle(true);
			
			
			CustomTabsIntent customTabsIntent = builder.build();
			Uri uri = Uri.parse(link);
			Intent intent = customTabsIntent.intent;
			intent.setData(uri);
			ContextCompat.startActivity(activity, intent, null);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
