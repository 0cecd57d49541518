/*
 * Runs the example app under Robolectric against AdServer, first checking each ad as MainActivity
 * places it and then the rules the ad views keep. Before each test, launch starts the server,
 * records the report totals for every kind and event, and opens the app through AndroidHost. count
 * then measures only what the test itself caused. Tests drive the app with tap, which finds a
 * control by its screen text, with touch, which sends raw touch events and returns any link
 * opened, and with host commands. They wait with until, which advances the app's clock in 250 ms
 * steps for up to 20 s.
 */
package example.adhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorretec.android.view.AdView;
import com.dorretec.android.view.EndingAdView;
import com.dorretec.android.view.FlexibleAdView;
import com.dorretec.android.view.FloatingADView;
import com.dorretec.android.view.InterstitialView;
import com.dorretec.android.view.ManAdListner;
import com.dorretec.android.view.ManAfricaVideoPlayer;
import com.dorretec.android.view.ManVideoPlayer;
import com.dorretec.android.view.ManVideoPlayerListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ads.AdServer;
import host.AndroidHost;

/** Each ad as the example places it, served by the ad server's stand-in; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	/**
	 * Starts the app and reports its top activity, dialog and screen text. It takes text commands
	 * such as tap, back and wait, and settle(ms) lets the app run for that many milliseconds.
	 */
	private final AndroidHost host = new AndroidHost();
	/**
	 * Server report totals keyed "kind event", taken before launch. count subtracts them so that
	 * reports from earlier tests drop out.
	 */
	private final Map<String, Integer> before = new HashMap<>();
	private MainActivity main;

	@Before
	public void launch() {
		AdServer.start();
		// This records 6 kinds × 4 events = 24 keys. count on any other pair finds no baseline and
		// fails when the null is unboxed.
		for (String kind : new String[] {"banner", "interstitial", "flexible", "ending", "floating", "video"})
			for (String event : new String[] {"impression", "click", "session", "view"})
				before.put(kind + " " + event, total(kind, event));
		host.launch();
		main = (MainActivity) host.top();
	}

	@Test
	public void bannerShowsRotatesAndCountsItsClicks() {
		View banner = main.findViewById(R.id.banner);
		// The banner has been shown once and the example's listener has recorded code 0 for
		// AdView.
		until(() -> count("banner", "impression") == 1 && reached("AdView", 0));
		String first = touch(banner, banner.getWidth() / 2, banner.getHeight() / 2);
		// A second impression means the banner has moved on to its other ad. Touching it again
		// must then open the other landing page, which the next two asserts check.
		until(() -> count("banner", "impression") == 2);
		String second = touch(banner, banner.getWidth() / 2, banner.getHeight() / 2);
		assertTrue(first, first.matches("http://127.0.0.1:18070/files/landing[12].html"));
		assertNotEquals(first, second);
		// Clicks reach the server after the touch, so they are awaited rather than asserted at
		// once.
		until(() -> count("banner", "click") == 2);
	}

	@Test
	public void interstitialOpensOnItsPageAndCloses() {
		// tap fails with the screen dump if no line holds this label.
		tap("전면 광고 보기");
		until(() -> host.top() instanceof InterstitialView);
		assertTrue(host.screen(), host.screen().matches("(?s).*\\(web page\\) http://127.0.0.1:18070/files/inter[12].html.*"));
		// The interstitial's only ImageView line on screen serves as its close control. Tapping it
		// must leave MainActivity on top again.
		tap("ImageView");
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void flexibleShowsItsPage() {
		until(() -> reached("FlexibleAdView", 0));
		assertTrue(host.screen(), host.screen().matches("(?s).*\\(web page\\) http://127.0.0.1:18070/files/flex[12].html.*"));
	}

	@Test
	public void endingShowsOnLeavingAndCountsItsClick() {
		host.command("back");
		// The ending ad lives in the AlertDialog that onBackPressed shows, so it is searched for
		// from the dialog's window.
		EndingAdView ending = find(host.dialog().getWindow().getDecorView(), EndingAdView.class);
		// The ad is loaded once its ProgressBar is gone. From then on its first child must carry
		// the image as a background.
		until(() -> find(ending, ProgressBar.class).getVisibility() == View.GONE);
		assertTrue(reached("EndingAdView", 0));
		assertNotNull(((ViewGroup) ending).getChildAt(0).getBackground());
		assertTrue(touch(ending, 10, 10).matches("http://127.0.0.1:18070/files/landing[12].html"));
		until(() -> count("ending", "click") == 1);
		tap("종료");
		// The positive button calls finish, so no activity remains on top.
		assertNull(host.top());
	}

	@Test
	public void floatingShowsOverTheListCollapsesExpandsAndCountsItsClick() {
		until(() -> count("floating", "impression") == 1);
		View floating = main.findViewById(R.id.floating);
		// Child 1 of the floating ad is the part that is asserted visible and touched. Its first
		// child's left edge gives the touch point of the next line.
		ViewGroup thumb = (ViewGroup) ((ViewGroup) floating).getChildAt(1);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		// The first two touches open nothing (per the test's name they collapse and then expand
		// the ad). Only the third, at the same point as the second, opens a landing page.
		assertNull(touch(floating, thumb.getChildAt(0).getLeft() + 5, 5));
		assertNull(touch(floating, floating.getWidth() - 5, 5));
		assertTrue(touch(floating, floating.getWidth() - 5, 5).matches("http://127.0.0.1:18070/files/landing[12].html"));
		until(() -> count("floating", "click") == 1);
	}

	/** Android 7 and later refuse world-readable preferences: after a restart, with images cached, the ads still read their end dates. */
	@Test
	public void cachedImagesAreCheckedOnACurrentAndroid() {
		until(() -> count("banner", "impression") == 1 && count("floating", "impression") == 1);
		// Raising targetSdkVersion on the running app makes the ads run under Android 7+ rules
		// without a relaunch.
		main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.VANILLA_ICE_CREAM;
		main.deleteSharedPreferences("Search_of_endtime"); // not loaded yet, as after a restart
		main.deleteSharedPreferences("Search_of_endtime_float");
		((FloatingADView) main.findViewById(R.id.floating)).StartService();
		until(() -> count("banner", "impression") == 2 && count("floating", "impression") == 2);
		// The floating file is emptied again so that the ending ad, opened next, also meets a
		// missing entry.
		main.deleteSharedPreferences("Search_of_endtime_float");
		host.command("back");
		until(() -> reached("EndingAdView", 0));
	}

	/** An ending ad whose cached image has expired fetches it again. */
	@Test
	public void anExpiredEndingImageIsFetchedAgain() throws JSONException {
		JSONObject first = AdServer.ads("ending").getJSONObject(0), second = AdServer.ads("ending").getJSONObject(1);
		String[] kept = {first.getString("end_datetime"), second.getString("end_datetime"), second.getString("small_img")};
		// Per the test's comment, an end date of "1" counts as expired. Both ads also point at the
		// first ad's image, so whichever ad is served, its image file is cached and expired on the
		// second round.
		first.put("end_datetime", "1");
		second.put("end_datetime", "1").put("small_img", first.getString("small_img"));
		try {
			// Round one fetches and caches the image. Round two must find it expired and fetch it
			// again, and still end with a background.
			for (int i = 0; i < 2; i++) {
				EndingAdView ending = new EndingAdView(main, MainActivity.APP_ID);
				ending.startEndingAdView();
				until(() -> find(ending, ProgressBar.class).getVisibility() == View.GONE);
				assertNotNull(((ViewGroup) ending).getChildAt(0).getBackground());
			}
		} finally {
			first.put("end_datetime", kept[0]);
			second.put("end_datetime", kept[1]).put("small_img", kept[2]);
		}
	}

	/** An icon banner's icon is shown when its download ends, also without the flip between ads and before the next ad. */
	@Test
	public void anIconBannerShowsItsIcon() throws JSONException {
		// Both banner ads become icon banners (ad_type "3") with rotatetime "0", pointing at one
		// icon.
		for (int i = 0; i < 2; i++)
			AdServer.ads("banner").getJSONObject(i).put("ad_type", "3").put("rotatetime", "0").put("icon_path", "http://127.0.0.1:18070/files/logo1.png")
					.put("text_title", "title").put("text_content", "content").put("text_color", "000000");
		try {
			AdView banner = new AdView(main, MainActivity.APP_ID, 1, 0);
			// Turns off the flip between ads, so the icon has to appear without that animation.
			banner.isAnimateImageBanner(false);
			banner.StartService();
			until(() -> find(banner, TextView.class) != null);
			// The text view's grandparent holds the icon as its first child. The icon must become
			// visible once its download ends.
			View icon = ((ViewGroup) find(banner, TextView.class).getParent().getParent()).getChildAt(0);
			until(() -> icon.getVisibility() == View.VISIBLE);
		} finally {
			// These are reset to the fixed values "1" and "10", not to saved ones, and the icon
			// fields stay in place.
			for (int i = 0; i < 2; i++)
				AdServer.ads("banner").getJSONObject(i).put("ad_type", "1").put("rotatetime", "10");
		}
	}

	/** A floating ad whose image doesn't decode is not shown, nor counted. */
	@Test
	public void aFloatingAdNotShownIsNotCounted() throws JSONException {
		until(() -> count("floating", "impression") == 1);
		JSONObject ad = AdServer.ads("floating").getJSONObject(0);
		String[] kept = {ad.getString("img_path"), ad.getString("filename")};
		// The image path now points at an HTML page, which does not decode as an image.
		ad.put("img_path", "http://127.0.0.1:18070/files/landing1.html").put("filename", "landing1.html");
		try {
			for (int i = 0; i < 2; i++) {
				((FloatingADView) main.findViewById(R.id.floating)).StartService();
				host.command("wait 2");
			}
		} finally {
			ad.put("img_path", kept[0]).put("filename", kept[1]);
		}
		// After the restore, a later request shows the real image and brings the count to 2. The
		// extra wait then checks that the two failed rounds never added a third.
		until(() -> count("floating", "impression") >= 2);
		host.command("wait 2");
		assertEquals(2, count("floating", "impression"));
	}

	/** A floating ad request that fails on the network is tried again 10 s later. */
	@Test
	public void floatingTriesAFailedRequestAgain() {
		until(() -> count("floating", "impression") == 1);
		// http.proxyPort is pointed at port 1, so the request fails on the network. The finally
		// block puts the old value back before the retry, and the retry's impression then brings
		// the count to 2.
		System.setProperty("http.proxyPort", "1");
		try {
			((FloatingADView) main.findViewById(R.id.floating)).StartService();
			host.command("wait 2");
		} finally {
			System.setProperty("http.proxyPort", "18070");
		}
		until(() -> count("floating", "impression") == 2);
	}

	@Test
	public void videoPlaysThroughItsSkipCountdownAndReportsItsView() {
		until(() -> reached("ManVideoPlayer", 0));
		View video = main.findViewById(R.id.video);
		// One second into the skip countdown, the tap on the player's LinearLayout must not remove
		// the player yet.
		host.command("wait 1");
		tap("LinearLayout");
		assertNotNull("no skip before the countdown ends", video.getParent());
		// The player takes itself out of its parent when playback ends. The listener must then
		// have received MAN_PLAYER_COMPLETE.
		until(() -> video.getParent() == null);
		assertTrue(reached("ManVideoPlayer", ManVideoPlayer.MAN_PLAYER_COMPLETE));
		until(() -> count("video", "view") == 1);
	}

	/** The video ad shown again on the same player, after the first has played through, plays and reports its view too. */
	@Test
	public void videoShownAgainPlaysThrough() {
		View video = main.findViewById(R.id.video);
		ViewGroup parent = (ViewGroup) video.getParent();
		until(() -> video.getParent() == null);
		// The player has left its parent, so it is put back at index 3 of the same parent before
		// showAd is called again.
		parent.addView(video, 3);
		((ManVideoPlayer) video).showAd();
		until(() -> count("video", "impression") == 2 && video.getParent() == null);
		until(() -> count("video", "view") == 2);
	}

	/** A link that no app on the phone opens leaves the flexible ad, the interstitial (either type) and the video ads as they were. */
	@Test
	public void aLinkNoAppOpensIsLeftUnopened() {
		until(() -> reached("FlexibleAdView", 0));
		// With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
		// when nothing resolves the intent. Each call below must therefore handle the unresolvable
		// market link itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String link = "market://details?id=none";
		WebView flexible = find(main.findViewById(R.id.flexible), WebView.class);
		// true means the WebView does not load the link itself; the test fails if the handler
		// throws.
		assertTrue(shadowOf(flexible).getWebViewClient().shouldOverrideUrlLoading(flexible, link));
		((ManVideoPlayer) main.findViewById(R.id.video)).gorandingPage(link);
		new ManAfricaVideoPlayer(main).gorandingPage(link);
		tap("전면 광고 보기");
		until(() -> host.top() instanceof InterstitialView);
		// The interstitial on top and a second one built with type 1 and a web URL both cover each
		// interstitial type.
		for (Activity ad : new Activity[] {host.top(), Robolectric.buildActivity(InterstitialView.class,
				new Intent().putExtra("type", 1).putExtra("weburl", "http://127.0.0.1:18070/files/inter1.html")).setup().get()}) {
			WebView page = find(ad.getWindow().getDecorView(), WebView.class);
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		}
	}

	/** The video ads' errors reach their listeners on the main thread, as their success does. */
	@Test
	public void videoErrorsReachTheListenerOnTheMainThread() {
		Map<View, Boolean> onMain = new ConcurrentHashMap<>();
		// Records, per view, whether the callback ran on the main looper.
		ManVideoPlayerListener listener = (v, code) -> onMain.put(v, Looper.myLooper() == Looper.getMainLooper());
		ManVideoPlayer video = new ManVideoPlayer(main);
		ManAfricaVideoPlayer africa = new ManAfricaVideoPlayer(main);
		video.setManVideoPlayerListner(listener);
		africa.setManVideoPlayerListner(listener);
		// The unknown app id makes both players fail, so the error path is the one checked.
		video.initalize("nobody/", "video");
		africa.initalize("nobody/", "video");
		video.showAd();
		africa.showAd();
		until(() -> onMain.size() == 2);
		assertEquals(Map.of(video, true, africa, true), onMain);
	}

	/** Laying out a video ad's player does not hold up the main thread. */
	@Test
	public void videoPlayersAreLaidOutWithoutHoldingUpTheMainThread() {
		// This is wall-clock time from System.nanoTime, not the app's clock that settle advances.
		long start = System.nanoTime();
		new ManVideoPlayer(main).initView();
		new ManAfricaVideoPlayer(main).initView();
		long ms = (System.nanoTime() - start) / 1000000;
		assertTrue(ms + " ms", ms < 1000);
	}

	/** The phone turns just before the video ad ends: the late re-arrangement finds the player released. */
	@Test
	public void aTurnJustBeforeTheVideoEndsIsHarmless() {
		ManAfricaVideoPlayer africa = new ManAfricaVideoPlayer(main);
		((ViewGroup) main.findViewById(R.id.status).getParent()).addView(africa, 3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		africa.initalize(MainActivity.APP_ID, "video");
		africa.showAd();
		until(() -> find(africa, SurfaceView.class) != null);
		// The configuration change comes once playback is under way. The view is then removed
		// before the change's late work runs, and the test passes if nothing throws during the
		// next 1.5 s.
		host.settle(500);
		africa.onConfigurationChanged(new Configuration());
		((ViewGroup) africa.getParent()).removeView(africa);
		host.settle(1500);
	}

	/** An app without the GPS_USE meta-data and without the phone-state permission still gets its banner, floating, flexible (coded and inflated) and video ads. */
	@Test
	public void adsAreRequestedWithoutGpsMetaDataOrPhonePermission() {
		shadowOf(main.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Removes the GPS_USE entry from the package's meta-data, as if it were never declared.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData.remove("GPS_USE");
		Map<View, Integer> codes = new ConcurrentHashMap<>();
		ManAdListner listener = new ManAdListner() {
			public void onFailedToReceive(View v, int code) {
				codes.put(v, code);
			}

			public void onChargeableBannerType(View v, boolean chargeable) {
			}
		};
		AdView banner = new AdView(main, MainActivity.APP_ID, 1, 0);
		banner.setManAdListner(listener);
		banner.StartService();
		FloatingADView floating = new FloatingADView(main, MainActivity.APP_ID);
		// The floating ad wraps a list here, as in the example's layout.
		floating.addView(new ListView(main));
		floating.StartService();
		FlexibleAdView coded = new FlexibleAdView(main, MainActivity.APP_ID);
		// The inflated view takes its app id from an attribute set instead of the constructor.
		FlexibleAdView inflated = new FlexibleAdView(main, Robolectric.buildAttributeSet().addAttribute(R.attr.app_ID, MainActivity.APP_ID).build());
		coded.setManAdListner(listener);
		inflated.setManAdListner(listener);
		coded.startFlexibleAdView();
		inflated.startFlexibleAdView();
		ManVideoPlayer video = new ManVideoPlayer(main);
		ManAfricaVideoPlayer africa = new ManAfricaVideoPlayer(main);
		video.setManVideoPlayerListner(codes::put);
		africa.setManVideoPlayerListner(codes::put);
		video.initalize(MainActivity.APP_ID, "video");
		africa.initalize(MainActivity.APP_ID, "video");
		video.showAd();
		africa.showAd();
		// There are five codes: the banner, two flexible ads and two players. The floating ad has
		// no listener here, so its visible child is the proof that it got an ad.
		until(() -> codes.size() == 5 && floating.getChildAt(1).getVisibility() == View.VISIBLE);
		assertEquals(Map.of(banner, 0, coded, 0, inflated, 0, video, 0, africa, 0), codes);
	}

	/** −400: the app id is unknown to the server. The floating ad has no error codes, only −200 for a failed request. */
	@Test
	public void anUnknownAppIdReachesEachListenerAsItsErrorCode() {
		Map<View, Integer> codes = new ConcurrentHashMap<>();
		ManAdListner listener = new ManAdListner() {
			public void onFailedToReceive(View v, int code) {
				codes.put(v, code);
			}

			public void onChargeableBannerType(View v, boolean chargeable) {
			}
		};
		AdView banner = new AdView(main, "nobody/", 1, 0);
		banner.setManAdListner(listener);
		banner.StartService();
		FlexibleAdView flexible = new FlexibleAdView(main, "nobody/");
		flexible.setManAdListner(listener);
		flexible.startFlexibleAdView();
		EndingAdView ending = new EndingAdView(main, "nobody/");
		ending.setManAdListner(listener);
		ending.startEndingAdView();
		FloatingADView floating = new FloatingADView(main, "nobody/");
		floating.setManAdListner(listener);
		floating.StartService();
		ManVideoPlayer video = new ManVideoPlayer(main);
		video.setManVideoPlayerListner(codes::put);
		video.initalize("nobody/", "video");
		video.showAd();
		until(() -> codes.size() == 5);
		assertEquals(-400, (int) codes.get(banner));
		assertEquals(-400, (int) codes.get(flexible));
		assertEquals(-400, (int) codes.get(ending));
		// The floating ad reports −200, the network-failure code, rather than −400.
		assertEquals(-200, (int) codes.get(floating));
		assertEquals(ManVideoPlayer.MAN_APP_ID_ERROR, (int) codes.get(video));
	}

	/** A click (or the interstitial) spares the next session report only: the one after it is sent again. */
	@Test
	public void sessionsAreReportedAgainAfterAClick() {
		View list = main.findViewById(R.id.floating);
		until(() -> ((ViewGroup) list).getChildAt(1).getVisibility() == View.VISIBLE);
		// With the floating ad just shown, a touch at its right edge opens a landing page at once.
		assertNotNull(touch(list, list.getWidth() - 5, 5));
		tap("전면 광고 보기");
		until(() -> host.top() instanceof InterstitialView);
		// Neither the click nor the interstitial has caused a session report yet.
		assertEquals(0, count("banner", "session") + count("floating", "session"));
		tap("ImageView");
		host.command("back");
		tap("종료");
		// Session reports come only after the app is left and quit, one per kind.
		until(() -> count("banner", "session") == 1 && count("floating", "session") == 1);
	}

	/** Ending ads 41 and 42 have images of names of the same length; 42's expires at once, 41's is kept until its own date. */
	@Test
	public void aCachedImageIsKeptUntilItsOwnExpiry() throws JSONException {
		JSONObject second = AdServer.ads("ending").getJSONObject(1);
		String end = second.getString("end_datetime");
		// Only the second ending ad expires; the first keeps its own end date.
		second.put("end_datetime", "1");
		try {
			// Four rounds give the expired ad several chances to be fetched again and rewrite the
			// cache.
			for (int i = 0; i < 4; i++) {
				EndingAdView ending = new EndingAdView(main, MainActivity.APP_ID);
				ending.startEndingAdView();
				until(() -> find(ending, ProgressBar.class).getVisibility() == View.GONE);
			}
		} finally {
			second.put("end_datetime", end);
		}
		// The first ad's cached image must survive those rounds untouched.
		assertTrue(new File(main.getFilesDir(), "mezzo/adhost/image/ending1.png").exists());
	}

	/** The code the example's listener last got from a view of that class, in its status line. */
	private boolean reached(String view, int code) {
		// The name must follow "{" or a space and precede "," or "}". So reached("AdView", 0)
		// matches "{AdView=0, FlexibleAdView=0}" at its start but not inside "FlexibleAdView=0",
		// where "AdView" follows "e".
		return ((TextView) main.findViewById(R.id.status)).getText().toString().matches(".*[{ ]" + view + "=" + code + "[,}].*");
	}

	/** Reports of one kind and event since the test began. */
	private int count(String kind, String event) {
		// For example, a baseline of 3 and a total of 5 give 2. A kind and event pair missing from
		// before fails on unboxing null.
		return total(kind, event) - before.get(kind + " " + event);
	}

	/** Reports of one kind and event, over all the ads of that kind (a session report names none). */
	private static int total(String kind, String event) {
		// Session reports carry no ad number, so they have one counter per kind. Every other event
		// is summed over each ad's ads_no, giving "banner click <no1>" plus "banner click <no2>"
		// for two banners.
		if (event.equals("session"))
			return AdServer.count(kind + " session");
		try {
			int n = 0;
			for (int i = 0; i < AdServer.ads(kind).length(); i++)
				n += AdServer.count(kind + " " + event + " " + AdServer.ads(kind).getJSONObject(i).getString("ads_no"));
			return n;
		} catch (JSONException e) {
			// Wrapping the exception lets count be called inside the BooleanSupplier lambdas,
			// which cannot throw checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** Lets the example run, up to 20 s of its clock, until ok holds. */
	private void until(BooleanSupplier ok) {
		// The condition is checked before each 250 ms step, so a condition already true returns at
		// once; 80 steps cap the wait at 20000 ms. The final assert re-evaluates it and shows the
		// screen on failure.
		for (int i = 0; i < 80 && !ok.getAsBoolean(); i++)
			host.settle(250);
		assertTrue(host.screen(), ok.getAsBoolean());
	}

	private void tap(String text) {
		// Matches "[n]" and then the quoted text further along the same line. A screen line such
		// as "[4] Button 전면 광고 보기" becomes the command "tap 4", and the first match in screen
		// order wins.
		Matcher m = Pattern.compile("\\[(\\d+)\\][^\\n]*" + Pattern.quote(text)).matcher(host.screen());
		assertTrue(text + " in\n" + host.screen(), m.find());
		host.command("tap " + m.group(1));
	}

	/** A finger's tap on a view; what it opens outside the app (a landing page), or null. */
	private String touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap for the view's own handlers.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// This takes the next started intent off Robolectric's queue, so each touch reports only
		// the link its own tap opened.
		android.content.Intent opened = shadowOf(main).getNextStartedActivity();
		return opened == null ? null : opened.getDataString();
	}

	/**
	 * A depth-first search that checks the view itself before its children in child order. It
	 * returns the first match, or null when none exists.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
