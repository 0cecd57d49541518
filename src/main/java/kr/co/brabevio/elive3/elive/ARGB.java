/*
 * A colour stored as four bytes in B, G, R, A order on the wire, each kept in 0 to 255.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;
import kr.co.brabevio.elive3.core.SLEWriter;

class ARGB
{
	public int mB, mG, mR, mA;
	public void Read(SLEReader aReader)
	{
		mB	= aReader.ReadByte() &0xFF;
		mG	= aReader.ReadByte() &0xFF;
		mR	= aReader.ReadByte() &0xFF;
		mA	= aReader.ReadByte() &0xFF;
	}
	public void Write(SLEWriter aWriter)
	{
		aWriter.WriteByte((byte)(mB & 0xFF));
		aWriter.WriteByte((byte)(mG & 0xFF));
		aWriter.WriteByte((byte)(mR & 0xFF));
		aWriter.WriteByte((byte)(mA & 0xFF));
	}
	public int GetValue()
	{
		// Packs as 0xAARRGGBB: A=255, R=16, G=32, B=48 gives 0xFF102030, a negative int because
		// the top bit is set.
		return (mA << 24)
		| (mR << 16)
		| (mG << 8 )
		| mB;  
	}
}
