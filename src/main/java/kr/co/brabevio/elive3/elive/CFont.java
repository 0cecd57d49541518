/*
 * Holds a font description read and written in a fixed order: UTF-16 name, style, size, unit, then
 * the brush.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SLEWriter;

class CFont
{
	public String		mName;
	public int			mStyle, mUnit;	// Regular = 0, Bold = 1, Italic = 2, BoldItalic = 3 
	public float		mSize;
	public Brush		mBrush;
	public CFont()
	{
		mBrush	= new Brush();
	}
	public void Read(SLEReader aReader)
	{
		// A failed read is swallowed, keeping the fields read so far and leaving the rest
		// unchanged.
		try
		{
			mName	= aReader.ReadUTF16String();
			mStyle	= aReader.ReadInt();
			mSize	= aReader.ReadFloat();
			mUnit	= aReader.ReadInt();
			mBrush.Read(aReader);
		}
		catch (Exception e)
		{
			
		}
	}
	public void Write(SLEWriter aWriter)
	{
		aWriter.WriteUTF16String(mName);
		aWriter.WriteInt(mStyle);
		aWriter.WriteFloat(mSize);
		aWriter.WriteInt(mUnit);
		mBrush.Write(aWriter);
	}
}
