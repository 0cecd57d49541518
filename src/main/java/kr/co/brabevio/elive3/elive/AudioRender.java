/*
 * Decodes one audio stream into an output obtained from the shared mixer. Each message starts with
 * a command byte. INIT rebuilds the codec, using the rest of the message as its header; DATA
 * decodes the rest and queues the packet; EXIT drops the codec. Close frees the codec and returns
 * the output to the mixer.
 */
package kr.co.brabevio.elive3.elive;

import android.util.Log;

import kr.co.brabevio.elive3.core.SAudioMixer;
import kr.co.brabevio.elive3.core.SAudioOut;
import kr.co.brabevio.elive3.core.SAudioPacket;
import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SProtoC;

public class AudioRender extends CRender
{
	AudioCodec		mACodec;
	
	public void DebugOut(CharSequence aStr, SProtoC.LogType aType)
	{
		Log.e("AudioRender", aStr.toString());
	}
	SAudioMixer		mMixer;
	SAudioOut		mOut;
	public AudioRender(SAudioMixer aMixer)
	{
		mMixer	= aMixer;
		mOut	= mMixer.CreateAudioOut();
	}
	public void ClearBuffer()
	{
		if (null != mOut)
			mOut.ClearBuffer();
	}
	public void Close()
	{
		if (null != mACodec)
		{
			mACodec.Close();
			mACodec	= null;
		}
		if (null != mOut)
		{
			mMixer.DeleteAudioOut(mOut);
			mOut	= null;
		}
	}
	public void Add(byte[] aData, int aDelta)
	{
		// Null or empty messages and unknown commands are ignored.
		if (null == aData || 0 == aData.length)
			return;
		byte	Command	= aData[0];
		switch(Command)
		{
		// 라이브스트림 시작
		case SCONTEXTSTREAM_CMD_INIT:
			// 기존 거 있으면 추방
			if (null != mACodec)
				mACodec.Close();
			
			byte[]	Header	= new byte[aData.length-1];
			System.arraycopy(aData, 1, Header, 0, Header.length);

			mACodec	= new AudioCodec(Header);
			break;
			
		// 라이브스트림 끝
		case SCONTEXTSTREAM_CMD_EXIT:
			if (null	== mACodec)
				break;
			mACodec.Close();
			mACodec	= null;
			break;
			
		// 라이브스트림 데이터
		case SCONTEXTSTREAM_CMD_DATA:
			byte[]	Buffer	= new byte[aData.length-1];
			System.arraycopy(aData, 1, Buffer, 0, Buffer.length);
			
			if (0 == aDelta)
			{
				mOut.GetBufferdMSEC();
			}
			// Data that arrives before INIT or after EXIT is dropped, as is any packet the codec
			// returns as null.
			if (null	== mACodec)
				break;
			SAudioPacket Packet	= mACodec.Decode(Buffer, 0, Buffer.length);
			if (null == Packet)
				break;
			// Timestamps are divided by 10000 before queueing: 50000000 becomes 5000.
			Packet.mTimestamp	= Packet.mTimestamp / 10000;
			
			mOut.AddAudioPacket(Packet);
			break;
		}
	}
	public void Load(byte[] aMemData, int aDelta)
	{
		SLEReader Reader	= new SLEReader(aMemData);
		// The input is an int length followed by that many bytes of message.
		Add(Reader.ReadBytes(Reader.ReadInt()), aDelta);
	}
}
