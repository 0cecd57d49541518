/*
 * A scrollable chat view that draws the formatted chat history with one shared Paint. Touch events
 * go to an STouchParser, which calls back onCommand: drags scroll the offset mY, and pinches
 * change the font size, which rewraps all text. mY is zero or negative and is added to every
 * paragraph's y when drawing. New messages become paragraphs at the view's measured width, and the
 * view follows them only when it was already at the bottom.
 */
package kr.co.brabevio.elive3.elive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvanex.professor.R;

import kr.co.brabevio.elive3.core.ISTouchParserL;
import kr.co.brabevio.elive3.core.STouchCommand;
import kr.co.brabevio.elive3.core.STouchParser;

public class ELiveChatView extends View implements ISTouchParserL{
	
	
	protected void _Log(CharSequence msg){Log.e(this.getClass().getSimpleName(), msg.toString());}
	protected STouchParser		mTouchParser;
	
	float						mY;
	float						mClickStartY;
	
	Paint						mPaint;
	ELiveChatText				mText;
	float						mFontSize;
	float						mScaleFontStart;
	Drawable					mDrawables[];
	String						mImotis[];
	ELiveActivity  eliveActivity;
	
	public ELiveChatView(Context context){
		this(context,null);
	}

	public ELiveChatView(Context context, AttributeSet attrs){
		this(context,attrs,android.R.attr.textViewStyle);
	}

	@SuppressWarnings("deprecation")
	public ELiveChatView(Context context, AttributeSet attrs ,int defStyle){
		super( context, attrs, defStyle );
		// The view must be created with an ELiveActivity as its context; any other context throws
		// ClassCastException here.
		eliveActivity = (ELiveActivity)context;
		
		mTouchParser=new STouchParser( this );
		
		mY=0;
		mClickStartY=0;
		mScaleFontStart=mFontSize=getResources().getDimensionPixelSize(R.dimen.font_size_chatting);
			
		mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextSize( mFontSize );
		mPaint.setStyle(Paint.Style.FILL);

		// The order matters: marker i in mImotis is drawn with mDrawables[i].
		mDrawables = new Drawable[20];
		mDrawables[0] = getResources().getDrawable( R.drawable.z_imoti_00 );
		mDrawables[1] = getResources().getDrawable( R.drawable.z_imoti_04 );
		mDrawables[2] = getResources().getDrawable( R.drawable.z_imoti_08 );
		mDrawables[3] = getResources().getDrawable( R.drawable.z_imoti_12 );
		mDrawables[4] = getResources().getDrawable( R.drawable.z_imoti_16 );

		mDrawables[5] = getResources().getDrawable( R.drawable.z_imoti_01 );
		mDrawables[6] = getResources().getDrawable( R.drawable.z_imoti_05 );
		mDrawables[7] = getResources().getDrawable( R.drawable.z_imoti_09 );
		mDrawables[8] = getResources().getDrawable( R.drawable.z_imoti_13 );
		mDrawables[9] = getResources().getDrawable( R.drawable.z_imoti_17 );

		mDrawables[10] = getResources().getDrawable( R.drawable.z_imoti_02 );
		mDrawables[11] = getResources().getDrawable( R.drawable.z_imoti_06 );
		mDrawables[12] = getResources().getDrawable( R.drawable.z_imoti_10 );
		mDrawables[13] = getResources().getDrawable( R.drawable.z_imoti_14 );
		mDrawables[14] = getResources().getDrawable( R.drawable.z_imoti_18 );

		mDrawables[15] = getResources().getDrawable( R.drawable.z_imoti_03 );
		mDrawables[16] = getResources().getDrawable( R.drawable.z_imoti_07 );
		mDrawables[17] = getResources().getDrawable( R.drawable.z_imoti_11 );
		mDrawables[18] = getResources().getDrawable( R.drawable.z_imoti_15 );
		mDrawables[19] = getResources().getDrawable( R.drawable.z_imoti_19 );

		mImotis = new String[20];

		// emoticon marker characters, in the same order as mDrawables
		byte buffer[] =
		{ 
			0, (byte) 0xE0, 4, (byte) 0xE0, 8, (byte) 0xE0, 12, (byte) 0xE0, 16, (byte) 0xE0,
			1, (byte) 0xE0, 5, (byte) 0xE0, 9, (byte) 0xE0, 13, (byte) 0xE0, 17, (byte) 0xE0,
			2, (byte) 0xE0, 6, (byte) 0xE0, 10,(byte) 0xE0, 14, (byte) 0xE0, 18, (byte) 0xE0,
			3, (byte) 0xE0, 7, (byte) 0xE0, 11,(byte) 0xE0, 15, (byte) 0xE0, 19, (byte) 0xE0,
		};
		
		try
		{
			// Each pair of bytes becomes one marker character, indexed in the same order as
			// mDrawables.
			String emos = new String(buffer,"UTF-16LE");
			for( int i = 0; i < 20; i++ )
				mImotis[i] = emos.substring(i,i+1);
		}
		catch( Exception e ){}
		
		mText = new ELiveChatText();
	}
	
