/*
 * Turns a stream of MotionEvents into STouchCommand values sent to the listener, tracking one
 * gesture at a time in mode. One finger drags, a second finger switches to a pinch, and any lifted
 * finger ends the gesture. Drag commands carry the offset from the touch-down point; pinch
 * commands carry the change in finger distance since the previous event. When a drag is released
 * fast enough, a CountDownTimer keeps emitting DRAG_TIMER offsets with decaying speed until the
 * speed fades or the next event arrives.
 */
package kr.co.brabevio.elive3.core;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class STouchParser
{
	// Parser의 결과는 Listener를 통해서 와~~
	ISTouchParserL	mInterface;

	public STouchParser(ISTouchParserL aInterface)
	{
		mInterface		= aInterface;
	}
	protected void _Log(CharSequence aStr)
	{
		Log.e(getClass().getSimpleName(), aStr.toString());
	}
	static final int NONE	= 0;
	static final int DRAG	= 1;
	static final int ZOOM	= 2;
	
	int mode	= NONE;
	
	float mDragStartX, mDragStartY;

	//=========================================================================
	// 드래그 관련 ======================================================
	// 드래그의 속도, 이건 마우스버튼누르고 경과시간동안 속도, 즉 후속드래그의 croos point가 된다.
	float	mVelocityX, mVelocityY;
	VelocityTracker mVelocityTracker;
	
	CountDownTimer mTimer;
	
	// 드래그 하다가 중간에 버튼놓았을때 다시 타이머이벤트를 통해 후속 드래그를 준다.
	float mTimerDX, mTimerDY;
	/**
	 * Finger distance at the previous pinch event, the baseline that CalcSize subtracts from.
	 */
	float mCurDist;
	
	/**
	 * Uses only pointers 0 and 1, so the event must have at least two pointers.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * Returns the change since the last call and updates the baseline: going from 200 to 230 gives
	 * +30, then 225 gives -5.
	 */
	private float CalcSize(float aCurDist)
	{
		float	Ret	= aCurDist - mCurDist;
		mCurDist	= aCurDist;
		return Ret;
	}
	public void Parse(MotionEvent event)
	{
		// A fresh command is made for each event, so the listener may keep it.
		STouchCommand	Command	= new STouchCommand();
		Command.mType	= STouchCommand.NONE;
		
		// Any new event stops a running fling, so touching again halts the inertial motion.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer		= null;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			if (mVelocityTracker == null)
			{
				 mVelocityTracker = VelocityTracker.obtain();
			}
			 mVelocityTracker.addMovement(event);
			
			mode = DRAG;
			
			mDragStartX = event.getX();
			mDragStartY = event.getY();
			
			Command.mType		= STouchCommand.DRAG_START;
			Command.mDX			= 0;
			Command.mDY			= 0;
			
			mInterface.onCommand(Command);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		{
			if (DRAG == mode)
			{
				if (mVelocityTracker != null)
				{
					mVelocityTracker.addMovement(event);
					// The unit is 1 ms, so velocities are in pixels per millisecond.
					mVelocityTracker.computeCurrentVelocity(1);	// speed * 일초?
		
					mVelocityX		= mVelocityTracker.getXVelocity();
					mVelocityY		= mVelocityTracker.getYVelocity();
					
					mTimerDX		= event.getX() - mDragStartX;
					mTimerDY		= event.getY() - mDragStartY;
					
					if (mTimer != null)
					{
						mTimer.cancel();
						mTimer		= null;
					}
					// A release faster than 0.5 px/ms on either axis starts the fling; the timer
					// runs for 100 s and ticks every 100 ms.
					if  (Math.abs(mVelocityX) > 0.5f || Math.abs(mVelocityY) > 0.5f)
					{
						mTimer	=
						new CountDownTimer(100000,	100)
						{
							public void onTick(long millisUntilFinished)
							{
								// 속도가 미만이면 끝내자.
								if ( 0.01f >= Math.abs(mVelocityX)
								&&	 0.01f >= Math.abs(mVelocityY) )
								{
									return;
								}
								// Each tick adds velocity times 80 to the offset, then keeps 85%
								// of the velocity. Starting at 1.0 px/ms, the steps are 80, 68,
								// 57.8 and so on, about 530 px in all. Speed falls below 0.01
								// after 29 ticks, roughly 2.9 s, after which ticks emit nothing.
								mTimerDX+=	mVelocityX*80;
								mTimerDY+=	mVelocityY*80;
								
								STouchCommand	Command2 = new STouchCommand();
								Command2.mType	= STouchCommand.DRAG_TIMER;
								Command2.mDX	= mTimerDX;
								Command2.mDY	= mTimerDY;
								mInterface.onCommand(Command2);
								
								mVelocityX = mVelocityX -	0.15f*mVelocityX;
								mVelocityY = mVelocityY -	0.15f*mVelocityY;
							}
							
							public void onFinish() { }
						};
						mTimer.start(); 
					}
				}
				// DRAG_END reports the release offset from the down point, the same base the timer
				// offsets continue from.
				Command.mType	= STouchCommand.DRAG_END;
				Command.mDX		= event.getX() - mDragStartX;
				Command.mDY		= event.getY() - mDragStartY;
				
				mInterface.onCommand(Command);
			}
			else if (ZOOM == mode)
			{
				// Lifting the first finger of a pinch ends it; mode becomes NONE, so the last
				// finger's ACTION_UP emits nothing.
				Command.mType	= STouchCommand.SIZE_END;
				
				Command.mSizeChange	= CalcSize(spacing(event));
				
				mInterface.onCommand(Command);
			}
			
			if (mVelocityTracker != null)
			{
				mVelocityTracker.recycle();
				mVelocityTracker	= null;
			}
			
			// After any lift the gesture is over; a remaining finger drags again only after a new
			// ACTION_DOWN.
			mode = NONE;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// A second finger cancels the drag; a third finger resets the baseline and sends
			// SIZE_START again.
			if (DRAG == mode)
			{
				Command.mType	= STouchCommand.DRAG_CANCEL;
				mInterface.onCommand(Command);
			}
			mode = ZOOM;
			
			mCurDist = spacing(event);
			
			Command.mType		= STouchCommand.SIZE_START;
			Command.mSizeChange	= 0;
			mInterface.onCommand(Command);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// 드래그 하다가 2번째 손가락추가해서 pinch
			if (ZOOM == mode )
			{
				Command.mType	= STouchCommand.SIZE_ING;
				
				Command.mSizeChange	= CalcSize(spacing(event));
				
				mInterface.onCommand(Command);
			}
			else if (DRAG == mode)
			{
				if (mVelocityTracker == null)
				{
					 mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);

				Command.mType	= STouchCommand.DRAG_ING;
				// Offsets are cumulative from the down point, not per-move deltas.
				Command.mDX		= event.getX() - mDragStartX;
				Command.mDY		= event.getY() - mDragStartY;
		
				mInterface.onCommand(Command);
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		default:
		{
			// Cancel, outside and any other action end the gesture with a cancel command for the
			// active mode.
			if (DRAG == mode)
			{
				Command.mType	= STouchCommand.DRAG_CANCEL;
				mInterface.onCommand(Command);
			}
			else if (ZOOM == mode)
			{
				Command.mType	= STouchCommand.SIZE_CANCEL;
				mInterface.onCommand(Command);
			}
			
			if (mVelocityTracker != null)
			{
				mVelocityTracker.recycle();
				mVelocityTracker	= null;
			}
			
			mode = NONE;
			break;
		}
		}
	}
}
