/*
 * Runs a TCP client on its own looper thread. Open starts the thread, waits until run has created
 * the command Handler, then posts the connect. Every later Send and Close is posted to the same
 * Handler, so connect, writes and close happen one at a time in post order. After a successful
 * connect, an SProtoReader thread reads incoming frames and calls OnMsg, OnConnected or OnBreak.
 * mbOpened is the flag both threads check before reporting a failure, so a failure after Close is
 * not reported again.
 */
package kr.co.brabevio.elive3.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class SProtoC extends Thread
{
	public static final byte SPROTO_MSG_NORMAL			= 1;
	public static final byte SPROTO_MSG_CRYPTO			= 2;
	public static final byte SPROTO_MSG_NOP					= 3;
	public static final byte SPROTO_MSG_WANTCLOSE		= 4;
	public static final byte SPROTO_MSG_SESSION_READY	= 5;
	
	public AtomicBoolean	mbOpened	= new AtomicBoolean();
	public AtomicBoolean	mbStart		= new AtomicBoolean();
	
	public SProtoC()
	{
		mbOpened.set(false);
		mbStart.set(false);
		
	}
	@Override public void run()
	{
		// The Handler must be built after Looper.prepare on this thread; mbStart is set only then,
		// which releases the wait in Open.
		Looper.prepare();
		mCmd	= new Handler();
		
		mbStart.set(true);
		Looper.loop();
	}
	
	/**************************************************************************
	**	커넥션 관리 (커뮤니케이션 내부 명령)
	**************************************************************************/
	protected Socket		mSocket	= null;
	protected SProtoReader	mReader	= null;
	protected SProtoC		mThis	= this;	// 필요하면 이걸로 사용
	
	protected Handler		mCmd;
	
	/**
	 * Returns null when the socket is missing or its stream cannot be obtained.
	 */
	public InputStream	getInputStream()
	{
		try
		{
			return mSocket.getInputStream();
		}
		catch (Exception e) {}
		return null;
	}
	public boolean IsOpened()
	{
		return mbOpened.get();
	}
	public void Open(String addr, int port) throws Exception
	{
		if (IsOpened())
			throw new Exception("IsOpened");
		
		start();
		// Waits in 1 ms steps because mCmd stays null until run has set it.
		while (!mbStart.get())try { Thread.sleep(1); } catch (Exception e1) { }
		mbOpened.set(true);
		mCmd.post(new Runnable()
		{
			public void run()
			{
				try
				{
					final InetSocketAddress Addr = new InetSocketAddress (
							addr, port);
					mSocket	= new Socket();
					// The connect timeout is 15*1000 = 15000 ms. The reader is created only after
					// connect returns, because its constructor takes the socket's input stream.
					mSocket.connect(Addr, 15*1000);
					// 연결하면 읽기 시작
					mReader	= new SProtoReader(mThis);
				}
				catch (Exception e1)
				{
					Log.i("SProtoC", "addr="+addr+" port="+port);
					// By default OnBreak calls Close, which ends this looper.
					OnBreak(e1);
				}				
			}
		});
	}
	public void Close()
	{
		if (!IsOpened())
			return;
		// The flag is cleared before posting, so Send rejects new data at once and later failures
		// are not reported; sends already queued still run before this close.
		mbOpened.set(false);
		mCmd.post(new Runnable()
		{
			public void run()
			{
				try
				{
					if (mSocket != null)
					{
						// A socket whose connect failed has nothing to shut down, but is still closed.
						if (mSocket.isConnected())
						{
							mSocket.shutdownInput();
							mSocket.shutdownOutput();
						}
						mSocket.close();
						mSocket	= null;
					}
					// Quitting the looper lets run return, which ends the thread.
					Looper.myLooper().quit();
				}
				catch (Exception e)
				{
					
				}
			}
		});
	}
	public void Send(final byte[] data) throws Exception
	{
		if (!IsOpened())
			throw new Exception("IsOpened");
		mCmd.post(new Runnable()
		{
			public void run()
			{
				try
				{
					OutputStream out = mSocket.getOutputStream();
					// The bytes go out unchanged; no frame header is added here.
					out.write(data);
				}
				catch (Exception e)
				{
					if ( IsOpened() )
					{
						OnBreak(e);
					}
				}
			}
		});
	}
	/**************************************************************************
	**	커뮤니케이션 - 외부 명령
	**************************************************************************/
	public enum LogType { logTrace, logWarnning, logError };
	public void DebugOut(CharSequence aStr, LogType aType)
	{
		// aType is ignored; every message is logged at error level.
		Log.e("SProtoC", aStr.toString());
	}
	public void OnConnected()
	{
		DebugOut("OnConnected", LogType.logTrace);
	}
	public void OnMsg(byte[] aData) throws Exception
	{
		DebugOut("OnMsg size="+aData.length, LogType.logTrace);
	}
	/**
	 * The default handling closes the connection; the reader and send paths call this only while
	 * still open.
	 */
	public void OnBreak(Exception aE)
	{
		DebugOut("OnBreak", LogType.logTrace);
		Close();
	}
}