	float	GetMinY()
	{
		// Lowest allowed offset. For 1000 pixels of text in a 600-pixel view it is -(1000+20-600)
		// = -420; text shorter than the view gives 0.
		float my = ( mText.mHeight + 20 - getHeight() ) *-1;
		if( my > 0 ) return 0;
		return my;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mTouchParser.Parse(event);
		return true;
	}

	/**
	 * Clamps to 10 through 40 and reformats only on a change.
	 */
	public void SetFontSize( float size )
	{
		if( size < 10 ) size=10;
		if( size > 40 ) size=40;
		// An unchanged size skips the costly reflow of every paragraph.
		if( mFontSize ==size ) return;
		mFontSize=size;
		Format();		
	}
	@Override
	public void onCommand(STouchCommand cmd)
	{
		switch( cmd.mType )
		{
		case STouchCommand.DRAG_START:
			eliveActivity.showAndHideSeekbar();
			// The drag start is remembered so that deltas are relative and a cancel can restore
			// it.
			mClickStartY=mY;
			break;
		case STouchCommand.DRAG_CANCEL:
			mY=mClickStartY;
			invalidate();
			break;
		case STouchCommand.SIZE_START:
			// The font size is recorded so that SIZE_CANCEL returns to it.
			mScaleFontStart=mFontSize;
			break;
		case STouchCommand.SIZE_ING:
		{
			_Log( "size =" + cmd.mSizeChange );
			// Changes under 3 are ignored. Otherwise each event scales the font by 10%, for
			// example 20 to 22, and SetFontSize clamps the result.
			if( Math.abs(cmd.mSizeChange) < 3 ) break;
			if( cmd.mSizeChange > 0 )
				SetFontSize( mFontSize+ ( 0.1f )*mFontSize );
			else
				SetFontSize( mFontSize- ( 0.1f )*mFontSize );
	
		}
			break;
		case STouchCommand.SIZE_CANCEL:
			SetFontSize(mScaleFontStart);
			break;
		case STouchCommand.DRAG_TIMER:
		case STouchCommand.DRAG_ING:
		{
			// scroll, clamped between the last line and the top
			mY=mClickStartY+cmd.mDY;
			if( mY > 0 ) mY=0;
			float miny = GetMinY();
			if( mY < miny ) 
			{
				mY = miny;
			}
			invalidate();
		}
			break;

		}
	}
	public void SetHeight( int height  )
	{
		getLayoutParams().height = height;
	}
	public int GetWidth()
	{
		return getMeasuredWidth();
	}
	public int GetHeight()
	{
		return getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Passes the scroll offset and the view height so that only the visible paragraphs are
		// drawn.
		mText.Draw(canvas,mPaint,mY,GetHeight() );
	}
	public void Format()
	{
		mPaint.setTextSize(mFontSize);
		mText.Format( mPaint,GetWidth() );
		// After a reflow the view jumps to the bottom.
		mY=GetMinY();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Every size change rewraps all text at the new width.
		Format();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	public void addLine( DateTime time, ChatText cat )
	{
		// Checked before adding, so the view stays pinned to the newest message only if it was
		// already at the bottom.
		boolean bmov = GetMinY()==mY;
		mText.AddPara(mPaint, time, cat, GetWidth(), mImotis, mDrawables);
		if( bmov ) mY=GetMinY();
		invalidate();
	}
}
