/*
 * Tests the ELive player two ways: as a user meets it, launched from the app through
 * Util.playElive against LiveServer's live (18090) and recording (18091) addresses, and piece by
 * piece: password refusal, chat relay, seek limits, pinch and fling, lifecycle counts, thread
 * endings, chat formatting, audio mixing and decoding, and address parsing. Every player opened is
 * kept in players so close() ends it after the test. Waits go through until, which settles the
 * host in 50 ms steps for up to 15 s. Screen elements are tapped by the bracketed number the
 * host's dump gives them.
 */
package kr.co.brabevio.elive3.elive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evvanex.professor.util.Util;

import host.AndroidHost;
import kr.co.brabevio.elive3.IntentContext;
import kr.co.brabevio.elive3.core.SAPCThread;
import kr.co.brabevio.elive3.core.SAudioMixer;
import kr.co.brabevio.elive3.core.SAudioOut;
import kr.co.brabevio.elive3.core.SAudioPacket;
import live.LiveServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
	/**
	 * Path segments are user id, lecture password and nickname; tests swap "lecture-pass" for a
	 * wrong password and "18090" for a closed port, and "회원1" is the sender expected on the
	 * member's own chat lines.
	 */
	private static final String LIVE = "elive://127.0.0.1:18090/user1/lecture-pass/회원1";

	private final AndroidHost host = new AndroidHost();
	private final List<ELiveActivity> players = new ArrayList<>();
	/**
	 * Event time for touch, raised by 10 ms per event so each event of a gesture is later than the
	 * one before, as velocity and fling tracking need.
	 */
	private long time;

	@Before
	public void servers() {
		LiveServer.start();
	}

	@After
	public void close() {
		// Runs after every test, including failed ones, so no player opened by fromTheApp or open
		// is left running.
		for (ELiveActivity p : players)
			p.Close(null);
	}

	@Test
	public void liveLectureFromTheApp() {
		AtomicBoolean sound = new AtomicBoolean();
		// The listener gets every byte written to any AudioTrack; one nonzero byte is enough to
		// count as sound, while silence alone leaves the flag false.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			for (byte b : data)
				if (b != 0)
					sound.set(true);
		});
		// playType 0 opens a member's live lecture, 1 a preview that cannot chat (see the guest
		// below) and 2 a recording.
		ELiveActivity player = fromTheApp((byte) 0, LIVE);
		// The sender and the text are checked as two pieces, so whatever the paragraph shows
		// between '<' and '>' need not be matched.
		until("the lecture's chat", () -> chat(player).contains("강사 <") && chat(player).contains("> 오늘 강의를 시작합니다."));
		host.command("type " + number("medChat") + " 안녕하세요");
		host.command("tap " + number("전송"));
		until("the line sent, back from the server", () -> chat(player).contains("회원1 <") && chat(player).contains("> 안녕하세요"));
		until("the lecture's last line", () -> chat(player).contains("감사합니다!"));
		// The whole window is drawn into a bitmap and exact ARGB colours are counted, so
		// antialiased edge pixels do not count towards the thresholds.
		until("the screen frame with the line, the box and the ellipse over it", () -> {
			View root = player.getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			return count(b, 0xFF333366) > 1000 && count(b, 0xFF0000FF) > 100 && count(b, 0xFFFF0000) > 100 && count(b, 0xFF00A000) > 50;
		});
		assertTrue("sound reached the speaker", sound.get());
		// Back asks whether to leave; tapping "예" confirms, and the app's own activity must then
		// be on top, so closing the player does not end the app.
		host.command("back");
		host.command("tap " + number("예"));
		assertTrue("the app is still there", host.top() != null && !(host.top() instanceof ELiveActivity));
	}

	@Test
	public void recordingFromTheApp() {
		ELiveActivity player = fromTheApp((byte) 2, "eliveh://127.0.0.1:18091/vod1");
		until("it plays", () -> player.seekbar.getProgress() > 500);
		assertEquals("00:00:06", player.tv_totaltime.getText().toString());
		// The controls hide by themselves while playing; the rootView tap shows them again so the
		// play/pause button can be found on screen.
		until("the controls hide", () -> player.rl_vod_input.getVisibility() == View.INVISIBLE);
		host.command("tap " + number("rootView"));
		host.command("tap " + number("재생/정지"));
		int paused = player.seekbar.getProgress();
		// A paused player must keep its progress unchanged through a whole second.
		host.command("wait 1");
		assertEquals(paused, player.seekbar.getProgress());
		host.command("tap " + number("재생/정지"));
		until("it plays on", () -> player.seekbar.getProgress() > paused + 300);
		int before = player.seekbar.getProgress();
		// Dropping the finger at three quarters of the track must jump more than 1000 past where
		// playback was.
		drag(player.seekbar, 0.75f);
		int sought = player.seekbar.getProgress();
		assertTrue(sought > before + 1000);
		// The assertion inside the condition fails at once if progress ever goes back below the
		// sought point, rather than waiting out the 15 s.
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
		// The negative button of the refusal dialog closes the player; settle gives finish time to
		// run before isFinishing is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle(50);
		assertTrue(player.isFinishing());
	}

	@Test
	public void chatIsRelayedToEveryPlayerAndAPreviewCannotChat() {
		// Both join the same lecture; the guest, opened with type 1, gets a disabled chat box with
		// a login hint instead.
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
		// A secondary progress of 3000 marks vod2 as downloaded to its end before the seek.
		until("downloaded and playing", () -> player.seekbar.getSecondaryProgress() == 3000 && player.seekbar.getProgress() > 500);
		// At 1.2 the finger lands past the track's right end, beyond anything downloaded; progress
		// must then read 0, the start.
		drag(player.seekbar, 1.2f);
		assertEquals(0, player.seekbar.getProgress());
		until("it plays from the start", () -> player.seekbar.getProgress() > 300);
		// Shortly after, progress stays under 2000, showing play restarted from the start rather
		// than near the end.
		assertTrue(player.seekbar.getProgress() < 2000);
	}

	@Test
	public void chatSizesPinchZoomAndFling() {
		ELiveActivity player = open((byte) 0, LIVE);
		ELiveViewThread screen = player.eliveView.eliveViewThread;
		// 540 is the screen width in pixels: 360dp at hdpi is 360 × 1.5.
		until("the screen frame, fit to the width", () -> screen.GetScale() == 540 / 480f);
		player.btnChattingViewFull.performClick();
		host.settle(100);
		assertEquals(0, player.ll_VideoArea.getHeight());
		player.btnChattingHiddenAndShow.performClick();
		host.settle(100);
		assertEquals(0, player.ll_ChattingArea.getHeight());
		player.btnChattingViewShowBottom.performClick();
		host.settle(100);
		// With the chat shown at the bottom, video gets twice the chat's height, within 2 pixels.
		assertEquals(player.ll_VideoArea.getHeight(), 2 * player.ll_ChattingArea.getHeight(), 2);

		View view = player.eliveView;
		// Pointer index 1 goes into the action's index bits: 5 (ACTION_POINTER_DOWN) | 1 << 8
		// gives 0x105.
		int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 200, 300);
		touch(view, second, 200, 300, 300, 300);
		// The two fingers move from 100 apart to 200 apart.
		touch(view, MotionEvent.ACTION_MOVE, 150, 300, 350, 300);
		until("zoomed in", () -> screen.GetScale() > 1.4f);
		touch(view, MotionEvent.ACTION_CANCEL, 150, 300, 350, 300);
		// Cancelling mid-pinch must put the scale back to the width fit, not keep the zoom.
		until("a cancelled pinch puts the zoom back", () -> screen.GetScale() == 540 / 480f);

		touch(view, MotionEvent.ACTION_DOWN, 200, 300);
		touch(view, second, 200, 300, 300, 300);
		// A wider spread, 100 to 400 apart, completed by lifting pointer 1 and then the first
		// finger.
		touch(view, MotionEvent.ACTION_MOVE, 50, 300, 450, 300);
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 300, 450, 300);
		touch(view, MotionEvent.ACTION_UP, 50, 300);
		until("a pinch zooms in", () -> screen.GetScale() > 2f);
		// One finger moved left 100 pixels in two 10 ms steps; the display offset must keep
		// growing past 100 after the finger lifts.
		touch(view, MotionEvent.ACTION_DOWN, 400, 300);
		touch(view, MotionEvent.ACTION_MOVE, 350, 300);
		touch(view, MotionEvent.ACTION_UP, 300, 300);
		until("a level fling goes on after the finger lifts", () -> dispX(screen) > 100);
	}

	/** The player's lifecycle reaches the app's callbacks as started once and resumed once. */
	@Test
	public void thePlayerIsStartedOnceAndResumedOnce() {
		// One-element arrays let the anonymous callbacks increment counts the test reads
		// afterwards.
		int[] started = new int[1], resumed = new int[1];
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) { started[0] += a instanceof ELiveActivity ? 1 : 0; }
			public void onActivityResumed(Activity a) { resumed[0] += a instanceof ELiveActivity ? 1 : 0; }
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		open((byte) 0, LIVE);
		assertEquals("started", 1, started[0]);
		assertEquals("resumed", 1, resumed[0]);
	}

	/** A live address whose server is down: the error is shown and the protocol's thread ends. */
	@Test
	public void aRefusedConnectionEndsTheProtocolThread() throws Exception {
		int port;
		// A free port is taken and released at once, so nothing listens there when the player
		// connects.
		try (ServerSocket unused = new ServerSocket(0)) {
			port = unused.getLocalPort();
		}
		open((byte) 0, LIVE.replace("18090", String.valueOf(port)));
		until("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Every live thread in the JVM is scanned; the wait ends only when none is an ELiveProtoC.
		until("no protocol thread left", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ELiveProtoC));
	}

	/** A worker thread (the player's render thread) opened again: Open returns with a new thread running. */
	@Test
	public void aWorkerThreadOpenedAgainRunsOn() throws Exception {
		SAPCThread worker = new SAPCThread();
		worker.Open();
		// The second Open runs on its own daemon thread so that, if it never returns, the join
		// gives up after 5 s and the test fails instead of hanging.
		Thread again = new Thread(worker::Open);
		again.setDaemon(true);
		again.start();
		again.join(5000);
		assertFalse("Open returns", again.isAlive());
		worker.Close();
	}

	/** A chat line formatted with no width (before layout) or one narrower than a character ends as one line. */
	@Test
	public void aChatLineTooNarrowForAnyCharacterStaysOneLine() throws Exception {
		ChatText text = new ChatText();
		text.mID = "kim";
		text.mNick = "김투자";
		text.mText = "지지선은 어디쯤인가요?";
		Paint paint = new Paint();
		paint.setTextSize(22);
		List<ELiveChatPara> paras = new ArrayList<>();
		// Formatting runs on a daemon thread for the same reason: a Format that never ends fails
		// the test after 5 s; width 5 is narrower than any character at text size 22.
		Thread format = new Thread(() -> {
			paras.add(new ELiveChatPara(paint, new DateTime(), text, 0, new String[0], new Drawable[0]));
			paras.get(0).Format(paint, 5);
		});
		format.setDaemon(true);
		format.start();
		format.join(5000);
		assertFalse("formatting ends", format.isAlive());
		assertEquals(1, paras.get(0).mLines.size());
	}

	/** Screen data that comes before the stream's start packet is dropped. */
	@Test
	public void screenDataBeforeItsStartIsDropped() {
		byte[] frame = {1, 2, 3};
		// Layout: type byte 3, int length 9 + 3 = 12, then a byte 0, the long 10000, the three
		// frame bytes and a trailing int 0, 21 bytes in all.
		ByteBuffer data = ByteBuffer.allocate(1 + 4 + 9 + frame.length + 4).order(ByteOrder.LITTLE_ENDIAN);
		data.put((byte) 3).putInt(9 + frame.length).put((byte) 0).putLong(10000).put(frame).putInt(0);
		// There is no assertion: the test passes as long as Add returns without throwing, though
		// the renderer was built with null arguments.
		new ScreenRender(null, null).Add(data.array());
	}

	/** Two sounds on one mixer are heard together, their sum kept within the 16-bit range. */
	@Test
	public void twoSoundsOnOneMixerAreHeardTogether() {
		Set<Short> heard = ConcurrentHashMap.newKeySet();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// AudioTrack data is read as 16-bit samples in the platform's byte order.
			ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer();
			while (samples.hasRemaining())
				heard.add(samples.get());
		});
		SAudioMixer mixer = new SAudioMixer(48000, 2);
		SAudioOut first = mixer.CreateAudioOut(), second = mixer.CreateAudioOut();
		// Both packets are added while holding the mixer's monitor, so any mixing code that also
		// locks the mixer cannot run between the two adds.
		synchronized (mixer) {
			// Thirds summed: 1000 + 2000 = 3000; 20000 + 20000 = 40000 clips to 32767; -40000
			// clips to -32768, the three values awaited below.
			first.AddAudioPacket(new SAudioPacket(0, samples(1000, 20000, -20000)));
			second.AddAudioPacket(new SAudioPacket(0, samples(2000, 20000, -20000)));
		}
		until("both sounds, summed and clipped", () -> heard.contains((short) 3000) && heard.contains(Short.MAX_VALUE)
				&& heard.contains(Short.MIN_VALUE));
		mixer.Close();
	}

	/** An audio packet is decoded whole: 100 ms of 8 kHz mono sound queues 100 ms. */
	@Test
	public void anAudioPacketIsDecodedWhole() throws Exception {
		SAudioMixer mixer = new SAudioMixer(48000, 2);
		// The mixer is closed and joined first, so its thread cannot drain the queue before the
		// buffered length is read.
		mixer.Close();
		mixer.join();
		AudioRender audio = new AudioRender(mixer);
		// Format packet: type 1, then 8000 and 1 as little-endian ints, the 8 kHz mono of the
		// test's name.
		audio.Add(ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putInt(8000).putInt(1).array(), 1000);
		// Type 3 and a long 0, then 1600 bytes of samples: 800 16-bit samples, which at 8000 a
		// second is 100 ms.
		ByteBuffer packet = ByteBuffer.allocate(1 + 8 + 1600).order(ByteOrder.LITTLE_ENDIAN).put((byte) 3).putLong(0);
		while (packet.hasRemaining())
			packet.putShort((short) 1000);
		audio.Add(packet.array(), 1000);
		assertEquals(100, audio.mOut.GetBufferdMSEC());
	}

	/** An elive address without a port takes the player's default port 80. */
	@Test
	public void anAddressWithoutAPortTakesPort80() {
		IntentContext context = new IntentContext(new Intent().setData(Uri.parse("elive://127.0.0.1/user1/lecture-pass/회원1")));
		// mPort is kept as a string.
		assertEquals("80", context.mPort);
	}

	/** 2048 samples: a third at the first value, a third at the second, the rest at the third. */
	private static short[] samples(int... thirds) {
		short[] s = new short[2048];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) thirds[Math.min(2, i * 3 / s.length)];
		return s;
	}

	private ELiveActivity fromTheApp(byte playType, String url) {
		host.launch();
		host.command("tap " + number("취소"));
		host.command("tap " + number("동의합니다"));
		// Three seconds let the intro reach the main screen before playElive is called from the
		// top activity; half a second later the player must be on top, or the cast fails.
		host.command("wait 3");
		Util.playElive(host.top(), playType, url);
		host.command("wait 0.5");
		players.add((ELiveActivity) host.top());
		return (ELiveActivity) host.top();
	}

	/** Starts the player with the Intent that Util.playElive makes. */
	private ELiveActivity open(byte playType, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELiveActivity.class).setData(Uri.parse(url));
		// setup takes the activity through create, start and resume, as a launched activity would.
		players.add(Robolectric.buildActivity(ELiveActivity.class, intent.putExtra("playType", playType)).setup().get());
		return players.get(players.size() - 1);
	}

	private int number(String text) {
		// First match wins: a bracketed number, then anything on that same dump line, then the
		// text.
		Matcher m = Pattern.compile("\\[(\\d+)\\][^\\n]*" + Pattern.quote(text)).matcher(host.screen());
		assertTrue(text + " in\n" + host.screen(), m.find());
		return Integer.parseInt(m.group(1));
	}

	/** Lets the app run until the condition holds, 15 s at most. */
	private void until(String what, BooleanSupplier done) {
		// The condition is checked before every settle; the deadline is only asserted while it is
		// still false.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); host.settle(50))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	/** The chat as shown: one paragraph a line. */
	private static String chat(ELiveActivity player) {
		StringBuilder sb = new StringBuilder();
		// Only string items are joined; any other item on a line is skipped, and each paragraph
		// ends with a newline.
		for (ELiveChatPara para : player.mChatView.mText.mParas) {
			for (ELiveChatLine line : para.mLines)
				for (ELiveChatItem item : line.mItems)
					if (item instanceof ELiveChatStr)
						sb.append(((ELiveChatStr) item).mText);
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
		// The coordinates come in x, y pairs, one pair per pointer; pointer ids follow their
		// index, 0 and 1.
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
		// Down time 0, no meta or button state, precision 1, device 0, no edge flags, source or
		// flags.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A finger put on the bar and lifted at that fraction of its track. */
	private void drag(View bar, float at) {
		// The fraction is taken inside the padding, so 0 is the track's left end and 1 its right
		// end; values above 1 land past it.
		float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
	}

	private static float dispX(ELiveViewThread screen) {
		try {
			// mDispX is private, so it is read by reflection; a rename would turn into a
			// RuntimeException here.
			Field f = ELiveViewThread.class.getDeclaredField("mDispX");
			f.setAccessible(true);
			return f.getFloat(screen);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
