/*
 * Parses screen packets into a ScreenCodec and schedules frames on an SAudioSync. When Decode
 * returns 1 the renderer registers a sync at that timestamp, and OnSyncFire later asks the view
 * thread to cut and show the bitmap for it. Command 1 creates the codec, 2 closes it and drops
 * pending syncs, 3 decodes a run of records.
 */
package kr.co.brabevio.elive3.elive;

import android.util.Log;

import kr.co.brabevio.elive3.core.SAudioSync;
import kr.co.brabevio.elive3.core.SAudioSyncHandler;
import kr.co.brabevio.elive3.core.SLEReader;

public class ScreenRender extends SAudioSyncHandler {
	ELiveView 		mView;
	SAudioSync		mSync;
	ScreenCodec		mSCodec;


	protected void _Log(CharSequence desc) {
		Log.e(this.getClass().getSimpleName(), desc.toString());
	}
	
	public ScreenRender(ELiveView view, SAudioSync sync) { 
		mView = view; 
		mSync = sync; 
	}

	public void OnSyncFire(long timestamp) {
		mView.eliveViewThread.SetScreenBitmap(mSCodec, timestamp);
	}
	
	public void Close() {
		
		mSync.RemoveSync(this);
		
		if(null != mSCodec) {
			mSCodec.Close();
			mSCodec = null;
		}
	}

	public void Init(SLEReader sl) {
		sl.SkipByte();
		long xts = sl.ReadLong();
		byte[] img = sl.ReadBytes(sl.GetSize() - sl.GetCurrentPos());
		
		// Any earlier codec is closed first so only one native handle is live.
		if(null != mSCodec) {
			mSCodec.Close();
			mSCodec = null;
		}
		
		mSCodec = new ScreenCodec();
		
		// Stream timestamps are divided by 10000 before use, e.g. 123450000 becomes 12345.
		long ts = xts / 10000;
		
		if(mSCodec.Decode(img, ts) == 1)
			mSync.AddSync(this, ts);
	}
	
	public void Add(byte[] data) {
		SLEReader sl = new SLEReader(data);
	
		byte cmd = sl.ReadByte();
		switch(cmd) {
		case 1: // create
		{
			Init(sl);
		}break;
		case 2: // exit
		{
			sl.SkipLong();
			if(null != mSCodec) {
				mSCodec.Close();
				mSCodec = null;
			}
			mSync.RemoveSync(this);
			_Log("Exit");
		}break;
		case 3: // data
		{
			if(null == mSCodec)
				break;
			// Each record is a size int, one skipped byte, an 8-byte timestamp and the image; size
			// counts the byte and timestamp, hence size - 9, and a size of 0 ends the list.
			do {
				int size = sl.ReadInt();
				if(0 == size)
					break;
				sl.SkipByte();
				long xts = sl.ReadLong();
				byte[] img = sl.ReadBytes(size - 9);

				long ts = xts / 10000;
				
				if(mSCodec.Decode(img, ts) == 1)
					mSync.AddSync(this, ts);
			} while(true);
		}break;
		}
	}
	
	public void ClearBuffer() {
		if(null != mSCodec) 
			mSCodec.ClearBuffer();
		mSync.RemoveSync(this);
	}
	public void Load(byte[] data) {
		Init(new SLEReader(data));
	}
}
