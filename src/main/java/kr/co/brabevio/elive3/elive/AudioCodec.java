/*
 * Owns a native audio decoder through a long handle, where 0 means closed.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.NDKInterface;
import kr.co.brabevio.elive3.core.SAudioPacket;

public class AudioCodec extends NDKInterface
{
	private long mHandle	= 0;
	
	public AudioCodec(byte[] aHeader)
	{
		mHandle	= NOpen(aHeader);
	}
	/**
	 * Close can be called more than once, and finalize calls it, so an unclosed codec is released
	 * when the garbage collector finalizes it.
	 */
	public void Close()
	{
		if (0  == mHandle)
			return;
		NClose(mHandle);
		mHandle	= 0;
	}
	public SAudioPacket Decode(byte[] aData, int offset, int aSize)
	{
		return NDecode(mHandle, aData, offset, aSize);
	}

	@Override protected void finalize()
	{
		Close();
	}
	private native long NOpen(byte[] aHeader);
	private native void NClose(long aHandle);
	private native SAudioPacket NDecode(long aHandle, byte[] aData, int offset, int aSize);
}
