/*
 * Owns the per-channel render array and the audio mixer they all share. A full state list closes
 * everything, builds a new mixer and creates renders only for slots with a non-empty owner.
 * Single-state updates then fill or change one slot. Close releases the renders before the mixer
 * and leaves both null.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SAudioMixer;

public class ELiveRenders
{
	ELiveRender			mRenders[];
	SAudioMixer			mMixer;
	
	/**
	 * Value passed with every audio payload; starts at 1000.
	 */
	public int mSpeed = 1000;
	
	
	public ELiveRenders()
	{
	}
	
	public void SetSrcStates(SrcStates states, ELiveView eliveView )
	{
		// Releases the previous renders and mixer before replacing them.
		Close();
		
		mMixer = new SAudioMixer(48000, 2);
		int len = states.mStates.length;
		mRenders = new ELiveRender[len];
		for (int i=0; i<len; i++) {
			// Slots with an empty owner stay null; a later SetSrcState can fill them using this
			// mixer.
			if (states.mStates[i].mOwnerID.length()>0) {
				mRenders[i] = new ELiveRender(i, mMixer);
				mRenders[i].SetState(states.mStates[i], eliveView);
			}
		}
	}
	
	public void SetSrcState(int to, SrcState state, ELiveView eliveView)
	{
		// Ignored until a full list has built the array, and for indexes outside it; with 3 slots,
		// to=3 is dropped.
		if (mRenders==null || to<0 || to>=mRenders.length)
			return;
		if (mRenders[to]==null)
			mRenders[to] = new ELiveRender(to, mMixer);
		mRenders[to].SetState(state, eliveView);
	}

	public void ClearBuffer()
	{
		if (mRenders!=null)
		for (int i=0; i<mRenders.length; i++)
		{
			if (mRenders[i]!=null)
				mRenders[i].ClearBuffer();
		}
	}
	
	public void Close()
	{
		if (mRenders!=null)
		{
			for (int i=0; i<mRenders.length; i++)
			{
				if (mRenders[i]!=null)
				{
					// Renders close before the mixer they were built on.
					mRenders[i].Close();
					mRenders[i] = null;
				}
			}
			mRenders = null;
		}
		
		if (mMixer!=null)
		{
			mMixer.Close();
			mMixer = null;
		}
	}
}
