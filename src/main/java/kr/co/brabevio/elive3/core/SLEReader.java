/*
 * Reads little-endian values from a byte array through a cursor that each Read or Skip call moves
 * forward by the value's size. Bounds are not checked: a skip only moves the cursor, and a read
 * past the end throws from the array access.
 */
package kr.co.brabevio.elive3.core;

public class SLEReader
{
	private byte[] mBuffer;
	private int miCurrentPos = 0;
	
	public SLEReader(byte[] buf)
	{
		mBuffer = buf;
		miCurrentPos = 0;
	}
	
	public int GetCurrentPos()
	{
		return miCurrentPos;
	}
	
	public int GetSize()
	{
		return mBuffer.length;
	}
	
	public void SkipInt()
	{
		miCurrentPos += 4;
	}
	
	public void SkipBytes(int a_iBytes)
	{
		miCurrentPos += a_iBytes;
	}
	
	public int ReadInt()
	{
		byte[] b = mBuffer;
		int i = miCurrentPos;
		// Bytes are taken least significant first, and & 0xFF stops each byte from sign-extending:
		// bytes 01 02 00 00 give 0x0201 = 513.
		int l = ((b[i] & 0xFF)) + ((b[++i] & 0xFF) << 8) +
			((b[++i] & 0xFF) << 16) + ((b[++i] & 0xFF) << 24);
		++i;
		miCurrentPos = i;
		
		return l;
	}
	
	public short ReadShort()
	{
		byte[] b = mBuffer;
		int i = miCurrentPos;

		short h = (short)(((b[i]) & 0xFF) + ((b[i+1] & 0xFF) << 8));
		
		i += 2;
		miCurrentPos = i;
		return h;
	}
	
	public void SkipShort()
	{
		miCurrentPos += 2;
	}

	public float ReadFloat()
	{
		return Float.intBitsToFloat(ReadInt());
	}
	
	public long ReadLong()
	{
		byte[] b = mBuffer;
		int i = miCurrentPos;
		// Each byte is cast to long before shifting; an int shift by 32 or more wraps modulo 32.
		long l = ((long)((b[i] ) & 0xFF)) + (((long)(b[++i] & 0xFF)) << 8) +
			(((long)(b[++i] & 0xFF)) << 16) + (((long)(b[++i] & 0xFF)) << 24) +
			(((long)(b[++i] & 0xFF)) << 32) + (((long)(b[++i] & 0xFF)) << 40) +
			(((long)(b[++i] & 0xFF)) << 48) + (((long)(b[++i] & 0xFF)) << 56);
		++i;
		miCurrentPos = i;
		return l;
	}
	
	public void SkipLong()
	{
		miCurrentPos += 8;
	}
	
	public byte ReadByte()
	{
		return mBuffer[miCurrentPos++];
	}

	public void SkipByte()
	{
		miCurrentPos++;
	}
	
	public SLEReader ReadREReader()
	{
		// Returns a reader over a copy of the next length-prefixed block and moves this cursor
		// past the block, so nested parsing stays inside it.
		return new SLEReader(ReadBytes(ReadInt()));
	}

	public byte[] ReadBytes(int a_iSz)
	{
		byte[] b = new byte[a_iSz];
		System.arraycopy(mBuffer, miCurrentPos, b, 0, a_iSz);
		miCurrentPos += a_iSz;
		return b;
	}

	public String ReadUTF16String() throws Exception
	{
		int iLen = ReadInt();
		byte[] ret = new byte[iLen];
		System.arraycopy(mBuffer, this.miCurrentPos, ret, 0, iLen);
		
		// iLen is in bytes, two per UTF-16 code unit.
		String sReturn = new String(ret, "UTF-16LE");
		miCurrentPos += iLen;

		return sReturn;
	}
	
	// 날짜/시간 값을 비트 단위로 묶어 항목 ID를 만든다.
	public static int SM_ID(int b_lYear, int b_lMon, int b_lDate, int b_lHour, int b_lMin, int b_lSec)
	{
		// Layout: year minus 2000 from bit 27 up, month in bits 23-26, day in bits 18-22, hour in
		// bits 12-17, minute in bits 6-11, second in bits 0-5. SM_ID(2009,3,25,15,35,0) =
		// 1239742656.
		return ((b_lYear-2000) << 27) |
				(b_lMon << 23) |
				(b_lDate << 18) |
				(b_lHour << 12) |
				(b_lMin << 6) |
				b_lSec;
	}
}
