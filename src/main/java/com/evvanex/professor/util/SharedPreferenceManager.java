package com.evvanex.professor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. LoginInfo, PreferenceUtil and FcmManager use the same file
 * (PREF_NAME), so removeAllkeys at first run clears all of them.
 */
public class SharedPreferenceManager {

	public static final String PREF_NAME = "professor_pref";

	private SharedPreferences prefs;

	public SharedPreferenceManager(Context context) {
		// MODE_PRIVATE: only this app reads the file.
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public String getString(String key) {
		// A missing key gives "".
		return prefs.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously, so a caller on the main thread waits for the disk.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Clears every key in the file, login and push state included.
	 */
	public void removeAllkeys() {
		prefs.edit().clear().commit();
	}
}
