/*
 * Runs the app's first start end to end through the shared Driver and its AndroidHost, acting only
 * on what the host's screen dump shows: the shortcut offer is declined, the terms are accepted,
 * the event banner is closed, and the main screen's side menu is checked for each of its eight
 * entries.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the intro with its first-run popup, the event banner, then the main screen and its side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private final Driver app = new Driver();
	private final AndroidHost host = app.host;

	@Test
	public void firstRunReachesTheMainScreenAndItsSideMenu() {
		host.launch();
		assertTrue(host.screen(), host.screen().contains("바로가기 아이콘을 추가"));
		// tap returns the screen after the tap, so the consent button must be shown as soon as the
		// shortcut offer is cancelled.
		assertTrue(app.tap("취소").contains("동의합니다"));
		app.tap("동의합니다");
		// The fixed three seconds let the intro run on to the event banner before its
		// ll_right_area is tapped.
		host.command("wait 3");
		app.tap("ll_right_area");
		assertEquals("ActivityMain", host.top().getClass().getSimpleName());
		String menu = app.tap("메뉴");
		// Each name is matched with its quotes, so it must be a whole label in the menu's dump and
		// not part of a longer one.
		for (String name : new String[] {"전문가방송", "전체전문가", "전문가전략", "오늘의추천", "선물옵션", "My 전문가", "공지/이벤트", "설정"})
			assertTrue(menu, menu.contains("\"" + name + "\""));
	}
}
