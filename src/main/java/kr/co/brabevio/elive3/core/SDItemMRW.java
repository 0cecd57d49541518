/*
 * Item holding a byte array, read as a little-endian length followed by that many bytes.
 */
package kr.co.brabevio.elive3.core;

public class SDItemMRW extends SDNodeItem
{
	public byte[] mValue;
	
	public SDItemMRW(SDNode Owner, int ID)
	{
		super(Owner, ID);
	}

    @Override
    void Load(SLEReader r)
	{
		int Length = r.ReadInt();
		mValue = r.ReadBytes(Length);
	}
}
