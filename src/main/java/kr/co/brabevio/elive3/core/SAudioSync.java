/*
 * Calls handlers on a daemon thread when an SAudioOut's play time reaches each registered
 * timestamp. Only the front item is checked, so items fire in the order they were added, and a
 * later item waits behind an earlier one with a later time. Between checks the thread sleeps for
 * the remaining gap, and AddSync interrupts that sleep so a new item is checked at once.
 */
package kr.co.brabevio.elive3.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SAudioSync extends Thread
{
	protected AtomicBoolean mbRun = new AtomicBoolean();
	protected ArrayList<SAudioSyncItem>	mArray = new ArrayList<SAudioSyncItem>();
	protected SAudioOut mAudioOut = null;
	
	public SAudioSync(SAudioOut a_pAudioOut)
	{
		mAudioOut = a_pAudioOut;
		mbRun.set(false);
		
		setDaemon(true);
		start();
		
		// Spins until run sets mbRun, so the thread is running before the constructor returns.
		while(!mbRun.get()) 
		{
			try { Thread.sleep(1); } 
			catch (InterruptedException e) {	}		
		}
	}
	
	public void AddSync(SAudioSyncHandler handler, long ts)
	{
		synchronized(mArray)
		{
			mArray.add(new SAudioSyncItem(handler, ts));
			
			// 잠들어 있는 스레드를 깨워 새 항목을 확인하게 한다.
			interrupt();
		}
	}
	public void RemoveSync(SAudioSyncHandler handler)
	{
		synchronized(mArray)
		{
			int i = 0;
			while(i < mArray.size())
			{
				if(handler == mArray.get(i).mHandler)
					mArray.remove(i);
				else
					i++;
			}
		}
	}
	public void Close()
	{
		mbRun.set(false);

		interrupt();
		// run sets mbRun back to true as its last step, and that signals that the loop has ended
		// before the list is cleared.
		while(!mbRun.get()) 
		{
			try { Thread.sleep(1); } 
			catch (InterruptedException e) {	}		
		}
		
		synchronized(mArray)
		{
			mArray.clear();
		}
	}
	
	public void run()
	{
		mbRun.set(true);

		while(mbRun.get())
		{
			long sleep = 1000 * 10000;
			SAudioSyncItem it = null;

			synchronized(mArray)
			{
				if(mArray.size() > 0)
				{
					it = mArray.get(0);
					sleep = it.mTimeStamp - mAudioOut.GetPlayMSEC();
				
					if(sleep <= 0)
					{
						mArray.remove(0);
					}else{
						it = null;	//아직 시간이 덜되었으면 it에 핸들을 대입해 주지 않는다.
					}
				}
			}
			
			if(it != null)
			{
				// The handler is called outside the lock, so it can call AddSync or RemoveSync
				// without deadlock.
				it.mHandler.OnSyncFire(it.mTimeStamp);
				it = null;
				sleep = 0;
			}
			
			try { Thread.sleep(sleep); } catch (InterruptedException e) {	}
		}
		
		mbRun.set(true);
	}
}
