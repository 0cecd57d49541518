/*
 * Holds a pen's stroke settings and its brush, filled by Read in a fixed field order that must
 * match the stream, with the brush read last.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;

class Pen {
	public float mWidth;
	public int mType, mDashStyle, mStart, mEnd;
	public float mOffset;
	public int mDash, mJoin, mAlign;
	public Brush mBrush = new Brush();
	
	public void Read(SLEReader sl) {
		mType = sl.ReadInt();
		mWidth = sl.ReadFloat();
		mDashStyle = sl.ReadInt();
		mOffset = sl.ReadFloat();
		mStart = sl.ReadInt();
		mEnd = sl.ReadInt();
		mDash = sl.ReadInt();
		mJoin = sl.ReadInt();
		mAlign = sl.ReadInt();
		mBrush.Read(sl);
	}
}
