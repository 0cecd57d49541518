package com.evvanex.professor.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvanex.professor.R;
import com.evvanex.professor.data.ListProfessorBroadcastTab1;
import com.evvanex.professor.data.ListProfessorBroadcastTab3;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;

import host.Driver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The rules the content jobs rest on: the stream's refusals, mobile data, paging, empty lists, an expired session, a refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentRulesTest {
	private final Driver app = new Driver();

	/** The tab at the position of the main screen's tab pager. */
	private Fragment tab(int position) {
		Fragment menu = ((FragmentActivity) app.host.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_main_container);
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the tab
		// is found without the adapter.
		return menu.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_professional + ":" + position);
	}

	/** An unknown, not yet started or ended broadcast is refused; a paid one asks a guest to log in; a level too low is told apart. */
	@Test
	public void streamRefusals() throws Exception {
		DataRequestHandler server = DataRequestHandler.getInstance();
		// Two of these ids share F0001 and one gets F0002, so only the code F0002 marks its case
		// apart.
		assertEquals("ERR:F0001", server.reqEliveUrl("9999", "L", "", ""));
		assertEquals("ERR:F0001", server.reqEliveUrl("1003", "L", "", ""));
		assertEquals("ERR:F0002", server.reqEliveUrl("1007", "L", "", ""));
		app.toMain();
		app.tap("정회원 전용 차트 매매 실전");
		app.until("로그인이 필요합니다.");
		app.tap("취소");
		app.login("kim", "kim1234");
		app.menu("전문가방송");
		app.until("정회원 전용 차트 매매 실전");
		app.tap("정회원 전용 차트 매매 실전");
		// This account is an associate member, and the live is for full members only.
		app.assertToast("준회원 입니다. 정회원만 입장할 수 있습니다.");
		app.menu("설정");
		app.until("btn_logout");
		app.tap("btn_logout");
		app.tap("btn_left");
		app.login("lee", "lee1234");
		app.menu("전문가방송");
		app.until("황금손 준회원 특강");
		app.tap("황금손 준회원 특강");
		app.assertToast("정회원으로 가입해야 합니다.");
	}

	/** On mobile data a stream asks first, and goes on when confirmed. */
	@Test
	public void mobileDataAsksFirst() {
		app.toMain();
		// A connected mobile network is all it takes for the stream to ask first.
		shadowOf(app.host.top().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.tap("오전장 급등주 실시간 공략");
		app.until("3G/4G 환경에서는 데이터 요금이 발생할 수 있습니다.");
		Intent player = app.enter("확인");
		// The nickname arrives percent-encoded, so it is decoded before matching.
		assertTrue(Uri.decode(player.getDataString()).matches("elive://127\\.0\\.0\\.1:18090/guest\\d+/lecture-pass/손님\\d+"));
	}

	/** The futures board pages by each answer's own paging info, past its first block of ten pages, and ends with its last post. */
	@Test
	public void boardPagesFollowTheLatestAnswer() {
		app.toMain();
		app.menu("선물옵션");
		app.tap("tab2");
		app.until("#115 ");
		FragmentOptionsTab2 board = (FragmentOptionsTab2) tab(1);
		// 115 posts at ten a page make 12 pages. Page 13 asks past the end and must add nothing.
		for (int page = 2; page <= 13; page++) {
			board.getBBSData(FragmentContainerLoading.MODE_REQUEST_NEXT);
			// Waits at most 30 × 0.1 s for the page, expecting min(page × 10, 115) rows. For
			// example, page 12 expects 115.
			for (int i = 0; i < 30 && board.listOptionsBoard.size() < Math.min(page * 10, 115); i++)
				app.host.command("wait 0.1");
		}
		// A last wait, so rows wrongly added by the request past the end would show in the count.
		app.host.command("wait 0.5");
		assertEquals(115, board.listOptionsBoard.size());
		for (int i = 0; i < 115; i++)
			assertTrue(board.listOptionsBoard.getOptionBoardData(i).getTitle(), board.listOptionsBoard.getOptionBoardData(i).getTitle().endsWith(" #" + (115 - i)));
	}

	/** A member without experts or alarms sees both empty lists; a session the server no longer knows logs the member out. */
	@Test
	public void emptyListsAndAnExpiredSession() {
		app.toMain();
		app.login("lee", "lee1234");
		app.menu("My 전문가");
		String mine = app.until("전체전문가 보러가기");
		// Three parts mean exactly two btn_sign buttons.
		assertEquals(mine, 3, mine.split("btn_sign").length);
		app.tap("tab2");
		app.host.command("wait 1");
		assertFalse(app.host.screen().contains("rl_view"));
		// Stores a session the server does not know, without asking it.
		LoginInfo.getInstance().login(app.host.top(), "expired", "lee", "lee1234");
		app.menu("오늘의추천");
		app.menu("My 전문가");
		app.assertToast("로그인이 필요합니다.");
		app.tap("메뉴");
		app.until("로그인 해주세요");
	}

	/** A refreshed academy list with other counts of lives and series shows just its own rows. */
	@Test
	public void academyRefreshCountsItsOwnRows() throws Exception {
		app.toMain();
		app.tap("tab2");
		app.until("row2_listitem_professor_vod");
		FragmentBroadcastTab3 academy = (FragmentBroadcastTab3) tab(1);
		// onPostExecute is called directly to feed an answer with other counts than the first one.
		academy.new GetProfessorVod(app.host.top()).onPostExecute(new ListProfessorBroadcastTab3(new JSONObject(
				"{\"liveset\":[],\"dataset\":[{\"gubun\":\"ED\",\"contents\":\"새강좌\",\"ip_nick\":\"차트도사\",\"img_url\":\"\",\"link_url\":\"\"}]}")));
		String academyNow = app.until("새강좌");
		// Rows of the earlier answer must be gone, not kept beside the new one.
		assertFalse(academyNow, academyNow.contains("초보자를 위한 차트 강좌") || academyNow.contains("row2_listitem_professor_vod"));
	}

	/** An answer that breaks off partway fails as a network error, not returned as a shorter answer. */
	@Test
	public void answerBrokenOffFails() throws Exception {
		// Port 0 picks a free port. Nothing but this test connects to it.
		ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				// The header promises 100 bytes, but fewer are sent before the socket closes.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nelive://127.0.0.1:18090/".getBytes());
			} catch (IOException e) {
			}
		}).start();
		String server = DataRequestHandler.SERVER_URL;
		DataRequestHandler.SERVER_URL = "http://127.0.0.1:" + cut.getLocalPort();
		try {
			// Reaching fail means the short body came back as an answer.
			fail("answered " + DataRequestHandler.getInstance().reqEliveUrl("1001", "L", "", ""));
		} catch (IOException expected) {
		} finally {
			DataRequestHandler.SERVER_URL = server;
			cut.close();
		}
	}

	/** A replay in a later row of the live list shows the replay's ribbon and button. */
	@Test
	public void replayInALaterRowShowsAsReplay() {
		app.toMain();
		View replay = app.host.view(app.number("아침 시황 다시보기"));
		assertEquals(R.drawable.z_ic_ribbon_free, shadowOf(replay.findViewById(R.id.iv_professor_type).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_professor_type2_free_vod, shadowOf(replay.findViewById(R.id.btn_broadcast_enter).getBackground()).getCreatedFromResId());
	}

	/** An empty live list, of the broadcasts or of the futures, has no row. */
	@Test
	public void emptyLiveListsHaveNoRow() throws Exception {
		app.toMain();
		FragmentBroadcastTab1 broadcasts = (FragmentBroadcastTab1) tab(0);
		broadcasts.new GetProfessorLive(app.host.top()).onPostExecute(new ListProfessorBroadcastTab1(new JSONObject("{\"dataset\":[]}")));
		assertEquals(0, broadcasts.customBaseAdapter.getCount());
		app.menu("선물옵션");
		app.until("옵션 만기일 전략");
		FragmentOptionsTab1 lives = (FragmentOptionsTab1) tab(0);
		lives.new GetProfessorLive(app.host.top()).onPostExecute(new ListProfessorBroadcastTab1(new JSONObject("{\"dataset\":[]}")));
		assertEquals(0, lives.customBaseAdapter.getCount());
	}

	/** A failed next page of the futures board is asked for again; after a failed reload the next page follows the rows shown. */
	@Test
	public void failedBoardRequestsLoseNoPage() {
		app.toMain();
		app.menu("선물옵션");
		app.tap("tab2");
		app.until("#115 ");
		FragmentOptionsTab2 board = (FragmentOptionsTab2) tab(1);
		String server = DataRequestHandler.SERVER_URL;
		for (byte mode : new byte[] { FragmentContainerLoading.MODE_REQUEST_NEXT, FragmentContainerLoading.MODE_REQUEST_INIT }) {
			// Nothing listens on port 1, so the request fails at once.
			DataRequestHandler.SERVER_URL = "http://127.0.0.1:1";
			// Reset so that the toast checked is this request's, not an earlier one.
			ShadowToast.reset();
			board.getBBSData(mode);
			app.assertToast("네트워크연결을 확인해 주세요.");
			DataRequestHandler.SERVER_URL = server;
			// After either failure, the next page must add exactly ten rows, continuing from the
			// rows shown.
			int rows = board.listOptionsBoard.size() + 10;
			board.getBBSData(FragmentContainerLoading.MODE_REQUEST_NEXT);
			for (int i = 0; i < 30 && board.listOptionsBoard.size() < rows; i++)
				app.host.command("wait 0.1");
			assertEquals(rows, board.listOptionsBoard.size());
			for (int i = 0; i < rows; i++)
				assertTrue(board.listOptionsBoard.getOptionBoardData(i).getTitle(), board.listOptionsBoard.getOptionBoardData(i).getTitle().endsWith(" #" + (115 - i)));
		}
	}
}
