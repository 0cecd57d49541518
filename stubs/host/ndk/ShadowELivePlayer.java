// Stand-in for the VOD engine of the native library libNDKInterface: plays a recording fetched over HTTP.
package ndk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.brabevio.elive3.elive.ELivePlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Downloads the recording (int32 length in ms, int32 size and the channel header, then records of
 * int32 ms, int32 size and a message) and, on each tick, hands the player its header once, the
 * recorded messages while less than LEAD ms of audio is queued, the position and the download.
 */
@Implements(ELivePlayer.class)
public class ShadowELivePlayer {
	static final int LEAD = 1000;
	static final int ON_TEXT = 1172629495;

	@RealObject
	private ELivePlayer player;
	private final ByteArrayOutputStream got = new ByteArrayOutputStream();
	private volatile HttpURLConnection http;
	private volatile int size = -1;
	private volatile boolean done;
	private volatile String error;

	private byte[] data = new byte[0];
	private final List<int[]> records = new ArrayList<>(); // ms, offset, size
	private int total, indexed, next, shown, pos;
	private boolean begun, rendered, downloaded, ended;

	@Implementation
	protected long NOpen(String url, String filesDir) {
		Thread t = new Thread(() -> download(url), "vod");
		t.setDaemon(true);
		t.start();
		return 1;
	}

	private void download(String url) {
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
			if (http.getResponseCode() != 200)
				throw new IOException(url + ": " + http.getResponseCode() + " " + http.getResponseMessage());
			size = http.getContentLength();
			try (InputStream in = http.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					synchronized (got) {
						got.write(buf, 0, n);
					}
			}
			done = true;
		} catch (IOException e) {
			error = e.getMessage();
		}
	}

	@Implementation
	protected void NClose(long handle) {
		if (http != null)
			http.disconnect();
	}

	@Implementation
	protected void NTick(long handle) {
		if (error != null) {
			player.onDownloadError(error);
			error = null;
			return;
		}
		boolean all = done;
		synchronized (got) {
			if (got.size() > data.length)
				data = got.toByteArray();
		}
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (!rendered) {
			if (data.length < 8 || data.length < 8 + b.getInt(4))
				return;
			total = b.getInt(0);
			indexed = 8 + b.getInt(4);
			player.onSetRenders(0, Arrays.copyOfRange(data, 8, indexed));
			rendered = true;
		}
		while (indexed + 8 <= data.length && indexed + 8 + b.getInt(indexed + 4) <= data.length) {
			records.add(new int[] {b.getInt(indexed), indexed + 8, b.getInt(indexed + 4)});
			indexed += 8 + b.getInt(indexed + 4);
		}
		boolean dry = player.onGetBufferedMSEC() < LEAD / 10;
		if (all && next == records.size()) {
			// everything was handed over: the end comes when its audio has played
			if (dry && !ended) {
				ended = true;
				pos = total;
				player.onEndPlay();
			}
		} else if (dry) {
			// the queued audio is gone (paused, sought, or starved): go on from the position shown
			next = 0;
			while (next < records.size() && records.get(next)[0] < pos)
				next++;
		}
		while (next < records.size() && player.onGetBufferedMSEC() < LEAD) {
			int[] r = records.get(next++);
			if (next > shown || b.getInt(r[1]) != ON_TEXT) // a chat line is shown only once
				player.onVODData(Arrays.copyOfRange(data, r[1], r[1] + r[2]));
			shown = Math.max(shown, next);
		}
		if (!ended) {
			int fed = next < records.size() ? records.get(next)[0] : all ? total : pos;
			pos = Math.max(pos, Math.min(total, fed - player.onGetBufferedMSEC()));
		}
		player.onProgress(pos, total);
		if (!begun && size >= 0)
			player.onDownloading(1, 0, size);
		begun |= size >= 0;
		if (begun && !downloaded)
			player.onDownloading(all ? 3 : 2, data.length, size);
		downloaded = all;
	}

	@Implementation
	protected void NSetPos(long handle, int ms) {
		pos = Math.max(0, Math.min(total, ms));
		next = records.size();
		ended = false;
		while (next > 0 && records.get(next - 1)[0] >= pos)
			next--;
	}
}
