/*
 * Handles each incoming data message. It posts a notification that, when tapped, restarts the app
 * at ActivityIntro with the PUSH extra. It then persists the unread flag and broadcasts so a
 * registered FcmBroadcastTask shows its badge. A refreshed token is stored and sent to the server
 * through FcmManager.
 */
package com.evvanex.professor.push.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvanex.professor.R;
import com.evvanex.professor.view.activty.ActivityIntro;

import java.util.Map;

/** A push: a notification that opens the app on its alarms, the unread flag and the badge broadcast. */
public class FcmMessagingService extends FirebaseMessagingService {
	private static final String CHANNEL_ID = "push";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Title and body come from the data payload; a missing key gives null text.
		Map<String, String> data = remoteMessage.getData();

		Intent intent = new Intent(this, ActivityIntro.class);
		intent.putExtra("PUSH", true);
		// CLEAR_TASK with NEW_TASK discards any running task, so the app always restarts from
		// ActivityIntro.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels are required from Android O on; creating the same channel id again on each
		// message keeps the existing channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(data.get("title"))
				.setContentText(data.get("body"))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// A time-based id keeps earlier notifications instead of replacing them; two pushes in the
		// same millisecond would share an id.
		nm.notify((int) System.currentTimeMillis(), builder.build());

		// This constructor also replaces FcmManager.getInstance() with this new instance.
		new FcmManager(this).setNotificationTag(true);
		// Only receivers registered right now see this; the flag persists for screens that are not
		// showing.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(FcmBroadcastTask.ACTION_PUSH_RECEIVED));
	}

	@Override
	public void onNewToken(String token) {
		// Saves the token as KEY_PUSH_REG_ID and sends it with the device id on a background task.
		new FcmManager(this).registerToken(token);
	}
}
