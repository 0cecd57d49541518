/*
 * A node whose items register themselves in SDNode's list as they are built, so SDNode.LoadData
 * can find them by ID and load them. It holds one boolean item, one raw-bytes item, and seven
 * arrays of raw-bytes items with one slot per media source.
 */
package kr.co.brabevio.elive3.core;

public class ChunkHeader extends SDNode
{
	/**
	 * This sets the size of every per-source array and the constructor loop; it is read each time
	 * a ChunkHeader is built.
	 */
	static public int MEDIA_SOURCE_COUNT = 32; 
	
	SDItemBOOL mStartChunk = new SDItemBOOL(this, SLEReader.SM_ID(2008, 6, 7, 12, 5, 6));  //시작을 알리는 변수
	public SDItemMRW mSrcStateProp = new SDItemMRW(this, SLEReader.SM_ID(2008, 6, 7, 12, 5, 1));  //각기 다른 상태 값들을 넣어주는 변수

	public SDItemMRW mspAudioInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT];  
	public SDItemMRW mspDrawInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT]; 
	public SDItemMRW mspVideoInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT]; 
	public SDItemMRW mspScreenInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT];
	public SDItemMRW mspVideo2Init[] = new SDItemMRW[MEDIA_SOURCE_COUNT]; 
	public SDItemMRW mspSubtitlesInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT]; 
	public SDItemMRW mspControlInit[] = new SDItemMRW[MEDIA_SOURCE_COUNT];

	public ChunkHeader()
	{
		// Each array uses its own SM_ID hour (15 to 21) and puts the slot index in the 6-bit
		// seconds field, so IDs stay distinct per kind and slot for indexes up to 63, which covers
		// 32.
		for(int i = 0; i < MEDIA_SOURCE_COUNT; i++)
		{
			mspAudioInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 15, 35, i));
			mspDrawInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 16, 35, i));
			mspVideoInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 17, 35, i));
			mspScreenInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 18, 35, i));
			mspVideo2Init[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 19, 35, i));
			mspSubtitlesInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 20, 35, i));
			mspControlInit[i] = new SDItemMRW(this, SLEReader.SM_ID(2009, 3, 25, 21, 35, i));
		}
	}
}
