/*
 * Item holding one byte; Load skips a four-byte field, then reads the byte.
 */
package kr.co.brabevio.elive3.core;

public class SDItemBOOL extends SDNodeItem
{
	public byte mValue = 0;
	
	public SDItemBOOL(SDNode Owner, int ID)
	{
		super(Owner, ID);
	}

	@Override
	public void Load(SLEReader r)
	{
		r.SkipInt();
		mValue = r.ReadByte();
	}
}
