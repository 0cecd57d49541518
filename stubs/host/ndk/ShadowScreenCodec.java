// Stand-in for the screen codec of the native library libNDKInterface: frames are PNG images.
package ndk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.TreeMap;

import kr.co.brabevio.elive3.elive.ScreenCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Decodes each frame with BitmapFactory and keeps it until the player cuts it at its time. */
@Implements(ScreenCodec.class)
public class ShadowScreenCodec {
	private final TreeMap<Long, Bitmap> frames = new TreeMap<>();

	@Implementation
	protected long NOpen() {
		return 1;
	}

	@Implementation
	protected synchronized void NClose(long handle) {
		frames.clear();
	}

	/** 1 when a frame for ts is ready. */
	@Implementation
	protected synchronized int NDecode(long handle, byte[] data, long ts) {
		Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (frame == null)
			return 0;
		frames.put(ts, frame);
		return 1;
	}

	/** The newest frame due at ts; the older ones are dropped. */
	@Implementation
	protected synchronized Bitmap NCutRGB(long handle, long ts) {
		Map.Entry<Long, Bitmap> due = frames.floorEntry(ts);
		if (due == null)
			return null;
		frames.headMap(due.getKey()).clear();
		return due.getValue();
	}

	@Implementation
	protected synchronized void NClearBuffer(long handle) {
		frames.clear();
	}
}
