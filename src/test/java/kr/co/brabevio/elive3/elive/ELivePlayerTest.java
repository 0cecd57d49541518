package kr.co.brabevio.elive3.elive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.evvanex.professor.util.Util;

import host.AndroidHost;
import live.LiveServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

/** The player: a live lecture and a recording opened from the app, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ELivePlayerTest {
	private static final String LIVE = "elive://127.0.0.1:18090/user1/lecture-pass/회원1";

	private final AndroidHost host = new AndroidHost();
	private final List<ELiveActivity> players = new ArrayList<>();
	private long time;

	@Before
	public void servers() {
		LiveServer.start();
	}

	@After
	public void close() {
		for (ELiveActivity p : players)
			p.Close(null);
	}

	@Test
	public void liveLectureFromTheApp() {
		AtomicBoolean sound = new AtomicBoolean();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			for (byte b : data)
				if (b != 0)
					sound.set(true);
		});
		ELiveActivity player = fromTheApp((byte) 0, LIVE);
		until("the lecture's chat", () -> chat(player).contains("강사 <") && chat(player).contains("> 오늘 강의를 시작합니다."));
		host.command("type " + number("medChat") + " 안녕하세요");
		host.command("tap " + number("전송"));
		until("the line sent, back from the server", () -> chat(player).contains("회원1 <") && chat(player).contains("> 안녕하세요"));
		until("the lecture's last line", () -> chat(player).contains("감사합니다!"));
		until("the screen frame with the line, the box and the ellipse over it", () -> {
			View root = player.getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			return count(b, 0xFF333366) > 1000 && count(b, 0xFF0000FF) > 100 && count(b, 0xFFFF0000) > 100 && count(b, 0xFF00A000) > 50;
		});
		assertTrue("sound reached the speaker", sound.get());
		host.command("back");
		host.command("tap " + number("예"));
		assertTrue("the app is still there", host.top() != null && !(host.top() instanceof ELiveActivity));
	}

	@Test
	public void recordingFromTheApp() {
		ELiveActivity player = fromTheApp((byte) 2, "eliveh://127.0.0.1:18091/vod1");
		until("it plays", () -> player.seekbar.getProgress() > 500);
		assertEquals("00:00:06", player.tv_totaltime.getText().toString());
		until("the controls hide", () -> player.rl_vod_input.getVisibility() == View.INVISIBLE);
		host.command("tap " + number("rootView"));
		host.command("tap " + number("재생/정지"));
		int paused = player.seekbar.getProgress();
		host.command("wait 1");
		assertEquals(paused, player.seekbar.getProgress());
		host.command("tap " + number("재생/정지"));
		until("it plays on", () -> player.seekbar.getProgress() > paused + 300);
		int before = player.seekbar.getProgress();
		drag(player.seekbar, 0.75f);
		int sought = player.seekbar.getProgress();
		assertTrue(sought > before + 1000);
		until("it plays on from there", () -> {
			assertTrue(player.seekbar.getProgress() >= sought);
			return player.seekbar.getProgress() > sought + 300;
		});
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheErrorClosesThePlayer() {
		ELiveActivity player = open((byte) 0, LIVE.replace("lecture-pass", "wrong"));
		until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("강의 비밀번호가 맞지 않습니다.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle(50);
		assertTrue(player.isFinishing());
	}

	@Test
	public void chatIsRelayedToEveryPlayerAndAPreviewCannotChat() {
		ELiveActivity member = open((byte) 0, LIVE), guest = open((byte) 1, "elive://127.0.0.1:18090/guest7/lecture-pass/손님");
		assertFalse(guest.mEditText.isEnabled() || guest.btnChattingBottomInput.isEnabled());
		assertEquals("로그인을 하시면 채팅이 가능합니다.", guest.mEditText.getHint().toString());
		until("both in the lecture", () -> chat(member).contains("오늘 강의") && chat(guest).contains("오늘 강의"));
		member.mEditText.setText("매수 시점은요?");
		member.btnChattingBottomInput.performClick();
		until("the member's line at the guest", () -> chat(guest).contains("회원1 <") && chat(guest).contains("> 매수 시점은요?"));
	}

	@Test
	public void aSeekDroppedAtTheDownloadedEndGoesBackButNotBeforeTheStart() {
		ELiveActivity player = open((byte) 2, "eliveh://127.0.0.1:18091/vod2");
		until("downloaded and playing", () -> player.seekbar.getSecondaryProgress() == 3000 && player.seekbar.getProgress() > 500);
		drag(player.seekbar, 1.2f);
		assertEquals(0, player.seekbar.getProgress());
		until("it plays from the start", () -> player.seekbar.getProgress() > 300);
		assertTrue(player.seekbar.getProgress() < 2000);
	}

	@Test
	public void chatSizesPinchZoomAndFling() {
		ELiveActivity player = open((byte) 0, LIVE);
		ELiveViewThread screen = player.eliveView.eliveViewThread;
		until("the screen frame, fit to the width", () -> screen.GetScale() == 540 / 480f);
		player.btnChattingViewFull.performClick();
		host.settle(100);
		assertEquals(0, player.ll_VideoArea.getHeight());
		player.btnChattingHiddenAndShow.performClick();
		host.settle(100);
		assertEquals(0, player.ll_ChattingArea.getHeight());
		player.btnChattingViewShowBottom.performClick();
		host.settle(100);
		assertEquals(player.ll_VideoArea.getHeight(), 2 * player.ll_ChattingArea.getHeight(), 2);

		View view = player.eliveView;
		int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 200, 300);
		touch(view, second, 200, 300, 300, 300);
		touch(view, MotionEvent.ACTION_MOVE, 150, 300, 350, 300);
		until("zoomed in", () -> screen.GetScale() > 1.4f);
		touch(view, MotionEvent.ACTION_CANCEL, 150, 300, 350, 300);
		until("a cancelled pinch puts the zoom back", () -> screen.GetScale() == 540 / 480f);

		touch(view, MotionEvent.ACTION_DOWN, 200, 300);
		touch(view, second, 200, 300, 300, 300);
		touch(view, MotionEvent.ACTION_MOVE, 50, 300, 450, 300);
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 300, 450, 300);
		touch(view, MotionEvent.ACTION_UP, 50, 300);
		until("a pinch zooms in", () -> screen.GetScale() > 2f);
		touch(view, MotionEvent.ACTION_DOWN, 400, 300);
		touch(view, MotionEvent.ACTION_MOVE, 350, 300);
		touch(view, MotionEvent.ACTION_UP, 300, 300);
		until("a level fling goes on after the finger lifts", () -> dispX(screen) > 100);
	}

	private ELiveActivity fromTheApp(byte playType, String url) {
		host.launch();
		host.command("tap " + number("취소"));
		host.command("tap " + number("동의합니다"));
		host.command("wait 3");
		Util.playElive(host.top(), playType, url);
		host.command("wait 0.5");
		players.add((ELiveActivity) host.top());
		return (ELiveActivity) host.top();
	}

	/** Starts the player with the Intent that Util.playElive makes. */
	private ELiveActivity open(byte playType, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELiveActivity.class).setData(Uri.parse(url));
		players.add(Robolectric.buildActivity(ELiveActivity.class, intent.putExtra("playType", playType)).setup().get());
		return players.get(players.size() - 1);
	}

	private int number(String text) {
		Matcher m = Pattern.compile("\\[(\\d+)\\][^\\n]*" + Pattern.quote(text)).matcher(host.screen());
		assertTrue(text + " in\n" + host.screen(), m.find());
		return Integer.parseInt(m.group(1));
	}

	/** Lets the app run until the condition holds, 15 s at most. */
	private void until(String what, BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); host.settle(50))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	/** The chat as shown: one paragraph a line. */
	private static String chat(ELiveActivity player) {
		StringBuilder sb = new StringBuilder();
		for (ELiveChatPara para : player.mChatView.mText.mParas) {
			for (ELiveChatLine line : para.mLines)
				for (ELiveChatItem item : line.mItems)
					if (item instanceof ELiveChatStr)
						sb.append(((ELiveChatStr) item).mTime);
			sb.append('\n');
		}
		return sb.toString();
	}

	private static int count(Bitmap b, int color) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		int n = 0;
		for (int p : px)
			n += p == color ? 1 : 0;
		return n;
	}

	private void touch(View view, int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		time += 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A finger put on the bar and lifted at that fraction of its track. */
	private void drag(View bar, float at) {
		float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
	}

	private static float dispX(ELiveViewThread screen) {
		try {
			Field f = ELiveViewThread.class.getDeclaredField("mDispX");
			f.setAccessible(true);
			return f.getFloat(screen);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
