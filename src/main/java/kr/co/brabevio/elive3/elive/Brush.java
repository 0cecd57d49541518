/*
 * Serializes a fill brush as a type int followed by fields that depend on the type. Read and Write
 * use the same layout, so a brush written and read back keeps its fields.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SLEWriter;

class Brush
{
	final int BrushTypeSolidColor		= 0;
	final int BrushTypeLinearGradient	= 4;

	//**************************************************
	// 옵션
	//**************************************************
	public int		mType;
	
	// LinearGradient
	public ARGB		mColor, mColor2;//solid면 mColor OK
	public int		mGX, mGY, mGW, mGH;
	public float	mAngle;
	
	Brush()
	{
		mColor	= new ARGB();
		mColor2	= new ARGB();
	}
	public void Read(SLEReader aReader)
	{
		// Type 0 carries one colour; type 4 carries two colours, the gradient rectangle and an
		// angle; any other type carries nothing after the int.
		mType	= aReader.ReadInt();
		switch(mType)
		{
			case BrushTypeSolidColor:
				mColor.Read(aReader);
				break;
			case BrushTypeLinearGradient:
				mColor.Read(aReader);
				mColor2.Read(aReader);
				mGX		= aReader.ReadInt();
				mGY		= aReader.ReadInt();
				mGW		= aReader.ReadInt();
				mGH		= aReader.ReadInt();
				mAngle	= aReader.ReadFloat();
				break;
		}
	}

	public void Write(SLEWriter aWriter)
	{
		aWriter.WriteInt(mType);
		switch(mType)
		{
			case BrushTypeSolidColor:
				mColor.Write(aWriter);
				break;
			case BrushTypeLinearGradient:
				mColor.Write(aWriter);
				mColor2.Write(aWriter);
				aWriter.WriteInt(mGX);
				aWriter.WriteInt(mGY);
				aWriter.WriteInt(mGW);
				aWriter.WriteInt(mGH);
				aWriter.WriteFloat(mAngle);
				break;
		}
	}
}
