/*
 * Plays a recorded session through native code. The constructor opens the file and keeps the
 * handle, then a timer ticks the native player every 500 ms. The native side calls back the on*
 * methods to report download progress, playback time, render setup and data, which are passed to
 * the activity and the protocol object. Stop also clears render buffers, and Close frees the
 * handle.
 */
package kr.co.brabevio.elive3.elive;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import kr.co.brabevio.elive3.NDKInterface;
import kr.co.brabevio.elive3.core.ChunkHeader;
import kr.co.brabevio.elive3.core.SLEReader;

public class ELivePlayer extends NDKInterface
{

	/**
	 * Native player handle; 0 means closed, and Close checks it before freeing.
	 */
	private long					mHandle=0;
	protected CountDownTimer		mTimer;
	protected ELiveProtoC			mProto;
	protected Handler				mHandler;
	protected ELiveActivity				mActivity;
	protected void DebugOut(CharSequence msg){Log.e(this.getClass().getSimpleName(), msg.toString());}
	
	public ELivePlayer( ELiveActivity activity, ELiveProtoC proto, String file,String filesDir )
	{
		mActivity=activity;
		mProto=proto;
        mHandler = new Handler();
		mHandle = NOpen( file,filesDir );
	}

	public void Start(){
		// Does nothing while a timer is running, so repeated calls don't stack ticks.
		if( mTimer != null ) return;
		mTimer = new CountDownTimer(1471228928, 500) {
		     // Only onTick does work; each tick advances the native player.
		     public void onTick(long millisUntilFinished) {
		         NTick(mHandle);
		      }

		     public void onFinish() {
		     }
		}.start();
	}

	public boolean Stop(){
		boolean ret=(null!=mTimer);
		if( ret )
		{
			mTimer.cancel();
			mTimer = null;
			mProto.mRenders.ClearBuffer();
		}
		return ret;
	}
	public boolean isRun(){
		return (mTimer!=null);
	}
	public void Close(){
		if( mTimer != null )
		{
			mTimer.cancel();
			mTimer=null;
		}
		
		if( 0 ==mHandle ) return;
		NClose(mHandle);
		mHandle=0;
	}

	public void SetPos( final int pos )
	{
	    // Posted to the handler's thread; the timer is stopped around the native seek and
	    // restarted after it.
	    mHandler.post(new Runnable() {
	        public void run() {
	        	Stop();
	        	NSetPos(mHandle,pos);
	        	Start();
	        	mActivity.startProgress();
	        }
	    });
	}


	protected void finalize(){
		// Close checks both the timer and the handle, so running it after an explicit Close does
		// nothing.
		Close();
	}
	
	private native long		NOpen( String file,String filesDir );
	private native void		NClose( long handle );
	private native void		NTick( long handle );
	private native void		NSetPos( long handle, int pos );
	
	/////////////////////////////////////////////////////////////////////////
	//	CallBack
	public void onDownloadError( final String merr ){
		// Posted so that the activity exits on the handler's thread rather than on the thread of
		// the native callback.
		mHandler.post(new Runnable() {
	        public void run() {
	            mActivity.Exit( new Exception(merr) );
	        }
	    });
	}

	public void onDownloading( int type, int now, int max )
	{
		// Type 1 sets the start, 2 reports download progress and 3 sets the end; other types are
		// ignored.
		switch( type )
		{
		case 1:
			mActivity.setStart( now, max );
			break;
		case 2:
			mActivity.download(now, max);
			break;
		case 3:
			mActivity.setEnd( now, max );
			break;
		}
	}
	
	public int onGetBufferedMSEC(){
		return mProto.GetBufferdMSEC();
	}
	public void	onProgress( int time, int total ){
		mActivity.setTime( time, total );
	}
	public void onEndPlay(){
		DebugOut( "onEndPlay")  ;
	}


	public int onSetRenders( int c, byte data[] ){
		// Decodes a chunk header, reports source states, then loads each render's audio, screen
		// and draw init data by source index. Returns 0 on success and 1 when renders are missing
		// or loading throws.
		ChunkHeader ch = new ChunkHeader();
		ch.LoadData(new SLEReader(data) );
		mProto.POnSrcStates( ch.mSrcStateProp.mValue, 1 );
		if( null == mProto.mRenders ) return 1;
		
		try
		{
			for( int i = 0; i < ChunkHeader.MEDIA_SOURCE_COUNT; i++ )
			{
				ELiveRender r = mProto.mRenders.mRenders[i];
				if( null == r ) continue;
				if( null != r.mAudioRender )
					r.mAudioRender.Load( ch.mspAudioInit[i].mValue, mProto.mRenders.mSpeed  );
				if( null != r.mScreenRender )
					r.mScreenRender.Load( ch.mspScreenInit[i].mValue );
				if( null != r.mDrawRender )
					r.mDrawRender.Load( ch.mspDrawInit[i].mValue );
			}

			return 0;
		}catch( Exception e )
		{
			return 1;
		}
	}

	public void onVODData( byte[] data ){
		try
		{
			mProto.OnMsg( data );
		}
		catch( Exception e )
		{
		}
	}
	public void onStopRenders(){}
	public void onSetSkip( int bskip ){
		// Skips and position changes clear the render buffers so that earlier queued data is
		// dropped.
		mProto.mRenders.ClearBuffer();
	}
	public void onPosChanged(){
		mProto.mRenders.ClearBuffer();
	}
	
}
