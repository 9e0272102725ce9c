package com.renvavia.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (first launch flag, saved log-in). Android keeps one store per name,
 * so every helper sees the same values.
 */
public class SharedPreferencesHelper {
	private final SharedPreferences preferences;

	private SharedPreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("renvavia", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
