/*
 * Value passed to the touch listener: mType holds one of the constants below, mDX and mDY a drag
 * offset, and mSizeChange a change in pinch distance.
 */
package kr.co.brabevio.elive3.core;

public class STouchCommand
{
	public int	mType;
	public float	mDX,mDY;
	public float	mSizeChange;
	
	// 더블터치같은거 안함
	
	public final static int	NONE					= 0;
	
	public final static int	DRAG_START			= 1;
	public final static int	DRAG_ING				= 2;
	public final static int	DRAG_END				= 3;
	public final static int	DRAG_CANCEL			= 4;	// 이거안와도 END와 CANCEL은 같다고 생각하자
	
	public final static int	SIZE_START			= 5;
	public final static int	SIZE_ING				= 6;
	public final static int	SIZE_END				= 7;
	public final static int	SIZE_CANCEL			= 8;
	
	public final static int	DRAG_TIMER			= 9;
	public final static int	CHATTING_SHOW_AND_HIDE = 10;
}
