/*
 * Shows the session on a surface and turns touch gestures into viewer actions. It creates its
 * drawing thread on demand and passes surface size changes to it. A touch parser feeds gestures
 * back through onCommand as drag, scale and chat-toggle actions on the thread and the activity.
 * startThread must run before a surface change or touch command arrives, since those use the
 * thread field directly. Close stops the thread and clears the field so startThread can create
 * another.
 */
package kr.co.brabevio.elive3.elive;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kr.co.brabevio.elive3.core.ISTouchParserL;
import kr.co.brabevio.elive3.core.STouchCommand;
import kr.co.brabevio.elive3.core.STouchParser;

public class ELiveView extends SurfaceView implements ISTouchParserL, SurfaceHolder.Callback
{
	/**
	 * The parser gets this view as its listener, so each recognised gesture returns through
	 * onCommand.
	 */
	protected STouchParser	mTouchParser	= new STouchParser (this);
	ELiveActivity eliveActivity = null;
	
	public ELiveView(Context context) {
		this(context, null);
	}

	public ELiveView(Context context, AttributeSet attrs)
	{
		// Defaults the style attribute to the text-view style.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ELiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be the ELiveActivity itself; any other context fails this cast.
		eliveActivity = ((ELiveActivity)context);
		getHolder().addCallback(this);
	}

	protected void _Log(final CharSequence i_text) {
		Log.e(this.getClass().getSimpleName(), i_text.toString());
	}
	
	ELiveViewThread eliveViewThread = null;
	public void startThread() {
		// Creates the thread only once; repeated calls keep the existing one.
		if (eliveViewThread==null)
			eliveViewThread = new ELiveViewThread(this.getHolder(), eliveActivity);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Fits the size, then sets the viewport to the new surface dimensions, then lets the
		// activity react to orientation.
		eliveViewThread.sizeToFit();
		eliveViewThread.SetViewportSize(width, height);
		eliveActivity.changeOrientation();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mTouchParser.Parse(event);
		// Consumes every touch event so the parser sees each gesture from start to end.
		return true;
	}

	// Dispatches parsed touch commands by their type code.
	@Override
	public void onCommand(STouchCommand cmd)
	{
		switch(cmd.mType) {
		case STouchCommand.DRAG_START:
    		// Starting a drag also shows the seekbar and calls CreateMenuTimer.
    		eliveActivity.showAndHideSeekbar();
    		eliveActivity.CreateMenuTimer();
    		eliveViewThread.StartDrag();
			break;
		case STouchCommand.DRAG_ING:
		case STouchCommand.DRAG_TIMER:
			// Timer ticks and live moves apply their offsets the same way.
			eliveViewThread.Drag(cmd.mDX, cmd.mDY);
			break;
		case STouchCommand.DRAG_CANCEL:
			eliveViewThread.CancelDrag();
			break;
		case STouchCommand.SIZE_START:
			eliveActivity.CreateMenuTimer();
			eliveViewThread.StartScale();
			break;
		case STouchCommand.SIZE_ING:
			_Log("Size ing "+cmd.mSizeChange );
			// The size change is divided by 300; e.g. 150 becomes a scale of 0.5.
			eliveViewThread.Scale(cmd.mSizeChange/300.0f);
			break;
		case STouchCommand.SIZE_CANCEL:
			eliveViewThread.CancelScale();
			break;
        case STouchCommand.CHATTING_SHOW_AND_HIDE:
        	// Toggles only between half and hidden; any other chat mode is left unchanged.
        	if(eliveActivity.modeChattingView == ELiveActivity.MODE_CHATTING_VIEW_HALF) 
        		eliveActivity.setChattingView(ELiveActivity.MODE_CHATTING_VIEW_HIDDEN);
        	else if(eliveActivity.modeChattingView == ELiveActivity.MODE_CHATTING_VIEW_HIDDEN) 
        		eliveActivity.setChattingView(ELiveActivity.MODE_CHATTING_VIEW_HALF);
            break;
		}
	}
	
	public void Close() {
		if (eliveViewThread!=null) {
			eliveViewThread.Close();
			// Clearing the field lets a later startThread create a fresh thread.
			eliveViewThread = null;
		}
	}
}
