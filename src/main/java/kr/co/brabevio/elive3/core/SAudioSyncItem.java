package kr.co.brabevio.elive3.core;

// 지정한 재생 시간에 호출될 핸들러와 그 시간
class SAudioSyncItem
{
	/**
	 * Compared by reference in RemoveSync, which drops every item for a handler.
	 */
	public SAudioSyncHandler mHandler;
	public long mTimeStamp;
	
	public SAudioSyncItem(SAudioSyncHandler h, long ts)
	{
		mHandler = h;
		mTimeStamp = ts;
	}
}
