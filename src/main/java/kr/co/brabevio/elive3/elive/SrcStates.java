/*
 * Reads a count, then that many SrcState entries. A count that is negative or above the remaining
 * bytes divided by four is rejected, e.g. 40 bytes left allows at most 10.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;

public class SrcStates {
	protected SrcState[] mStates;
	
	public SrcStates(SLEReader sl) throws Exception {
		int count = sl.ReadInt();
		if(count < 0 || count > (sl.GetSize() - sl.GetCurrentPos()) / 4)
			throw new Exception("Invalid source state count: " + count);
		mStates = new SrcState[count];
		for(int i = 0; i < count; i++) {
			mStates[i] = new SrcState(sl);
		}
	}
	
}
