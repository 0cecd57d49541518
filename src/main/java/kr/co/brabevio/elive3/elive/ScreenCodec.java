/*
 * Wraps a native screen decoder behind a handle from NOpen: Decode feeds data with a timestamp and
 * CutRGB returns the Bitmap for a timestamp. Close releases the handle and zeroes it, so later
 * Close calls, including from finalize, do nothing.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Bitmap;

import kr.co.brabevio.elive3.NDKInterface;

public class ScreenCodec extends NDKInterface {
	private long mHandle = 0;

	public ScreenCodec() {
		mHandle = NOpen();
	}

	public void Close() {
		if(0 == mHandle) return;
		NClose(mHandle);
		mHandle = 0;
	}
	
	public int Decode(byte[] data, long timestamp) {return NDecode(mHandle, data, timestamp);}
	public Bitmap CutRGB(long timestamp) {return NCutRGB(mHandle, timestamp);}
	public void ClearBuffer() {NClearBuffer(mHandle);}
	
	@Override
	protected void finalize() {Close();}

	private native long NOpen();
	private native void NClose(long handle);
	private native int NDecode(long handle, byte[] data, long timestamp);
	private native Bitmap NCutRGB(long handle, long timestamp);
	private native void NClearBuffer(long handle);
}
