package com.evvanex.professor.util;

import android.util.Log;

/**
 * The app's debug log, under one tag. It writes only while DEBUG is on: callers log request
 * parameters, passwords included.
 */
public class Plog {

	public static final String TAG = "professor";

	/**
	 * Public and non-final, so it can be switched at runtime. It is off by default.
	 */
	public static boolean DEBUG = false;

	public static void d(String msg) {
		if (DEBUG)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (DEBUG)
			Log.i(TAG, String.valueOf(msg));
	}
}
