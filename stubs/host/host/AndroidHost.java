// Stand-in for a phone: runs the app under Robolectric, shows its screen as text and PNG, and takes taps.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidHost {

	private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
	private final LinkedList<Integer> requestCodes = new LinkedList<>();
	/** The views and the notifications numbered on the last screen(). */
	private final List<Object> numbered = new ArrayList<>();
	/** The launcher's shortcuts by name: the intents they start. */
	private final Map<String, Intent> shortcuts = new LinkedHashMap<>();
	private Toast shownToast;
	private Bitmap frame;
	private int shot;

	/** Starts the stand-in servers named (classes with a static start()), then the app. */
	public static void main(String[] args) throws Exception {
		for (String server : args)
			Class.forName(server).getMethod("start").invoke(null);
		System.exit(new JUnitCore().run(Request.method(AndroidHost.class, "run")).wasSuccessful() ? 0 : 1);
	}

	/** The interactive start: the launcher activity, then commands from standard input. */
	@Test
	public void run() throws Exception {
		launch();
		System.out.println(screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			try {
				command(line.trim());
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			System.out.println(screen());
		}
	}

	/** Starts the manifest's launcher activity, on a phone connected to Wi-Fi whose launcher keeps the shortcuts it is sent. */
	public void launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		Media.install();
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				shortcuts.put(name, intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent.class));
				System.out.println("(shortcut added) " + name);
			}
		}, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"), Context.RECEIVER_EXPORTED);
		command("start");
	}

	/**
	 * tap N, type N TEXT, touch X Y, swipe DY (a finger moving DY pixels down the screen, up when negative), back,
	 * wait SECONDS, push TITLE|BODY (the push service delivers a message), start [SHORTCUT] (the launcher starts the
	 * app, or a shortcut's intent).
	 */
	public void command(String line) {
		String[] w = line.split(" ", 3);
		if (w[0].equals("tap")) {
			Object target = numbered.get(Integer.parseInt(w[1]) - 1);
			if (target instanceof StatusBarNotification)
				open((StatusBarNotification) target);
			else
				tap((View) target);
		} else if (w[0].equals("start")) {
			String name = line.substring(5).trim();
			Context ctx = RuntimeEnvironment.getApplication();
			if (name.length() > 0 && !shortcuts.containsKey(name))
				throw new IllegalArgumentException("no shortcut " + name + ", only " + shortcuts.keySet());
			start(name.length() > 0 ? shortcuts.get(name) : ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()), -1);
		} else if (w[0].equals("push")) {
			String[] message = line.substring(4).trim().split("\\|", 2);
			Robolectric.buildService(messagingService(), new Intent().putExtra("title", message[0]).putExtra("body", message.length > 1 ? message[1] : ""))
					.create().startCommand(0, 1);
		} else if (w[0].equals("type")) {
			((EditText) numbered.get(Integer.parseInt(w[1]) - 1)).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("touch")) {
			View screen = top().getWindow().getDecorView(), root = window();
			press(root, Float.parseFloat(w[1]) - (screen.getWidth() - root.getWidth()) / 2f, Float.parseFloat(w[2]) - (screen.getHeight() - root.getHeight()) / 2f);
		} else if (w[0].equals("swipe")) {
			View root = top().getWindow().getDecorView();
			long t = SystemClock.uptimeMillis();
			float x = root.getWidth() / 2f, y = root.getHeight() / 2f, dy = Float.parseFloat(w[1]);
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++)
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
		} else if (w[0].equals("back")) {
			View root = window();
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (w[0].equals("wait")) {
			settle((long) (Double.parseDouble(w[1]) * 1000));
			return;
		} else if (line.length() > 0) {
			System.out.println("? commands: tap N, type N TEXT, touch X Y, swipe DY, back, wait SECONDS, push TITLE|BODY, start [SHORTCUT], quit");
		}
		settle(500);
	}

	/** The view numbered N on the last screen(). */
	public View view(int n) {
		return (View) numbered.get(n - 1);
	}

	/** The service of the manifest that takes the push service's messages. */
	@SuppressWarnings("unchecked")
	private static Class<? extends Service> messagingService() {
		Context ctx = RuntimeEnvironment.getApplication();
		try {
			ServiceInfo[] services = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SERVICES).services;
			for (ServiceInfo info : services != null ? services : new ServiceInfo[0]) {
				Class<?> c = Class.forName(info.name);
				if (c.getSuperclass().getName().equals("com.google.firebase.messaging.FirebaseMessagingService"))
					return (Class<? extends Service>) c;
			}
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no messaging service in the manifest");
	}

	/** Opens a notification as a phone does: its PendingIntent, and it goes when it cancels itself. */
	private static void open(StatusBarNotification n) {
		if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
			RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(n.getTag(), n.getId());
		try {
			n.getNotification().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the view, without letting the app run on: a view that handles touches itself gets a finger on the window at its centre. */
	public void tap(View v) {
		ViewGroup parent = v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
		if (parent instanceof AdapterView && !(v.isClickable() && v.hasOnClickListeners())) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else if (handlesTouches(v)) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			press(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		} else {
			v.performClick();
		}
	}

	/** A touch listener, or an onTouchEvent of its own class's (not the platform's). */
	private static boolean handlesTouches(View v) {
		try {
			String declared = v.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass().getName();
			return shadowOf(v).getOnTouchListener() != null || !declared.startsWith("android.") && !declared.startsWith("com.android.");
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger down and up at x, y of the view. */
	private static void press(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Lets the app run for ms of its clock, starting and finishing activities as it asks. */
	public void settle(long ms) {
		for (long done = 0; done <= ms; done += 50) {
			try {
				// The app's clock moves 50 ms for each 10 ms of real sleep, and the loop runs
				// while done is at most ms, so wait 1 gives the app 21 steps, 1050 ms of its time,
				// in about a fifth of a real second; on a phone the app's clock and real time run
				// together.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null)
				start(next.intent, next.requestCode);
			if (stack.isEmpty())
				return;
			Media.showSurfaces(top().getWindow().getDecorView());
			frame();
			for (int i = 0; i < stack.size(); i++) {
				Activity a = stack.get(i).get();
				if (!a.isFinishing())
					continue;
				stack.remove(i).pause().stop().destroy();
				int requestCode = requestCodes.remove(i);
				if (i == 0 && !stack.isEmpty()) {
					if (requestCode >= 0)
						shadowOf(top()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					stack.get(0).resume();
				}
				i--;
			}
		}
	}

	/** Draws the top window as a phone does each frame, which drives scrolls such as the drawer's. */
	private void frame() {
		View root = top().getWindow().getDecorView();
		if (root.getWidth() == 0)
			return;
		if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
			frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		draw(root, new Canvas(frame));
	}

	/** Draws a window as its next frame: a running or finished animation at the clock's time. */
	private static void draw(View root, Canvas c) {
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attachInfo != null)
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(c);
	}

	private void start(Intent intent, int requestCode) {
		Context ctx = RuntimeEnvironment.getApplication();
		ResolveInfo ri = intent.getComponent() != null ? null : ctx.getPackageManager().resolveActivity(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: ri != null && ri.activityInfo.packageName.equals(ctx.getPackageName()) ? ri.activityInfo.name : null;
		// Only the app's own activities are started here; an intent that resolves to another app,
		// or to none, is printed and dropped, while a phone would open the other app's activity
		// when one matches.
		if (name == null) {
			System.out.println("(outside the app) " + intent.toUri(0));
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
			if (!stack.isEmpty())
				stack.getFirst().pause();
			stack.addFirst(Robolectric.buildActivity(c, intent).setup());
			requestCodes.addFirst(requestCode);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.getFirst().get();
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The window on top: the dialog's when one shows, else the activity's. */
	private View window() {
		return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** The screen as text: its visible texts, its clickable views numbered [N] and editable ones marked, then the app's notifications numbered. */
	public String screen() {
		numbered.clear();
		if (stack.isEmpty())
			return notifications(new StringBuilder("== (the app has closed) ==\n")).toString();
		StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName());
		Dialog d = dialog();
		View root = top().getWindow().getDecorView();
		if (d != null) {
			sb.append(" + dialog ").append(d.getClass().getSimpleName());
			root = d.getWindow().getDecorView();
		}
		sb.append(" ==\n");
		walk(root, sb, false);
		notifications(sb);
		Toast toast = ShadowToast.getLatestToast();
		boolean newToast = toast != null && toast != shownToast;
		if (newToast) {
			shownToast = toast;
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())).append('\n');
		}
		sb.append("png: ").append(png(d, newToast ? toast : null)).append('\n');
		return sb.toString();
	}

	private StringBuilder notifications(StringBuilder sb) {
		for (StatusBarNotification n : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
			numbered.add(n);
			sb.append('[').append(numbered.size()).append("] notification \"").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
					.append("\" ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		return sb;
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
		return sb.toString().trim();
	}

	private void walk(View v, StringBuilder sb, boolean inRow) {
		if (!v.isShown() || !(v instanceof WebView) && !v.getGlobalVisibleRect(new android.graphics.Rect())) // Robolectric gives a WebView no size
			return;
		boolean row = v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null;
		boolean clickable = v.isClickable() && v.hasOnClickListeners() || handlesTouches(v)
				|| v instanceof EditText || row;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ').trim() : "";
		if (clickable) {
			numbered.add(v);
			sb.append('[').append(numbered.size()).append("] ").append(v.getClass().getSimpleName());
			if (v.getId() > 0xffffff)
				sb.append(' ').append(v.getResources().getResourceEntryName(v.getId()));
			sb.append(v instanceof EditText ? " (editable) \"" + text + "\"" : text.length() > 0 ? " \"" + text + "\"" : "");
			if (v instanceof WebView)
				sb.append(" (web page) ").append(shadowOf((WebView) v).getLastLoadedUrl());
			if (row && !(v instanceof TextView))
				sb.append(" {").append(texts(v)).append('}');
			sb.append('\n');
			inRow |= row;
		} else if (text.length() > 0 && !inRow) {
			sb.append("  ").append(text).append('\n');
		}
		if (v instanceof WebView) {
			sb.append("  (web page) ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), sb, inRow);
	}

	/** Draws the activity, the dialog over it and the toast into target/screens/NNN.png. */
	private String png(Dialog d, Toast toast) {
		View root = top().getWindow().getDecorView();
		if (root.getWidth() == 0)
			return "(not laid out)";
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		draw(root, c);
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			c.drawColor(0x99000000);
			c.save();
			c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
			draw(dv, c);
			c.restore();
		}
		if (toast != null && toast.getView() != null) {
			View tv = toast.getView();
			tv.measure(View.MeasureSpec.makeMeasureSpec(b.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(b.getHeight(), View.MeasureSpec.AT_MOST));
			tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
			c.save();
			c.translate((b.getWidth() - tv.getWidth()) / 2f, b.getHeight() * 0.8f);
			tv.draw(c);
			c.restore();
		}
		File f = new File("target/screens/" + String.format("%03d", ++shot) + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			return "(not saved: " + e + ")";
		}
		return f.getPath();
	}
}
