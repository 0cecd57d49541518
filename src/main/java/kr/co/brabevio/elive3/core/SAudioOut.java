/*
 * Buffers timestamped SAudioPacket data for one source of an SAudioMixer. Producers call
 * AddAudioPacket. The mixer thread calls MixAudioPacket, which uses up packets from the front and
 * adds their samples into its array. mTotalShorts counts samples not yet used, and mNextStamp is
 * the end time of the last packet fully used; both feed the timing getters.
 */
package kr.co.brabevio.elive3.core;

import java.util.ArrayList;

public class SAudioOut
{
	private ArrayList<SAudioPacket> mPackets = new ArrayList<SAudioPacket>();
	private int mTotalShorts = 0;
	private long mNextStamp = 0;

	private SAudioMixer mOwner = null;
	
	protected SAudioOut(SAudioMixer p)
	{
		mOwner = p;
	}
	
	public synchronized void AddAudioPacket(SAudioPacket a_pNewPacket)
	{
		if(a_pNewPacket == null)
			return;
		
		if( null == a_pNewPacket.mData)
			return;
		
		mPackets.add(a_pNewPacket);
		mTotalShorts += a_pNewPacket.GetShorts();
	}
	
	public synchronized void ClearBuffer()
	{
		mPackets.clear();
		mTotalShorts = 0;
	}
	
	// 전체 버퍼링 시간(밀리초)
	// AudioTrack 버퍼에 남아 있는 시간(mOwner.GetRestMSEC())도 더해 준다.
	
	public synchronized int GetBufferdMSEC()
	{
		return mOwner.GetRestMSEC() + mTotalShorts * 1000 / 
				(mOwner.GetHZ() * mOwner.GetChannels()); 
	}
	
	public synchronized long GetPlayMSEC()
	{
		if(mPackets.size() == 0)
			return mNextStamp;

		int msec = mOwner.GetRestMSEC();
		SAudioPacket ap = mPackets.get(0);
		
		// Converts samples already used from the front packet to ms: offset 1600 in stereo at
		// 16000 Hz is 800 frames, which is 50 ms.
		int offset = (ap.mOffset / mOwner.GetChannels()) * 1000 / mOwner.GetHZ();
		// Audio still sitting in the track has left this output but has not been heard, so its
		// duration is subtracted.
		return ap.mTimestamp - msec + offset;
	}
	
	public synchronized void MixAudioPacket(short [] a_pSamples)
	{
		// Mixes only when the whole request can be filled, so packets are never partly drained
		// during an underrun.
		if(a_pSamples.length > mTotalShorts)
			return;
			
		int in = 0;
		while(in < a_pSamples.length)
		{
			SAudioPacket pkt = mPackets.get(0);
			
			int want = a_pSamples.length - in;
			if(want > pkt.GetShorts())
				want = pkt.GetShorts();
			
			// Each output adds its samples to the others', clipped to the 16-bit range.
			for(int i = 0; i < want; i++)
			{
				int mixed = a_pSamples[in] + pkt.mData[pkt.mOffset++];
				a_pSamples[in++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
			}
			
			if(pkt.GetShorts() == 0)
			{
				// A finished packet's duration: 3200 stereo samples at 16000 Hz is 1600 frames,
				// which is 100 ms.
				int l = pkt.mData.length / mOwner.GetChannels();
				l = l * 1000 / mOwner.GetHZ();
				mNextStamp = pkt.mTimestamp + l;
				mPackets.remove(0);
			}
		}
		mTotalShorts -= a_pSamples.length;
	}
}
