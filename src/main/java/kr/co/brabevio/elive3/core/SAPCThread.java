/*
 * Runs posted SAPCMsg objects one at a time, in posting order, on one daemon worker thread. Post
 * queues a message and returns at once. PostAndWait blocks the caller until the worker has run the
 * message. When the queue is empty, the worker calls _OnIdle and waits at most that many
 * milliseconds before checking again; a post wakes it sooner. Close stops the loop after the
 * messages queued ahead of it.
 */
package kr.co.brabevio.elive3.core;

import java.util.ArrayList;

public class SAPCThread extends SObject 
{
	protected Thread mThread;
	
	protected ArrayList<SAPCMsg>	mArray = new ArrayList<SAPCMsg>();
	protected Object 				mWaiter = new Object();
	
	/**
	 * Only the message Close posts sets this to false, and that message runs on the worker itself.
	 */
	protected boolean				mbRun = true;

	public void Open()
	{
		if(mThread != null)
			Close();
		mbRun = true;
			
        mThread = new Thread(){
            public void run() {
                while(mbRun){
                	SAPCMsg msg = null;
                	synchronized(mArray)
                	{
                		if(mArray.size() > 0)
                		{
                			msg = mArray.get(0);
                			mArray.remove(0);
                		}
                	}
                	
                	if(msg != null)
                	{
                		msg.Run();
                		// Only PostAndWait callers wait on msg, so messages from Post skip the
                		// notify.
                		if(msg.mbWait)
                		{
                			synchronized(msg)
                			{
                				msg.notify();
                				msg = null;
                			}
                		}
                	}else{       		
                		long sleep = _OnIdle();
                    	synchronized(mWaiter)
                    	{
                            try{
                            	// The check and the wait both happen under mWaiter, and Post
                            	// notifies under mWaiter only after adding to mArray, so a message
                            	// posted in between is never missed.
                            	if(mArray.isEmpty())
                            		mWaiter.wait(sleep, 1);                   	
                            }
                            catch (InterruptedException ie){
                            }
                    	}                            	
                	}
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
        
        //스레드가 확실히 돌기 시작할 때까지 빈 메세지를 하나 보내고 기다린다.
		PostAndWait(new SAPCMsg(){
			public void Run()
			{
			}
		});
	}

	public void Post(SAPCMsg msg)
	{
		msg.mbWait = false;
		synchronized(mArray)
		{
			mArray.add(msg);
		}
		synchronized(mWaiter)
		{
			mWaiter.notify();		
		}
	}
   
	public void PostAndWait(SAPCMsg msg)
	{
		msg.mbWait = true;
		// The caller holds msg from queuing until wait() releases it, so the worker's notify,
		// which also locks msg, cannot fire before the caller is waiting.
		synchronized(msg)
		{
			synchronized(mArray)
			{
				mArray.add(msg);
			}
			synchronized(mWaiter)
			{
				mWaiter.notify();		
			}
			
			try{
				msg.wait();                   	
            }
            catch (InterruptedException ie){
            }
		}
	}
	
	public void Close()
	{
		//메세지에 자기자신을 종료하라는 명령을 날려주면
		//메세지의 실행이 끝나는 시점에서 스레드함수가 종료된다.
		PostAndWait(new SAPCMsg(){
			public void Run()
			{
				// This runs on the worker, so the loop exits as soon as this message is done; any
				// later messages stay in mArray and never run.
				mbRun = false;
				_Log("Close");
			}});
	}
	
	/**
	 * By default the worker wakes hourly (3,600,000 ms); a subclass can return a shorter interval
	 * so _OnIdle runs more often.
	 */
	protected long _OnIdle()
	{
		return 1000 * 60 * 60;
	}
}
