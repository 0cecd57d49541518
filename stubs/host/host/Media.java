// Stand-in for the phone's video playback: a shown SurfaceView gets its surface, and a player plays a streamed MP4 for its length at its picture size.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

final class Media {

	private static final Set<SurfaceView> shown = Collections.newSetFromMap(new WeakHashMap<>());
	private static final Map<String, int[]> sizes = new ConcurrentHashMap<>();

	/** Players read a source's length and picture size from the file; the size is reported before prepared, as a phone does. */
	static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String url = ReflectionHelpers.getField(source, "dataSource");
			int[] movie = mp4(url);
			sizes.put(url, movie);
			return new ShadowMediaPlayer.MediaInfo(movie[0], 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper()).post(() -> {
			MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
			int[] movie = shadow.getDataSource() == null ? null : sizes.get((String) ReflectionHelpers.getField(shadow.getDataSource(), "dataSource"));
			if (listener != null && movie != null)
				listener.onVideoSizeChanged(player, movie[1], movie[2]);
		}));
	}

	/** Creates the surface of each SurfaceView that has come on screen. */
	static void showSurfaces(View v) {
		// Each view gets surfaceCreated only once, and never surfaceChanged or surfaceDestroyed,
		// unlike Android, which follows surfaceCreated with surfaceChanged and destroys the
		// surface when the view leaves the screen.
		if (v instanceof SurfaceView && v.isShown() && shown.add((SurfaceView) v)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceCreated(holder);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				showSurfaces(((ViewGroup) v).getChildAt(i));
	}

	/** { duration ms, width, height } from the movie header (mvhd) and the first track header with a picture (tkhd). */
	private static int[] mp4(String url) {
		byte[] b;
		try (InputStream in = new URL(url).openStream()) {
			b = in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		int[] movie = new int[3];
		for (int i = 4; i + 100 < b.length; i++) {
			String type = new String(b, i, 4, StandardCharsets.ISO_8859_1);
			boolean v1 = b[i + 4] == 1;
			if (type.equals("mvhd")) {
				ByteBuffer bb = ByteBuffer.wrap(b, v1 ? i + 24 : i + 16, 12);
				long scale = bb.getInt(), duration = v1 ? bb.getLong() : bb.getInt() & 0xffffffffL;
				movie[0] = (int) (duration * 1000 / scale);
			} else if (type.equals("tkhd") && movie[1] == 0) {
				ByteBuffer bb = ByteBuffer.wrap(b, v1 ? i + 92 : i + 80, 8);
				movie[1] = bb.getInt() >> 16;
				movie[2] = bb.getInt() >> 16;
			}
		}
		return movie;
	}
}
