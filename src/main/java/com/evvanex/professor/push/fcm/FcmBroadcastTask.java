/*
 * Makes the title bar's badge visible when another part of the app sends the local broadcast
 * ACTION_PUSH_RECEIVED. FcmMessagingService sends that broadcast for each push. The same receiver
 * object is used for registering and unregistering, so the two calls must be paired. Nothing here
 * hides the badge again.
 */
package com.evvanex.professor.push.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

/** Shows the title bar's badge when a push arrives while registered. */
public class FcmBroadcastTask {
	/**
	 * Must match the action FcmMessagingService broadcasts, or the badge never appears.
	 */
	public static final String ACTION_PUSH_RECEIVED = "com.evvanex.professor.PUSH_RECEIVED";

	Context context;
	ImageView iv_badge;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main thread, so touching the view here is
			// allowed.
			iv_badge.setVisibility(View.VISIBLE);
		}
	};

	public FcmBroadcastTask(Context context, ImageView iv_badge) {
		this.context = context;
		this.iv_badge = iv_badge;
	}

	public void registerReceiver() {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PUSH_RECEIVED));
	}

	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}
}
