package com.evvanex.professor.util;

import android.content.Context;

/**
 * Reads only. Writes go through SharedPreferenceManager.
 */
public class PreferenceUtil {

	/** A string from the app's preferences file, "" when missing. */
	public static String get(Context context, String key) {
		return new SharedPreferenceManager(context).getString(key);
	}
}
