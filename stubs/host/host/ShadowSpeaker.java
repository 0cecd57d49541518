// Stand-in for the phone's speaker: an AudioTrack plays the 16-bit samples written to it in real time.
package host;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/** Short writes go to the byte path (its listeners and playback head) and take as long as they sound. */
@Implements(AudioTrack.class)
public class ShadowSpeaker extends ShadowAudioTrack {
	@RealObject
	private AudioTrack track;

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.nativeOrder());
		bytes.asShortBuffer().put(data, offset, size);
		native_write_byte(bytes.array(), 0, size * 2, format, blocking);
		// Sleeps for the sound's length even when not blocking, unlike AudioTrack.
		LockSupport.parkNanos(size / track.getChannelCount() * 1_000_000_000L / track.getSampleRate());
		return size;
	}
}
