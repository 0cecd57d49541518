package com.evvanex.professor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.view.activty.ActivityIntro;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import kr.co.brabevio.elive3.elive.ELiveActivity;

public class Util {

	/** The toast on screen; a new one replaces it. */
	private static Toast toast;

	/**
	 * Capacity of 8 MB, counted in bytes by sizeOf. The least recently used bitmaps go first.
	 * Shared process-wide.
	 */
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Row bytes times height: a 100x100 ARGB_8888 bitmap is 400 x 100 = 40,000 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static void showCustomToast(Context context, String msg) {
		showCustomToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showCustomToast(Context context, String msg, int duration) {
		if (context == null)
			return;
		// Cancels the previous toast so messages do not queue behind it.
		closeCustomToast();
		// The application context, so the static toast keeps no activity alive.
		context = context.getApplicationContext();
		// 12dp serves as vertical padding and corner radius. Horizontal padding is twice that.
		int padding = convertDP(context, 12);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xE0303030);
		background.setCornerRadius(padding);
		TextView textView = new TextView(context);
		textView.setBackgroundDrawable(background);
		textView.setPadding(padding * 2, padding, padding * 2, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setText(msg);
		toast = Toast.makeText(context, msg, duration);
		toast.setView(textView);
		toast.show();
	}

	public static void closeCustomToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	public static void setImage(Context context, ImageView imageView, String url) {
		setImage(context, imageView, url, R.drawable.export_default_big);
	}

	/**
	 * Shows the URL's image, loaded off the main thread and kept in a memory cache. The view is tagged
	 * with its URL, so a result for a row that was recycled meanwhile is dropped. The default image
	 * shows while loading and when the URL is empty or fails.
	 */
	public static void setImage(Context context, final ImageView imageView, final String url, int defaultResId) {
		// Tagged first, even on a cache hit, so a load still running for the view's old URL is
		// dropped.
		imageView.setTag(url);
		// LruCache rejects null keys.
		Bitmap cached = url == null ? null : imageCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultResId);
		if (TextUtils.isEmpty(url))
			return;
		// Loads run in parallel on the shared pool and are not cancelled when the view is reused.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A failure only logs. The default image stays and nothing is cached, so the
					// next call tries again.
					Plog.d("image load failed: " + url);
					return;
				}
				// decodeStream gives null for data it cannot decode.
				if (bitmap == null)
					return;
				// Cached even if the view has moved on, so the next request for this URL is a hit.
				imageCache.put(url, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// url is non-null here, since null and empty returned earlier.
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public static int convertDP(Context context, int dp) {
		// Rounded: 12dp at density 1.5 is 18px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Lets Korean text wrap at any character instead of at spaces. */
	public static void setNewLineByChar(TextView textView) {
		// toString drops any spans already on the text.
		textView.setText(textView.getText().toString().replace(" ", "\u00A0"));
	}

	/** Colors [start, end) of the text, clamped to the text; nothing when the range is empty. */
	public static void setTextColor(TextView textView, int color, int start, int end) {
		int length = textView.getText().length();
		// Clamped: start -3 and end 99 on a 10-character text color 0 to 10.
		start = Math.max(0, Math.min(start, length));
		end = Math.max(0, Math.min(end, length));
		if (start >= end)
			return;
		// Built from the current text, so existing spans are kept.
		SpannableString text = new SpannableString(textView.getText());
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
	}

	/** Sizes a ListView inside a ScrollView to the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		// The list must have an adapter.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each row takes its own natural
			// size rather than the list's width.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: 3 rows of 50px with 2px dividers give 150 + 4 = 154.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Opens the player with the server's answer, cut from its first "elive" (elive:// live,
	 * eliveh:// VOD). playType: 0 live with chat, 1 preview without chat, 2 VOD.
	 */
	public static void playElive(Context context, byte playType, String eliveUrl) {
		Intent intent = new Intent(context, ELiveActivity.class);
		intent.setData(Uri.parse(eliveUrl.substring(eliveUrl.indexOf("elive")).trim()));
		// Stored as a byte extra, so it must be read as a byte.
		intent.putExtra("playType", playType);
		// Started from a non-activity context, the player needs NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Appends session and user_id to a URL of the app's own server (same scheme, host and port) when logged in, once. */
	public static String addLoginInfo(Context context, String url) {
		LoginInfo loginInfo = LoginInfo.getInstance();
		Uri server = Uri.parse(DataRequestHandler.SERVER_URL);
		// Left unchanged when null, logged out, already carrying a session, or on another scheme
		// or host. A relative URL has no scheme and is returned as is.
		if (url == null || !loginInfo.isLogin(context) || Uri.parse(url).getQueryParameter("session") != null
				|| !server.getScheme().equals(Uri.parse(url).getScheme()) || !server.getAuthority().equals(Uri.parse(url).getAuthority()))
			return url;
		// Appended values are encoded, and any existing query stays.
		return Uri.parse(url).buildUpon().appendQueryParameter("session", loginInfo.getLoginSession(context))
				.appendQueryParameter("user_id", loginInfo.getUserId(context)).build().toString();
	}

	/** Today plus days, as yyyyMMdd. */
	public static String getNextDay(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		// Local time. Calendar arithmetic rolls over: the 31st plus 1 gives the 1st of the next
		// month.
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	/** ANDROID_ID, or a random UUID where there is none (the caller stores it once as KEY_DEVICE_ID). */
	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback differs on every call.
		return TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId;
	}

	/** Asks the launcher for a home-screen shortcut to the app. */
	public static void addShortcut(Context context) {
		Intent shortcutIntent = new Intent(context, ActivityIntro.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		addShortcut(context, shortcutIntent, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
	}

	/** Asks the launcher for a home-screen shortcut, with the app's icon, that starts shortcutIntent. */
	public static void addShortcut(Context context, Intent shortcutIntent, String name) {
		// A launcher that does not handle this broadcast adds nothing, and no error comes back.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		int icon = context.getApplicationInfo().icon;
		// Skipped when the app declares no icon.
		if (icon != 0)
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
		context.sendBroadcast(intent);
	}
}
