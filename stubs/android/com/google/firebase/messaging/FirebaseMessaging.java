// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: one random token per install, kept in its own preferences file.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseMessaging {
	private static FirebaseMessaging instance;
	private SharedPreferences prefs;

	private FirebaseMessaging(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
	}

	public static synchronized FirebaseMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseMessaging(context);
		}
		return instance;
	}

	public synchronized String getToken() {
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
