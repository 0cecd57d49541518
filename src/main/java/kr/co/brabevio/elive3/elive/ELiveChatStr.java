/*
 * A run of text in one colour, measured with the shared paint and drawn at a baseline.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;

class ELiveChatStr extends ELiveChatItem
{
	String		mText;
	int			mColor;

	ELiveChatStr( Paint paint, int color, String text )
	{
		mColor = color;
		mText = text;
		mHeight = paint.getTextSize();
		mWidth = paint.measureText( mText );
	}
	void	SetSize( Paint paint )
	{
		mHeight = paint.getTextSize();
		mWidth = paint.measureText( mText );
	}
	void Draw( float x, float y , Canvas canvas, Paint paint )
	{
		paint.setColor(mColor);
		canvas.drawText( mText, x, y, paint );
	}

	/**
	 * Absorbs the next run only when it is text of the same colour and height, so neighbouring
	 * runs with different styles stay apart.
	 */
	boolean	Merge( Paint paint, ELiveChatItem obj )
	{
		if( obj.GetType() != CHATSTR ) return false;
		ELiveChatStr tgt = ((ELiveChatStr)obj);
		if( tgt.mColor != mColor ) return false;
		if( tgt.mHeight != mHeight ) return false;

		mText= mText+tgt.mText;
		mWidth = paint.measureText( mText );
		
		return true;
	}

	ELiveChatItem	Split( Paint paint, float width )
	{
		// Null means there is nothing to cut off: the run already fits, the width is zero, or the
		// text is empty.
		if( mWidth <= width ) return null;
		if( 0 ==  width ) return null;
		if( 0 == mText.length() ) return null;

		// Grows the prefix one character at a time. With width 30 and 10-pixel characters, i=4
		// first measures 40, so three characters stay and the rest becomes a new run.
		for( int i = 1 ; i <= mText.length(); i++ )
		{
			if( paint.measureText( mText, 0, i ) > width )
			{
				String rem = mText.substring(i-1,mText.length() );
				mText = mText.substring( 0, i-1 );
				mWidth = paint.measureText(mText);
				return new ELiveChatStr( paint, mColor, rem );
			}
		}

		return null;
	}

	@Override
	int GetType()
	{
		return CHATSTR;
	}
}
