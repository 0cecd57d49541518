/*
 * Reader thread for one connection. It loops, reading a 4-byte header and its payload from the
 * owner's socket, and dispatches by type to the owner's callbacks until a close request, an error
 * or end of stream stops it.
 */
package kr.co.brabevio.elive3.core;

import java.io.InputStream;

/**************************************************************************
**	리더
**************************************************************************/
public class SProtoReader extends Thread
{
	protected SProtoC	mOwner;
	InputStream		mStream;
	
	SProtoReader(SProtoC aOwner)
	{
		mOwner	= aOwner;
		mStream	= mOwner.getInputStream();
		
		// As a daemon, a blocked read does not keep the process alive; the thread starts itself
		// from the constructor.
		setDaemon(true);
		start();
	}
	/**
	 * Fills the whole buffer, looping over short reads; end of stream (-1) throws, and a
	 * zero-length buffer returns at once.
	 */
	protected void Read(byte[] aBuffer) throws Exception
	{
		int len		= aBuffer.length;
		int offset	= 0;
		
		int	RecvLen;
		for (; 0 < len; )
		{
			offset	= aBuffer.length - len;
			RecvLen	= mStream.read(aBuffer, offset, len);
			if (RecvLen < 0)
			{
				throw new Exception("Read Error");
			}
			len	-= RecvLen;
		}
	}
	@Override public void run()
	{
		byte[] HeaderData = new byte[4];
		try
		{
			for (;;)
			{
				// 헤더 추출
				Read(HeaderData);
				
				// The length is a 24-bit little-endian value: header bytes 0x10 0x02 0x00 give 16
				// + 512 = 528 bytes.
				int	Len	=	(HeaderData[0] &0xFF)
						+	((HeaderData[1] &0xFF)<< 8)
						+	((HeaderData[2] &0xFF)<<16);
				byte Type	= HeaderData[3];
				
				byte[] Data;
				
				switch(Type)
				{
				case SProtoC.SPROTO_MSG_NORMAL:
				case SProtoC.SPROTO_MSG_CRYPTO:
					Data	= new byte[Len];
					Read(Data);
					
					mOwner.OnMsg(Data);
					break;
					
				case SProtoC.SPROTO_MSG_WANTCLOSE:
					Data	= new byte[Len];
					Read(Data);
					// 닫자고 함
					
					String Why	= "";
					// The payload is UTF-16LE text whose last two bytes are dropped; with fewer
					// than two bytes the reason stays empty. Returning ends the thread.
					if (2 <= Len)
						Why	= new String(Data, 0, Len-2, "UTF-16LE"); 
					mOwner.OnBreak(new Exception(Why));
					return;
				// SESSION_READY and NOP read no payload.
				case SProtoC.SPROTO_MSG_SESSION_READY:
					mOwner.OnConnected();
					break;
				case SProtoC.SPROTO_MSG_NOP:
					break;
				default:
					throw new Exception("Invalid Packet");
				}
				
			}
		}
		catch (Exception e)
		{
			// Errors after the owner has closed are not reported, so closing the socket from Close
			// does not cause a second OnBreak.
			if ( mOwner.IsOpened() )
			{
				mOwner.OnBreak(e);
			}
		}
	}
}
