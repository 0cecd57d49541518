package com.evvanex.professor.push.fcm;

import android.content.Context;
import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.SharedPreferenceManager;

/** The push token and the unread-push flag. The last one created is the instance. */
public class FcmManager {
	/**
	 * Each constructor call replaces this, so it stays null until one runs.
	 */
	private static FcmManager instance;

	Context context;
	SharedPreferenceManager spm;

	public FcmManager(Context context) {
		// The application context, so the static instance holds no activity.
		this.context = context.getApplicationContext();
		spm = new SharedPreferenceManager(context);
		instance = this;
	}

	public static FcmManager getInstance() {
		return instance;
	}

	/** Posted, so it runs after the caller's onCreate: the first run clears the prefs there. */
	public void checkGcmRegistration() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				registerToken(FirebaseMessaging.getInstance(context).getToken());
			}
		});
	}

	/** Stores the token as KEY_PUSH_REG_ID and registers it with the server. */
	public void registerToken(final String token) {
		// Stored before the request, so the token is kept even when the server call fails. This
		// task has no context, so a failure shows no toast.
		spm.putString("KEY_PUSH_REG_ID", token);
		new UserTask() {
			@Override
			public Object doInBackground(Object... params) {
				try {
					// KEY_DEVICE_ID reads as "" until it has been stored.
					return DataRequestHandler.getInstance().requestRegPushToken(token, spm.getString("KEY_DEVICE_ID"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * False until a push sets it.
	 */
	public boolean isNotificationTag() {
		return spm.getBoolean("KEY_NOTIFICATION_TAG");
	}

	public void setNotificationTag(boolean tag) {
		spm.putBoolean("KEY_NOTIFICATION_TAG", tag);
	}
}
