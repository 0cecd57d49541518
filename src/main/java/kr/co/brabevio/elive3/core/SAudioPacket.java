/*
 * Timestamped PCM samples; mOffset counts the samples used, and GetShorts returns how many remain.
 */
package kr.co.brabevio.elive3.core;

public class SAudioPacket
{
	public int mOffset = 0;
	public long mTimestamp;
	public short[] mData;
	
	public int GetShorts()
	{
		return mData.length - mOffset;
	}
	
	public SAudioPacket(long ts, short[] data)
	{
		mTimestamp = ts;
		mData = data;
	}
}
