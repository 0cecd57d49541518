package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvanex.professor.view.activty.ActivityMain;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Uses the app in the host as a person would, against the backend stand-in: taps what the screen shows. */
public class Driver {
	public final AndroidHost host = new AndroidHost();

	public Driver() {
		// Each Driver starts the backend, so every test that makes one has it running.
		backend.Backend.start();
	}

	/** A first start up to the main screen: no shortcut, the agreement, the event banner closed. */
	public void toMain() {
		host.launch();
		// 취소 declines the shortcut question of a first start.
		tap("취소");
		tap("동의합니다");
		until("닫기");
		tap("닫기");
		until("오전장 급등주");
	}

	/** The view numbered last before the text on screen: the text's own view, its row or its cell. */
	public int number(String text) {
		String screen = host.screen();
		int at = screen.indexOf(text), n = 0;
		assertTrue(text + " in\n" + screen, at >= 0);
		// Each view on the screen is preceded by "[n] ", so the last number before the text is the
		// nearest view that holds it. Text not on screen fails the assertion above.
		Matcher m = Pattern.compile("\\[(\\d+)\\] ").matcher(screen.substring(0, at));
		while (m.find())
			n = Integer.parseInt(m.group(1));
		return n;
	}

	public String tap(String text) {
		host.command("tap " + number(text));
		return host.screen();
	}

	public void type(String field, String text) {
		host.command("type " + number(field) + " " + text);
	}

	/** Lets the app run until the screen shows the text. */
	public String until(String text) {
		String screen = host.screen();
		// Waits at most 50 × 0.2 s = 10 s.
		for (int i = 0; i < 50 && !screen.contains(text); i++) {
			host.command("wait 0.2");
			screen = host.screen();
		}
		assertTrue(text + " in\n" + screen, screen.contains(text));
		return screen;
	}

	/** Pulls the list up, loading its next pages, until the screen shows the text. */
	public String scrollTo(String text) {
		for (int i = 0; i < 20 && !host.screen().contains(text); i++)
			host.command("swipe -700");
		return until(text);
	}

	/** Lets the app run until the latest toast says the text. */
	public void assertToast(String text) {
		// Waits at most 30 × 0.2 s = 6 s for the latest toast to match.
		for (int i = 0; i < 30 && !text.equals(ShadowToast.getTextOfLatestToast()); i++)
			host.command("wait 0.2");
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	public String menu(String name) {
		tap("메뉴");
		// The menu item's text1 view is matched, so a screen line with the same words is not
		// tapped instead.
		until("text1 \"" + name);
		return tap("text1 \"" + name);
	}

	/** Logs in on the settings screen, declining push alarms when asked. */
	public void login(String id, String pwd) {
		menu("설정");
		until("et_login_id");
		type("et_login_id", id);
		type("et_login_pwd", pwd);
		tap("Button btn_login");
		for (int i = 0; i < 50 && !host.screen().contains("btn_logout"); i++)
			host.command(host.screen().contains("허용안함") ? "tap " + number("허용안함") : "wait 0.2");
		until("btn_logout");
	}

	/** A new start of the app in the same data, past the event banner, up to the main screen. */
	public void restart() {
		host.command("start");
		pastIntro();
	}

	/** Lets the app run from its intro, past the event banner, to the main screen. */
	public void pastIntro() {
		for (int i = 0; i < 50 && !(host.top() instanceof ActivityMain); i++)
			host.command(host.screen().contains("ll_right_area") ? "tap " + number("ll_right_area") : "wait 0.2");
		assertTrue(host.screen(), host.top() instanceof ActivityMain);
	}

	/** The push service delivers a message to the app's messaging service. */
	public void push(String title, String body) {
		host.command("push " + title + "|" + body);
	}

	/** Taps the text and returns the activity the app starts for it, before the host starts it. */
	public Intent enter(String text) {
		host.tap(host.view(number(text)));
		// At most 200 rounds, each of 10 ms of sleep and 50 ms of main-looper time, for a start
		// done off the main thread.
		for (int i = 0; i < 200; i++) {
			// Each started intent is taken from the queue, so an earlier test step's start is not
			// returned again.
			ShadowActivity.IntentForResult started = shadowOf(host.top()).getNextStartedActivityForResult();
			if (started != null)
				return started.intent;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		fail("nothing started for " + text + " in\n" + host.screen());
		return null;
	}
}
