/*
 * Builds byte arrays in the little-endian layout SLEReader reads: ints, shorts and floats are
 * written least significant byte first, and strings as a byte-length int followed by UTF-16LE
 * bytes. A null string is written as length 0. Exceptions thrown while writing are swallowed.
 */
package kr.co.brabevio.elive3.core;

import java.io.ByteArrayOutputStream;

public class SLEWriter extends ByteArrayOutputStream
{
	public byte[] GetBuf()
	{
		return toByteArray();
	}

	public void WriteUTF16String(String str)
	{
		try
		{
			if(str != null)
			{
				byte[] b = str.getBytes("UTF-16LE");
				WriteInt(b.length);
				super.write(b);
			}else{
				WriteInt(0);
			}
		}catch (Exception e){}
	}
	
	public void WriteInt(int i)
	{
		final byte b[] = 
		{
			(byte)((i      ) & 0xFF),
			(byte)((i >> 8 ) & 0xFF),
			(byte)((i >> 16) & 0xFF),
			(byte)((i >> 24) & 0xFF),
		};
		
		try
		{
			super.write(b);
		}catch (Exception e){}
	}

	public void WriteShort(short i)
	{
		final byte b[] = 
		{
			(byte)((i      ) & 0xFF),
			(byte)((i >> 8 ) & 0xFF),
		};
		
		try
		{
			super.write(b);
		}catch (Exception e){}
	}

	public void WriteFloat(float i)
	{
		WriteInt(Float.floatToIntBits(i));
	}

	public void WriteByte(byte i)
	{
		super.write(i);
	}
}
