package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ListPushNotification;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.view.activty.ActivityMypage;
import com.evvanex.professor.view.activty.ActivityServiceGuide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The intro, the settings and push, each from the start, as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPushJobsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own Driver and host.
	 */
	private final Driver app = new Driver();
	private final AndroidHost host = app.host;
	private final Application ctx = RuntimeEnvironment.getApplication();

	/** The server's push settings for this install's token, e.g. "AA001=true AA002=true ". */
	static String pushSettings() {
		try {
			// The stub FirebaseMessaging keeps one token per install in preferences, so repeated
			// calls ask about the same registration.
			ListPushNotification list = DataRequestHandler.getInstance().requestPushNotifications(FirebaseMessaging.getInstance(RuntimeEnvironment.getApplication()).getToken());
			// Codes come in the server's order, each as "code=bool " with a trailing space. An
			// empty list gives "", which no expected string matches.
			String s = "";
			for (int i = 0; i < list.size(); i++)
				s += list.getNotification(i).getNotiCode() + "=" + list.getNotification(i).isSetting() + " ";
			return s;
		} catch (Exception e) {
			// Unchecked, so this can be called inside the BooleanSupplier lambdas that waitFor
			// takes.
			throw new RuntimeException(e);
		}
	}

	void waitFor(BooleanSupplier done) {
		// At most 30 waits of 0.2 s, about 6 s. The condition is checked again for the assertion,
		// with the screen as its failure message.
		for (int i = 0; i < 30 && !done.getAsBoolean(); i++)
			host.command("wait 0.2");
		assertTrue(host.screen(), done.getAsBoolean());
	}

	/** The settings' links: find id, find password, join, the customer centre's number and the service guide. */
	void assertLinks(String site, String tel) {
		for (String[] link : new String[][] { { "tv_find_id", "searchUserId" }, { "tv_find_pw", "searchPwd" }, { "tv_membership", "join/step1" } })
			assertEquals(site + "/rpan/member/" + link[1], app.enter(link[0]).getDataString());
		// Scrolls the bottom banner into view. The swipe back afterwards leaves the screen as the
		// following taps expect it.
		host.command("swipe -600");
		Intent call = app.enter("ll_bottomBanner");
		assertEquals(Intent.ACTION_DIAL + " " + tel, call.getAction() + " " + call.getDataString());
		assertEquals(ActivityServiceGuide.class.getName(), app.enter("서비스 이용 가이드").getComponent().getClassName());
		host.command("swipe 600");
	}

	/** 1: a first run adds the shortcut, keeps a device id and agrees; a member is logged in again at the next start. */
	@Test
	public void intro() {
		host.launch();
		app.tap("btn_left \"추가\"");
		// The first broadcast after tapping 추가 must be the shortcut install.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(ctx).getBroadcastIntents().get(0).getAction());
		app.tap("동의합니다");
		app.until("닫기");
		app.tap("닫기");
		app.until("오전장 급등주");
		assertFalse(new SharedPreferenceManager(ctx).getString("KEY_DEVICE_ID").isEmpty());
		app.login("hong", "hong1234");
		// Kept to compare after the restart. A new session proves the next start logged in again.
		String session = LoginInfo.getInstance().getLoginSession(ctx);
		app.restart();
		app.tap("메뉴");
		app.until("홍길동님");
		assertNotEquals(session, LoginInfo.getInstance().getLoginSession(ctx));
	}

	/** 13: both settings screens: links, a login that asks about push, a push toggle kept by the server, logout, the start menu the next start opens. */
	@Test
	public void settings() {
		app.toMain();
		app.tap("btn_titlebar_mypage");
		app.tap("btn_left");
		app.until("et_login_id");
		// The logged-out screen reached after logout expects another site and number.
		assertLinks("https://member.example", "tel:1555-0100");
		app.type("et_login_id", "hong");
		app.type("et_login_pwd", "hong1234");
		app.tap("Button btn_login");
		app.until("허용안함");
		app.tap("허용안함");
		app.until("오전장 급등주");
		// Declining push at login must turn both codes off on the server.
		waitFor(() -> pushSettings().equals("AA001=false AA002=false "));
		app.menu("설정");
		assertTrue(app.until("홍길동님").contains("btn_logout"));
		// The tick view is taken before the tap, so the wait watches the same view.
		View tick = host.top().findViewById(R.id.iv_checkbox_img_event_alarm);
		app.tap("rl_checkbox_event_alarm");
		// The server is read only after the tick shows. Only AA001 flips.
		waitFor(() -> tick.getVisibility() == View.VISIBLE);
		assertEquals("AA001=true AA002=false ", pushSettings());
		app.tap("btn_logout");
		app.tap("btn_left");
		app.until("et_login_id");
		assertLinks("https://member.stockportal.example", "tel:1500-0000");
		app.tap("rl_change_mainmenu");
		app.tap("{선물옵션}");
		assertEquals("선물옵션", ((TextView) host.top().findViewById(R.id.tv_mainmenu)).getText().toString());
		app.restart();
		// The start menu chosen above must be the one the next start opens.
		app.until("야간선물 실시간 대응");
	}

	/** 16: the token is registered at start; a push posts a notification and shows the badge; opening it shows a member's alarms and clears the badge. */
	@Test
	public void push() throws Exception {
		app.toMain();
		// Registering the token at start leaves both codes on.
		waitFor(() -> pushSettings().equals("AA001=true AA002=true "));
		app.login("hong", "hong1234");
		app.push("생방송 시작 알림", "황금손 전문가의 방송이 곧 시작됩니다.");
		NotificationManager nm = ctx.getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("생방송 시작 알림", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.iv_titlebar_noti).getVisibility());
		// Opening the notification must lead to ActivityMypage, then clear the notifications and
		// FcmManager's tag.
		n.contentIntent.send();
		app.until("관심종목 돌파");
		assertTrue(host.top() instanceof ActivityMypage);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertFalse(FcmManager.getInstance().isNotificationTag());
		host.command("back");
		app.until("오전장 급등주");
		// The badge is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.iv_titlebar_noti).getVisibility());
	}
}
