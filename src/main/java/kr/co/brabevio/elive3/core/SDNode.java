/*
 * Holds the items its subclasses register, and fills them from a length-prefixed block made of a
 * count and then one ID plus data per entry. Entries whose ID is unknown, or whose item cannot be
 * saved, are skipped using their int length. If two items share an ID, the first one wins.
 */
package kr.co.brabevio.elive3.core;

import java.util.ArrayList;

public class SDNode
{
	protected ArrayList<SDNodeItem> mProps = new ArrayList<SDNodeItem>();

	protected SDNodeItem FindItem(int a_lID)
	{
		for(int i = 0; i < mProps.size(); i++)
		{
			SDNodeItem item = mProps.get(i);
			if(item.mID == a_lID)
			{
				return item;
			}
		}
		return null;
	}
	
	public void LoadData(SLEReader a_rData)
	{
		SLEReader r = a_rData.ReadREReader();
		
		int count = r.ReadInt();
		for(int i = 0; i < count; i++)
		{
			SDNodeItem item = FindItem(r.ReadInt());
			if(item != null && item.IsSavable())
				item.Load(r);
			else
				r.SkipBytes(r.ReadInt());
		}
		
	}
	
	public boolean IsPropSavable(SDNodeItem a_pItem)
	{
		return true;
	}
}
