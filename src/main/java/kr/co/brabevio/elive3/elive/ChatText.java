/*
 * A chat line, read and written as ID, nick, text, font and the super-user flag, in that order.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SLEWriter;

class ChatText
{
	String		mText,mID,mNick;
	CFont		mFont			= new CFont();
	int			mSuperUser;		// 0: 일반유저or운영자안들어온상태, 1: 운영자의정상적글(navi없음), 2: 운영자의지각글(navi있음)
	void Read(SLEReader aReader)
	{
		// Read swallows any failure, so a truncated message leaves later fields unchanged.
		try
		{
			mID		= aReader.ReadUTF16String();
			mNick	= aReader.ReadUTF16String();
			mText	= aReader.ReadUTF16String();
			mFont.Read(aReader);
			mSuperUser	= aReader.ReadInt();
		}
		catch (Exception e)
		{
			
		}
	}
	void Write(SLEWriter aWriter)
	{
		aWriter.WriteUTF16String(mID);
		aWriter.WriteUTF16String(mNick);
		aWriter.WriteUTF16String(mText);
		mFont.Write(aWriter);
		aWriter.WriteInt(mSuperUser);
	}
}
