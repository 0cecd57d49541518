/*
 * Handles the protocol callbacks for one live session. On connect it logs in with the connection
 * info's ID, password and nickname. Source-state packets create or reconfigure the per-channel
 * renders. Screen, audio and draw payloads are routed by channel index to those renders, while
 * chat text and chat-mode events go to the activity. Close releases the render set and leaves it
 * null, after which every channel lookup fails and payloads are dropped.
 */
package kr.co.brabevio.elive3.elive;

import android.util.Log;

import kr.co.brabevio.elive3.core.SLEReader;

public class ELiveProtoC extends CELiveProtoC
{
	/**
	 * Owning activity. It supplies the view passed to new renders and the chat view for text, and
	 * it receives breaks and chat-mode changes.
	 */
	protected ELiveActivity eliveActivity;
	/**
	 * Connection details, read only when the connection is established, to log in.
	 */
	protected ELiveConnectInfo mIntentContext;
	/**
	 * Renders indexed by channel number. Null once Close has run.
	 */
	protected ELiveRenders	mRenders	= new ELiveRenders();
	
	public ELiveProtoC(ELiveActivity parent, ELiveConnectInfo intent)
	{
		eliveActivity = parent;
		mIntentContext = intent;
	}
	
	/**
	 * Lookup shared by the channel handlers. It returns null for a missing render set or array, an
	 * index out of range, or an empty slot, so the caller just drops the payload; with 4 slots,
	 * to=4 or to=-1 gives null.
	 */
	private ELiveRender renderAt(int to)
	{
		if (mRenders == null || mRenders.mRenders == null) return null;
		if (to < 0 || to >= mRenders.mRenders.length) return null;
		return mRenders.mRenders[to];
	}

	// Buffered audio time of the first channel, in milliseconds.
	public int GetBufferdMSEC()
	{
		ELiveRender render = renderAt(0);
		if(render==null) return 0;
		if(render.mAudioRender==null) return 0;
		if(render.mAudioRender.mOut==null) return 0;
		return render.mAudioRender.mOut.GetBufferdMSEC();
	}

	/**
	 * Buffered time in seconds with two decimals; e.g. 1530 ms gives 1.53. Uses the default
	 * locale's number format.
	 */
	public String GetDelayStr()
	{
		return String.format("%1.2f", (float)(GetBufferdMSEC())/1000.f );
	}

	// Drops the buffered audio output of the given channel.
	public void SetDelay0(int to)
	{
		ELiveRender render = renderAt(to);
		if(render==null) return;
		if(render.mAudioRender==null) return;
		if(render.mAudioRender.mOut==null) return;
		render.mAudioRender.mOut.ClearBuffer();
	}
	@Override
	public void OnConnected()
	{
		Log.d("ELiveProtoC", "call OnConnected()");
		Log.d("ELiveProtoC", "mIntentContext.mID : "+mIntentContext.mID);
		// The password is masked so it never reaches the log.
		Log.d("ELiveProtoC", "mIntentContext.mPass : ****");
		Log.d("ELiveProtoC", "mIntentContext.mNick : "+mIntentContext.mNick);
		// Login uses the three values from the connection info; the remaining arguments are fixed.
		PLogin("3.3", mIntentContext.mID, mIntentContext.mPass, mIntentContext.mNick, "Unknown",0, 0L, "", 2);
	}

	@Override
	protected void POnSrcStates(byte[] binary, int dig)
	{
		try
		{
			// After Close the renders are gone, so the state is dropped like any other packet.
			if (mRenders == null)
				return;
			SLEReader reader = new SLEReader(binary);
			// A nonzero dig carries the full state list, and SetSrcStates rebuilds every render
			// from it; zero carries one channel index followed by one state.
			if (dig!=0)
			{
				SrcStates states = new SrcStates(reader);
				mRenders.SetSrcStates(states, eliveActivity.eliveView );
			}
			else
			{
				// The channel index precedes the state in the payload, so it must be read first.
				int to = reader.ReadInt();
				SrcState state = new  SrcState(reader);
				mRenders.SetSrcState(to, state, eliveActivity.eliveView);
			}
		}
		catch(Exception e)
		{
			// Any failure while parsing or applying the states ends the session through the
			// activity.
			OnBreak(e);
		}
	}

	@Override
	public void OnBreak(Exception e)
	{
		eliveActivity.onProtoBreak(e);
	}

	@Override
	public void Close()
	{
		if (mRenders!=null)
		{
			mRenders.Close();
			// Nulling the field is what makes later channel callbacks find no render and discard
			// their data.
			mRenders=null;
		}
	
		super.Close();
	}


	@Override
	protected void POnChannelVideo(int to, byte[] binary)
	{
	}

	@Override
	protected void POnChannelScreen(int to, byte[] binary)
	{
		ELiveRender render = renderAt(to);
		// A null sub-render means SetState turned that stream off for the channel, so the data is
		// ignored.
		if (render == null || render.mScreenRender == null) return;
		render.mScreenRender.Add(binary);
	}

	@Override
	protected void POnChannelControl(int to, byte[] binary)
	{
	}

	@Override
	protected void POnChannelAudio(int to, byte[] binary)
	{
		ELiveRender render = renderAt(to);
		if (render == null || render.mAudioRender == null) return;
		// Each audio payload carries the render set's current mSpeed value.
		render.mAudioRender.Add(binary, mRenders.mSpeed);
	}

	@Override
	protected void POnChannelDraw(final int to, final byte[] binary)
	{
		ELiveRender render = renderAt(to);
		if (render == null || render.mDrawRender == null) return;
		render.mDrawRender.Add(binary);
	}

	@Override
	protected void POnChannelVideo2(int to, byte[] binary)
	{
	}

	@Override
	protected void POnChannelSubtitles(int to, byte[] binary)
	{

	}

	@Override
	protected void POnText(byte[] binary)
	{
		SLEReader reader = new SLEReader(binary);
		// The date is read before the text to follow the payload order. Only the view update is
		// posted to the view's UI thread, since parsing needs no view access.
		final DateTime d = new DateTime();
		d.Read(reader);
		final ChatText t = new ChatText();
		t.Read(reader);
		eliveActivity.mChatView.post(new Runnable()
		{
			@Override
			public void run()
			{
				eliveActivity.mChatView.addLine(d, t);
			}
		}

		);
	}

	@Override
	protected void POnUserChatMode(CharSequence name, int mode )
	{
		// The activity is told first, then the base class handles the change.
		eliveActivity.onUserChatMode( name,  mode );
		
		super.POnUserChatMode( name,  mode );
	}

	@Override
	protected void POnAllChatMode( int m )
	{
		eliveActivity.onAllChatMode( m );
		super.POnAllChatMode( m );
	}
}
