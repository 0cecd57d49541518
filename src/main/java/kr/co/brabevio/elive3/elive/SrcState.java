/*
 * Holds one source's owner ID and a bit mask of enabled features, read as a UTF-16 string then an
 * int. Each Is method tests one bit, e.g. mState 0x0D (1 + 4 + 8) reports audio, screen and draw
 * enabled and video disabled.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;

class SrcState {
	String mOwnerID;
	int mState;
	public final int SRC_ENABLE_AUDIO 		= 1;
	public final int SRC_ENABLE_VIDEO 		= 2;
	public final int SRC_ENABLE_SCREEN 	= 4;
	public final int SRC_ENABLE_DRAW 		= 8;
	public final int SRC_ENABLE_VIDEO2 	= 0x10;
	public final int SRC_ENABLE_SUBTITLES 	= 0x20;
	public final int SRC_ENABLE_CONTROL 	= 0x40;
	/**
	 * The eight masks are distinct single bits, so any mix can be combined in mState.
	 */
	public final int SRC_FLAG_1 			= 0x80;
	
	public SrcState(SLEReader sl) throws Exception{
		mOwnerID = sl.ReadUTF16String();
		mState = sl.ReadInt();
	}
	
	public boolean IsAudioEnable() {return (mState & SRC_ENABLE_AUDIO) == SRC_ENABLE_AUDIO;}
	public boolean IsVideoEnable() {return (mState & SRC_ENABLE_VIDEO) == SRC_ENABLE_VIDEO;}
	public boolean IsScreenEnable() {return (mState & SRC_ENABLE_SCREEN) == SRC_ENABLE_SCREEN;}
	public boolean IsDrawEnable() {return (mState & SRC_ENABLE_DRAW) == SRC_ENABLE_DRAW;}
	public boolean IsFlag1() {return (mState & SRC_FLAG_1) == SRC_FLAG_1;}
	public boolean IsVideo2Enable() {return (mState & SRC_ENABLE_VIDEO2) == SRC_ENABLE_VIDEO2;}
	public boolean IsSubtitlesEnable() {return (mState & SRC_ENABLE_SUBTITLES) == SRC_ENABLE_SUBTITLES;}
	public boolean IsControlEnable() {return (mState & SRC_ENABLE_CONTROL) == SRC_ENABLE_CONTROL;}
}
