/*
 * Wraps the private "config" SharedPreferences as a process-wide singleton. init must run before
 * getInstance, which returns null until then, and each put writes synchronously through commit.
 */
package com.alnevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file; set up by MyApp.onCreate.
 */
public class SharedHelper {

	private static final String NAME = "config";
	private static SharedHelper instance;

	private SharedPreferences sp;

	private SharedHelper(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Uses the application context so the stored instance holds no Activity; calling init
		// again replaces the instance.
		instance = new SharedHelper(context.getApplicationContext());
	}

	public static SharedHelper getInstance() {
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit blocks until the write is stored and returns whether it succeeded; that result is
		// ignored here.
		sp.edit().putBoolean(key, value).commit();
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
