/*
 * Holds one channel's audio render, audio sync, screen render and draw render, creating or closing
 * each to match a source state. The sync is built on the audio render's output and handed to the
 * screen and draw renders, so SetState settles audio before the others. A new owner ID closes
 * everything first, so one source's renders never carry over to the next. Close shuts down draw
 * and screen before the sync and audio they were given.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SAudioMixer;
import kr.co.brabevio.elive3.core.SAudioSync;

class ELiveRender
{
	/**
	 * Channel index, passed on to the draw render.
	 */
	protected int		mChannelNo;	
	protected SAudioMixer	mMixer;
	/**
	 * Owner of the current source; reset to empty on Close.
	 */
	protected String		mSrcOwnerID	= new String("");
	
	protected AudioRender mAudioRender;
	protected SAudioSync mSync;
	protected ScreenRender mScreenRender;
	protected DrawRender mDrawRender;
	
	public ELiveRender(int channelNo, SAudioMixer mixer)
	{
		mChannelNo = channelNo;
		mMixer = mixer;
	}
	
	public void Close()
	{
		if (mDrawRender!=null)
		{
			mDrawRender.Close();
			mDrawRender = null;
		}
		
		if (mScreenRender!=null)
		{
			mScreenRender.Close();
			mScreenRender = null;
		}
		
		if (mSync!=null)
		{
			mSync.Close();
			mSync = null;
		}
		if (mAudioRender!=null)
		{
			mAudioRender.Close();
			mAudioRender = null;
		}
		mSrcOwnerID = new String("");
	}
	
	public void ClearBuffer()
	{
		if (mScreenRender!=null) mScreenRender.ClearBuffer();
		if (mDrawRender!=null) mDrawRender.ClearBuffer();
		if (mAudioRender!=null) mAudioRender.ClearBuffer();
	}
	
	public void SetState(SrcState state, ELiveView eliveView )
	{
		// A different owner triggers a full Close. With the same owner, existing renders are kept
		// and only enabled or disabled streams change.
		if (state.mOwnerID.compareTo(mSrcOwnerID) != 0 ) 
			Close();
		mSrcOwnerID = state.mOwnerID;
		
		if (state.IsAudioEnable())
		{
			if (mAudioRender == null)
				mAudioRender = new AudioRender(mMixer);
			if (mSync == null)
				mSync = new SAudioSync(mAudioRender.mOut);
		}
		else
		{
			if (mSync!=null)
			{
				mSync.Close();
				mSync = null;
			}
			if (mAudioRender!=null)
			{
				mAudioRender.Close();
				mAudioRender = null;
			}
		}
		
		if (state.IsScreenEnable())
		{
			if (mScreenRender == null)
				mScreenRender = new ScreenRender(eliveView, mSync);
		}
		else
		{
			if (mScreenRender!=null)
			{
				mScreenRender.Close();
				mScreenRender = null;
			}
		}
		
		if (state.IsDrawEnable()) {
			if (mDrawRender == null)
				mDrawRender = new DrawRender(mChannelNo, eliveView, mSync);
		} else {
			if (mDrawRender != null) {
				mDrawRender.Close();
				mDrawRender = null;
			}
		}
	}
}
