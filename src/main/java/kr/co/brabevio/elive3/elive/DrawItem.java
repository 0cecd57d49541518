/*
 * Pairs a timestamp with a raw data payload; it has no behaviour.
 */
package kr.co.brabevio.elive3.elive;

class DrawItem
{
	public long		mTimestamp;
	public byte[]	mData;
}
