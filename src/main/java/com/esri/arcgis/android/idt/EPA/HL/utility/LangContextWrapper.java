package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import com.esri.arcgis.android.idt.EPA.HL.ui.login.CompatUtils;

import java.util.Locale;

/**
 * This class aims to let the system language to provide to the app.
 */
public class LangContextWrapper extends ContextWrapper {

	/**
	 * Constructor
	 * @param base Base context
	 */
	public LangContextWrapper(Context base) {
		super(base);
	}

	/**
	 * Wrap the Context with system language.
	 * @param context Base context
	 * @param newLocale If this parameter is empty, the system language will be unchanged.
	 *                  ex. en-US, zh-TW, etc.
	 * @return Wrapped context.
	 */
	public static ContextWrapper wrap(Context context, String newLocale) {
		Configuration config = context.getResources().getConfiguration();
		Locale sysLocale;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sysLocale = getSystemLocale(config);
		}
		else {
			sysLocale = getSystemLocaleLegacy(config);
		}

		// newLocale must not be null, or equals throws; an empty string keeps the context and its
		// configuration unchanged.
		if (!newLocale.equals("")) {
			String[] parts = newLocale.split("[-_]");
			Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(newLocale);
			// This also changes the process-wide default locale, so later formatting anywhere in
			// the app uses it, not just this context.
			Locale.setDefault(locale);

			// API 24 and up use the locale-list setter; older versions assign the deprecated
			// locale field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				setSystemLocale(config, locale);
			}
			else {
				setSystemLocaleLegacy(config, locale);
			}
			// The wrapper is built around this new context, not the one passed in.
			context = context.createConfigurationContext(config);
		}
		return new LangContextWrapper(context);
	}

	@SuppressWarnings("deprecation")
	public static Locale getSystemLocaleLegacy(Configuration config){
		return config.locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static Locale getSystemLocale(Configuration config){
		// Only the first entry of the locale list is used.
		return CompatUtils.getFirstLocale(config.getLocales());
	}

	@SuppressWarnings("deprecation")
	public static void setSystemLocaleLegacy(Configuration config, Locale locale){
		config.locale = locale;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public static void setSystemLocale(Configuration config, Locale locale){
		config.setLocale(locale);
	}
}
