// Stand-in for the audio codec of the native library libNDKInterface: frames are 16-bit PCM with their time.
package ndk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import kr.co.brabevio.elive3.core.SAudioPacket;
import kr.co.brabevio.elive3.elive.AudioCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Decodes frames of 16-bit little-endian PCM into the 48 kHz stereo that the player's mixer plays. */
@Implements(AudioCodec.class)
public class ShadowAudioCodec {
	private int rate, channels;

	/** The header: int32 sample rate, int32 channels. */
	@Implementation
	protected long NOpen(byte[] header) {
		ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		rate = b.getInt();
		channels = b.getInt();
		return 1;
	}

	@Implementation
	protected void NClose(long handle) {
	}

	/** A frame of size bytes at offset: int64 time in 100 ns units, then the samples. */
	@Implementation
	protected SAudioPacket NDecode(long handle, byte[] data, int offset, int size) {
		ByteBuffer b = ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN);
		long ts = b.getLong();
		ShortBuffer in = b.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		short[] out = new short[(int) ((long) in.remaining() / channels * 48000 / rate) * 2];
		for (int i = 0; i < out.length; i++)
			out[i] = in.get((int) ((long) (i / 2) * rate / 48000) * channels + Math.min(i % 2, channels - 1));
		return new SAudioPacket(ts, out);
	}
}
