package com.evvanex.professor.view.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.view.popup.SnsJoinPopup;
import com.google.firebase.messaging.FirebaseMessaging;

import host.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

/** The rules login and push rest on: a rooted device, auto-login off or failing, refused logins, Naver, the logout question, a push without a session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPushRulesTest {
	/**
	 * Each test gets its own Driver, and its constructor starts the backend before anything runs.
	 */
	private final Driver app = new Driver();
	private final Application ctx = RuntimeEnvironment.getApplication();

	/** A WebView that keeps what it was asked to post. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			// The body is kept after the URL and a "?", so the tests can check the whole query,
			// including its last field.
			posted = url + "?" + new String(postData);
		}
	}

	private boolean loggedIn() {
		return LoginInfo.getInstance().isLogin(ctx);
	}

	/** Logs in on ActivitySetting, which the login popup of the main screen's MY button opens. */
	private void loginOnSettingScreen(String id, String pwd) {
		app.tap("btn_titlebar_mypage");
		app.tap("btn_left");
		app.until("et_login_id");
		app.type("et_login_id", id);
		app.type("et_login_pwd", pwd);
		app.tap("Button btn_login");
	}

	/** A rooted device gets only the refusal, and its button closes the app. */
	@Test
	public void rootedDeviceIsRefused() {
		// The test-keys tag is enough for the launch to show the rooting refusal.
		ShadowBuild.setTags("release-keys,test-keys");
		app.host.launch();
		// The screen text shows line breaks as spaces, so the message's newlines are replaced
		// before matching.
		assertTrue(app.host.screen().contains(ctx.getString(R.string.popup_content_rooting_phone).replace('\n', ' ')));
		app.tap("btn_left");
		// No top activity means the app has closed.
		assertEquals(null, app.host.top());
	}

	/** Auto-login off, or one that fails with the server unreachable, starts logged out; the push toggles then fail with their message. */
	@Test
	public void autoLoginOffOrFailing() {
		app.toMain();
		app.login("hong", "hong1234");
		// The first login left auto-login on; this tap turns it off before the restart.
		app.tap("rl_checkbox_logoutarea_autologin");
		app.restart();
		assertFalse(loggedIn());
		app.login("hong", "hong1234");
		app.tap("rl_checkbox_logoutarea_autologin");
		String server = DataRequestHandler.SERVER_URL;
		// SERVER_URL is static and shared by later tests, so it is set to a local port where the
		// request fails and is restored in the finally.
		DataRequestHandler.SERVER_URL = "http://127.0.0.1:9";
		try {
			app.restart();
			assertFalse(loggedIn());
			app.menu("설정");
			app.until("rl_checkbox_event_alarm");
			app.tap("rl_checkbox_event_alarm");
			app.assertToast(ctx.getString(R.string.popup_content_alarm_reg_failed));
			// A failed registration must leave the tick as it was, not shown as on.
			assertEquals(View.INVISIBLE, app.host.top().findViewById(R.id.iv_checkbox_img_event_alarm).getVisibility());
		} finally {
			DataRequestHandler.SERVER_URL = server;
		}
	}

	/** An empty id or password is refused before asking, a wrong password fails, a dormant member is offered the dormant page in both settings screens. */
	@Test
	public void refusedLogins() {
		app.toMain();
		app.menu("설정");
		app.until("et_login_id");
		// An id of only spaces gets the same refusal as an empty one.
		app.type("et_login_id", "  ");
		app.tap("Button btn_login");
		app.assertToast("아이디를 입력해 주세요.");
		app.type("et_login_id", "hong");
		app.tap("Button btn_login");
		app.assertToast("비밀번호를 입력해 주세요.");
		app.type("et_login_pwd", "hong4321");
		app.tap("Button btn_login");
		app.assertToast(ctx.getString(R.string.popup_content_login_failed));
		app.type("et_login_id", "park");
		app.type("et_login_pwd", "park1234");
		app.tap("Button btn_login");
		app.until("휴먼상태");
		assertEquals("https://member.stockportal.example/rpan/member/redirectDrmnCustAuth?custId=DRM20250001", app.enter("btn_left").getDataString());
		assertFalse(loggedIn());
		app.menu("전문가방송");
		loginOnSettingScreen("park", "park1234");
		app.until("휴먼상태");
		// The two screens give different dormant links: one carries the customer id from the
		// answer, the other the typed id.
		assertEquals("https://member.example/rpan/member/redirectDrmnCustAuth?custId=park", app.enter("btn_left").getDataString());
		assertFalse(loggedIn());
	}

	/** A Naver token no member is linked to opens the SNS join page with the push token; one linked to a member logs in, and again at the next start. */
	@Test
	@Config(shadows = PostingWebView.class)
	public void naverLogin() {
		app.toMain();
		app.menu("설정");
		app.until("btn_login_naver");
		app.tap("btn_login_naver");
		app.until("SnsJoinPopup");
		PostingWebView web = Shadow.extract(app.host.dialog().findViewById(R.id.webview));
		// The join page is posted, not loaded, so the shadow's record is the only place to see its
		// fields.
		assertTrue(web.posted, web.posted.startsWith("https://member.company.example/rpan/member/join/snsJoinStep?mobile_req=Y&app_cd=004&sns_type=n&sns_id="));
		// The push token must be the last field.
		assertTrue(web.posted, web.posted.endsWith("&device_no=" + FirebaseMessaging.getInstance(ctx).getToken()));
		assertFalse(loggedIn());
		app.host.command("back");
		// The phone's Naver sign-in is hong's, whose token the server links to hong.
		ctx.getSharedPreferences("naver_oauth_login", 0).edit().putString("ACCESS_TOKEN", "naver-hong").commit();
		app.tap("btn_login_naver");
		// Declines the push alarm question, which follows a successful login.
		app.tap("허용안함");
		app.until("홍길동님");
		String session = LoginInfo.getInstance().getLoginSession(ctx);
		app.restart();
		assertTrue(loggedIn());
		// The next start logs in again by the same Naver token and gets a session of its own.
		assertFalse(session.equals(LoginInfo.getInstance().getLoginSession(ctx)));
	}

	/** The settings screen's logout asks first: cancel keeps the member, confirm logs out. */
	@Test
	public void logoutAsksFirst() {
		app.toMain();
		loginOnSettingScreen("hong", "hong1234");
		app.until("허용안함");
		app.host.command("back");
		app.tap("btn_logout");
		// btn_right cancels the logout question; btn_left confirms it further down.
		app.tap("btn_right");
		assertTrue(app.host.screen().contains("btn_logout"));
		assertTrue(loggedIn());
		app.tap("btn_logout");
		app.tap("btn_left");
		app.until("et_login_id");
		assertFalse(loggedIn());
	}

	/** A push opened without a session goes to the main screen, keeps the badge, and the alarms ask for a login. */
	@Test
	public void pushWithoutSession() throws Exception {
		app.toMain();
		app.push("이벤트 안내", "신규회원 이벤트");
		// Sends the notification's own intent, as a tap on it would.
		shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
		app.host.command("wait 0.1");
		// Without a session the push opens the intro, not the screen it names.
		assertTrue(app.host.top() instanceof ActivityIntro);
		app.pastIntro();
		assertEquals(View.VISIBLE, app.host.top().findViewById(R.id.iv_titlebar_noti).getVisibility());
		app.tap("btn_titlebar_noti");
		app.until("로그인이 필요합니다.");
	}

	/** The settings screen opened while logged in shows the member, and the alarm settings stay as stored. */
	@Test
	public void settingScreenWhileLoggedIn() {
		app.toMain();
		app.login("hong", "hong1234");
		View tick = app.host.top().findViewById(R.id.iv_checkbox_img_event_alarm);
		app.tap("rl_checkbox_event_alarm");
		// Waits at most 50 × 0.2 s = 10 s for the registration to show the tick.
		for (int i = 0; i < 50 && tick.getVisibility() != View.VISIBLE; i++)
			app.host.command("wait 0.2");
		// Opened directly, so the settings screen has to read the login and the stored alarms
		// itself.
		app.host.top().startActivity(new Intent(ctx, ActivitySetting.class));
		app.host.command("wait 0.5");
		assertTrue(app.host.top() instanceof ActivitySetting);
		assertTrue(app.until("홍길동님").contains("btn_logout"));
		assertEquals(View.VISIBLE, app.host.top().findViewById(R.id.iv_checkbox_img_event_alarm).getVisibility());
	}

	/** The SNS join page's result, a join code or an error, reaches the popup's listener. */
	@Test
	public void snsJoinResultReachesListener() {
		app.toMain();
		String[] told = new String[2];
		SnsJoinPopup.SnsJoinListener listener = new SnsJoinPopup.SnsJoinListener() {
			@Override
			public void completeJoinSns(String code) {
				told[0] = code;
			}

			@Override
			public void errorJoinSns(String msg) {
				told[1] = msg;
			}
		};
		// A new popup each round: the first ends with a join code and the second with an error, so
		// each listener method is reached once.
		for (int i = 0; i < 2; i++) {
			SnsJoinPopup popup = new SnsJoinPopup(app.host.top(), "n", "naver-new", listener);
			popup.show();
			// The page reaches the popup through the interface registered under the name
			// "android".
			SnsJoinPopup.WebAppInterface page = (SnsJoinPopup.WebAppInterface) shadowOf((WebView) popup.findViewById(R.id.webview)).getJavascriptInterface("android");
			if (i == 0)
				page.completeJoinSns("J0001", "naver-new");
			else
				page.errorJoinSns("가입 실패");
		}
		assertEquals("J0001", told[0]);
		assertEquals("가입 실패", told[1]);
	}
}
