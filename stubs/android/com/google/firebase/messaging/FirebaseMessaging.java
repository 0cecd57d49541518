// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: one random token per install, kept in its own preferences file.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseMessaging {
	private SharedPreferences prefs;

	private FirebaseMessaging(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
	}

	/** Reads the install's own data each time, so a new install gets a new token. */
	public static FirebaseMessaging getInstance(Context context) {
		return new FirebaseMessaging(context);
	}

	/**
	 * Gives the token at once, unlike Firebase, whose getToken returns a Task.
	 */
	public synchronized String getToken() {
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
