/*
 * Mixes 16-bit PCM from any number of SAudioOut sources into one AudioTrack, on a daemon thread
 * that the constructor starts. Each pass gives a zeroed 2048-sample array to every registered
 * output, which adds its samples into it. The array is then written to the track, and that
 * blocking write sets the pace of the loop. Close only clears the flag; the thread finishes its
 * current pass and then releases the track.
 */
package kr.co.brabevio.elive3.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SAudioMixer extends Thread
{
	public SAudioMixer(int a_iHZ, int a_iChannels)
	{
		mHz = a_iHZ;
		mChannels = a_iChannels;
		setDaemon(true);
		start();
	}
	
	public int GetHZ(){
		return mHz;}
	public int GetChannels(){
		return mChannels;}
		
	public synchronized SAudioOut CreateAudioOut()
	{
		SAudioOut ao = new SAudioOut(this);
		mMixers.add(ao);
		return ao;
	}
	
	public synchronized void DeleteAudioOut(SAudioOut a_pDeleteOut)
	{
		mMixers.remove(a_pDeleteOut);
	}
	
	private AtomicBoolean mCont = new AtomicBoolean(true);

	private ArrayList<SAudioOut> mMixers = new ArrayList<SAudioOut>();
	
	int mHz;
	int mChannels;
	int mBufferSamples;
	
	AudioTrack mTrack = null;
	public int GetRestMSEC()
	{
		AudioTrack track = mTrack;
		if(track == null)
			return 0;
		
		int play = track.getPlaybackHeadPosition();
		int bufferSamples = mBufferSamples;
		// This is the time left before the playhead wraps its buffer-sized cycle. Example: 4000
		// buffer frames at 8000 Hz with the head at 10500 gives (4000 - 2500) * 1000 / 8000 = 187
		// ms.
		return  (bufferSamples - (play % bufferSamples)) * 1000 / mHz;
	}
	
	public int GetBufferSizeMSec()
	{
		return mBufferSamples * 1000/ mHz;
	}
	
	/**
	 * Synchronized with CreateAudioOut and DeleteAudioOut so the list cannot change during a mix
	 * pass.
	 */
	private synchronized void GetPCMs(short[] s)
	{
		for(int i = 0; i < mMixers.size(); i++)
		{
			mMixers.get(i).MixAudioPacket(s);
		}
	}
	
	public void Close()
	{
		mCont.set(false);
	}
	
	// 등록된 출력들의 샘플을 모아 AudioTrack에 계속 써 넣는다.
	@Override
	public void run() 
	{
        int format;
        if(2 == mChannels)
        	format = AudioFormat.CHANNEL_OUT_STEREO;
        else
        	format = AudioFormat.CHANNEL_OUT_MONO;
        
        int minBufferSz = AudioTrack.getMinBufferSize(mHz, format, AudioFormat.ENCODING_PCM_16BIT);
        // Converts bytes to frames: each 16-bit sample is 2 bytes per channel, so 7680 bytes in
        // stereo is 1920 frames.
        mBufferSamples = minBufferSz / (mChannels * 2);
        mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mHz,
        		format, AudioFormat.ENCODING_PCM_16BIT, minBufferSz, AudioTrack.MODE_STREAM);
        
        mTrack.play();
        
        while(mCont.get())
        {
        	// A new zero-filled array each pass is the silent base the outputs add into; an output
        	// without a full array's worth buffered adds nothing.
        	short s[] = new short[2048];
        	this.GetPCMs(s);
        	mTrack.write(s, 0, s.length);
        }
        mTrack.flush();
        mTrack.stop();
        mTrack.release();
        mTrack = null;
    }
}
