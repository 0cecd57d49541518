package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evvanex.professor.R;
import com.evvanex.professor.view.activty.ActivityEventBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The content jobs, each from the start, as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentJobsTest {
	private static final String SERVER = "http://127.0.0.1:18080";
	private final Driver app = new Driver();
	private final AndroidHost host = app.host;

	static void assertPlayer(String url, int playType, Intent started) {
		// Only the simple class name is compared, so the player's package does not matter.
		assertEquals("ELiveActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertTrue(Uri.decode(started.getDataString()), Uri.decode(started.getDataString()).matches(url));
		// -1 marks a missing extra. The tests expect 1 for a guest live, 0 for a member's live and
		// 2 for a VOD.
		assertEquals(playType, started.getByteExtra("playType", (byte) -1));
	}

	private String top() {
		return host.top() == null ? null : host.top().getClass().getSimpleName();
	}

	/** 2: the banner shows while it is on; 닫기 keeps it, "7일간 보지 않기" skips it on the next start. */
	@Test
	public void eventBanner() {
		app.toMain();
		// Closing with 닫기 does not stop the banner from showing at the next start.
		host.launch();
		assertTrue(app.until("닫기").contains("(web page) " + SERVER + "/page/event"));
		app.tap("7일간 보지 않기");
		app.until("오전장 급등주");
		// After "7일간 보지 않기", the next start goes to the main screen with no banner.
		host.launch();
		app.until("오전장 급등주");
		assertEquals("ActivityMain", top());
	}

	/** 3: each menu opens its screen (My 전문가 asks for a login); the menu's header and footer rows open nothing; two Backs exit. */
	@Test
	public void mainScreenAndSideMenu() {
		app.toMain();
		String[][] screens = { { "전체전문가", "선물전문가" }, { "전문가전략", "BEST수익률" }, { "오늘의추천", "[P0001] 황금손" }, { "선물옵션", "야간선물 실시간 대응" },
				{ "공지/이벤트", "앱 업데이트 안내" }, { "설정", "et_login_id" }, { "My 전문가", "로그인이 필요합니다." }, { "전문가방송", "오전장 급등주" } };
		for (String[] menu : screens) {
			app.menu(menu[0]);
			// My 전문가 shows the login question instead of its screen, so only the others must show
			// the menu's name.
			assertTrue(app.until(menu[1]).contains(menu[0]) || menu[0].equals("My 전문가"));
			if (menu[0].equals("My 전문가"))
				app.tap("취소");
		}
		app.tap("메뉴");
		app.until("로그인 해주세요");
		// Neither this row nor the next may leave the main screen.
		app.tap("LinearLayout {로그인 해주세요");
		app.tap("TextView \"전문가방송\"");
		// The first Back closes the menu, and the second only shows the exit toast.
		host.command("back");
		host.command("back");
		assertTrue(app.until("오전장 급등주").contains("toast: '뒤로' 버튼을 한번 더 누르시면 종료됩니다."));
		// A third Back while the toast stands closes the app.
		host.command("back");
		assertEquals(null, top());
	}

	/** 4: 생방송, 아카데미 and 다시보기: lives, VODs and lecture series enter the player or their list; a paid live asks for a login; pulling reloads. */
	@Test
	public void broadcastTabs() {
		app.toMain();
		assertPlayer("elive://127\\.0\\.0\\.1:18090/guest\\d+/lecture-pass/손님\\d+", 1, app.enter("오전장 급등주 실시간 공략"));
		assertPlayer("eliveh://127\\.0\\.0\\.1:18091/vod1", 2, app.enter("아침 시황 다시보기"));
		app.tap("정회원 전용 차트 매매 실전");
		app.until("로그인이 필요합니다.");
		app.tap("취소");
		// A positive swipe pulls the list down, which reloads it.
		host.command("swipe 600");
		app.until("오전장 급등주");
		app.tap("tab2");
		app.until("row1_listitem_professor_vod");
		assertPlayer("eliveh://127\\.0\\.0\\.1:18091/vod2", 2, app.enter("황금손 매매기법 1강 다시보기"));
		app.tap("tab3");
		app.until("주간 시황 정리");
		// The button's text starts with a line break and spaces, so the label is matched as shown.
		assertPlayer("eliveh://127\\.0\\.0\\.1:18091/vod1", 2, app.enter("\n  시청하기"));
		app.tap("\n  강좌VOD");
		assertTrue(app.until("황금손 강좌 2부").contains("황금손 강좌 1부"));
	}

	/** 5: a lecture series lists its VODs; a free one plays, a members-only one asks for a login. */
	@Test
	public void vodSeries() {
		app.toMain();
		app.tap("tab2");
		app.until("row1_listitem_professor_vod");
		app.tap("row1_listitem_professor_vod");
		String list = app.until("3강 거래량 분석");
		assertTrue(list, list.contains("교육 VOD") && list.contains("1강 캔들의 이해") && list.contains("회원전용"));
		assertPlayer("eliveh://127\\.0\\.0\\.1:18091/vod1", 2, app.enter("1강 캔들의 이해"));
		app.tap("3강 거래량 분석");
		app.until("로그인이 필요합니다.");
	}

	/** 6: stock and futures experts; 카페 가기 opens the expert's cafe, 가입하기 asks for a login first. */
	@Test
	public void totalExperts() {
		app.toMain();
		app.menu("전체전문가");
		assertTrue(app.until("차트도사").contains("단기매매"));
		app.tap("\"카페 가기\"");
		assertTrue(app.until("(web page) " + SERVER + "/page/cafe?ip_no=P0001").contains("황금손"));
		host.command("back");
		app.tap("\"가입하기\"");
		app.until("로그인이 필요합니다.");
		app.tap("취소");
		app.tap("tab2");
		assertTrue(app.until("선물의달인").contains("야간선물왕"));
	}

	/** 7: the cafe screen of a logged-in member: the join page and the cafe home carry the login. */
	@Test
	public void cafeScreen() {
		app.toMain();
		app.login("hong", "hong1234");
		app.menu("전체전문가");
		app.until("차트도사");
		app.tap("\"가입하기\"");
		assertTrue(app.until("(web page) " + SERVER + "/page/join?ip_no=P0001&session=").contains("&user_id=hong"));
		app.tap("카페 홈");
		assertTrue(app.until("(web page) " + SERVER + "/page/cafe?ip_no=P0001&session=").contains("&user_id=hong"));
	}

	/** 8 and 15: three boards; pulling at the end loads the next pages; a post opens in the expert web view. */
	@Test
	public void strategyBoards() {
		app.toMain();
		app.menu("전문가전략");
		app.until("[추천] 한빛전자 실적 개선 기대");
		app.scrollTo("[추천] 누리게임 저평가 구간 진입");
		app.tap("tab2");
		app.until("[수익] 한빛전자");
		app.tap("tab3");
		assertTrue(app.until("[시황] 한빛전자").contains("| 추천 "));
		app.tap("[시황] 한빛전자");
		String page = app.until("(web page) " + SERVER + "/page/post?board=S&no=0");
		assertTrue(page, page.startsWith("== ActivityProfessorWebView") && page.contains("전문가전략"));
		app.tap("뒤로");
		app.until("[시황] 한빛전자");
	}

	/** 9: today's picks with their experts; a pick opens its page. */
	@Test
	public void todayRecommend() {
		app.toMain();
		app.menu("오늘의추천");
		assertTrue(app.until("[P0005] 새벽시황").contains("[P0001] 황금손"));
		app.tap("[오늘] 한빛전자");
		assertTrue(app.until("(web page) " + SERVER + "/page/post?board=T&no=0").contains("오늘의추천"));
	}

	/** 10: the futures lives (a short first row shows only its broadcasts), the analysis board's next pages, the notices. */
	@Test
	public void options() {
		app.toMain();
		app.menu("선물옵션");
		String lives = app.until("옵션 만기일 전략");
		// Splitting on the button text gives one more part than there are buttons, so 2 means two
		// "입장" buttons.
		assertEquals(lives, 2, lives.split("\"입장\"").length - 1);
		assertPlayer("elive://127\\.0\\.0\\.1:18090/guest\\d+/lecture-pass/손님\\d+", 1, app.enter("야간선물 실시간 대응"));
		app.tap("tab2");
		app.until("야간선물 분석 #115");
		app.scrollTo("#101 ");
		app.tap("tab3");
		app.until("야간선물 거래시간 변경 안내");
		app.tap("야간선물 거래시간 변경 안내");
		app.until("(web page) " + SERVER + "/page/notice?list=option_notices&no=0");
	}

	/** 11: my experts as 정회원 and 준회원, a live entered as the member; my alarms expand. */
	@Test
	public void myExperts() {
		app.toMain();
		app.login("hong", "hong1234");
		app.menu("My 전문가");
		String mine = app.until("준회원 전문가");
		assertTrue(mine, mine.matches("(?s).*정회원 전문가.*황금손.*차트도사.*준회원 전문가.*스윙의신.*"));
		assertPlayer("elive://127\\.0\\.0\\.1:18090/hong/lecture-pass/홍길동", 0, app.enter("rl_goto_broadcast"));
		app.tap("tab2");
		app.until("관심종목 돌파");
		app.tap("관심종목 돌파");
		app.until("세진반도체가 전고점을 돌파했습니다.");
	}

	/** 12: notices and events, a second page by pulling at the end, a notice's page. */
	@Test
	public void noticesAndEvents() {
		app.toMain();
		app.menu("공지/이벤트");
		assertTrue(app.until("앱 업데이트 안내").contains("{이벤트 이벤트"));
		app.scrollTo("추천인 이벤트 당첨자 발표 (3)");
		// A long positive swipe brings the list back to its top.
		host.command("swipe 3000");
		app.until("앱 업데이트 안내");
		app.tap("앱 업데이트 안내");
		app.until("(web page) " + SERVER + "/page/notice?list=notices&no=0");
	}

	/** 14: the service guide's four groups, opened from the settings. */
	@Test
	public void serviceGuide() {
		app.toMain();
		app.menu("설정");
		app.until("et_login_id");
		// Negative swipes scroll down, as in Driver.scrollTo.
		host.command("swipe -600");
		app.tap("서비스 이용 가이드");
		app.until("[서비스] 전문가방송이란?");
		app.tap("tab4");
		app.until("[알림] 푸시 알림 설정");
		app.tap("[알림] 푸시 알림 설정");
		app.until("이벤트 알림과 방송 알림을 각각 켜고 끌 수 있습니다.");
	}

	/** 15: the expert web view: its title, and a link followed in it carries the login. */
	@Test
	public void expertWebView() {
		app.toMain();
		app.login("hong", "hong1234");
		app.menu("공지/이벤트");
		app.until("앱 업데이트 안내");
		app.tap("앱 업데이트 안내");
		assertTrue(app.until("(web page) " + SERVER + "/page/notice?list=notices&no=0").contains("공지/이벤트"));
		WebView web = host.top().findViewById(R.id.webview);
		// Calls the client as a followed link would, so the login must be added by the client.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "/page/cafe?ip_no=P0002");
		assertTrue(app.until("(web page) " + SERVER + "/page/cafe?ip_no=P0002&session=").contains("&user_id=hong"));
	}

	/** 2: the banner page's login link, called on the page's thread, opens the login popup and the login; then only links to the app's server carry the login. */
	@Test
	public void eventBannerLoginAndLinks() throws Exception {
		app.toMain();
		host.launch();
		app.until("닫기");
		WebView web = host.top().findViewById(R.id.webview);
		// The bridge is called off the main thread, as a page would call it, and join waits for
		// the call to return.
		Thread page = new Thread(() -> ((ActivityEventBanner.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showLoginPopup());
		page.start();
		page.join();
		app.until("로그인이 필요합니다.");
		app.tap("btn_left");
		app.until("et_login_id");
		app.type("et_login_id", "hong");
		app.type("et_login_pwd", "hong1234");
		app.tap("Button btn_login");
		app.until("허용안함");
		app.tap("허용안함");
		app.until("ll_right_area");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
		// A link to another server loads unchanged.
		assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "/page/event");
		// A link to the app's server gets the login appended.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("&user_id=hong"));
	}
}
