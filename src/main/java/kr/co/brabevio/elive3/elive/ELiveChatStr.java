package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;

class ELiveChatStr extends ELiveChatItem
{
	String		mTime;
	int			mColor;

	/**
	 * The third argument is the text shown, not only a time.
	 */
	ELiveChatStr( Paint paint, int color, String time )
	{
		mColor = color;
		mTime = time;
		mHeight = paint.getTextSize();
		mWidth = paint.measureText( mTime );
	}
	void	SetSize( Paint paint )
	{
		mHeight = paint.getTextSize();
		mWidth = paint.measureText( mTime );
	}
	void Draw( float x, float y , Canvas canvas, Paint paint )
	{
		paint.setColor(mColor);
		canvas.drawText( mTime, x, y, paint );
	}

	boolean	Merge( Paint paint, ELiveChatItem obj )
	{
		if( obj.GetType() != CHATSTR ) return false;
		ELiveChatStr tgt = ((ELiveChatStr)obj);
		if( tgt.mColor != mColor ) return false;
		// Height is compared so text measured at another font size is never joined.
		if( tgt.mHeight != mHeight ) return false;

		mTime= mTime+tgt.mTime;
		mWidth = paint.measureText( mTime );
		
		return true;
	}

	ELiveChatItem	Split( Paint paint, float width )
	{
		// Returns null when the string already fits, when width is 0 or when it is empty.
		if( mWidth <= width ) return null;
		if( 0 ==  width ) return null;
		if( 0 == mTime.length() ) return null;

		for( int i = 1 ; i <= mTime.length(); i++ )
		{
			// Grows the prefix one character at a time until it is wider than width; the last
			// character that fits stays here.
			if( paint.measureText( mTime, 0, i ) > width )
			{
				// When the first character alone is too wide, i is 1, so this item becomes empty
				// and the whole text moves on.
				String rem = mTime.substring(i-1,mTime.length() );
				mTime = mTime.substring( 0, i-1 );
				mWidth = paint.measureText(mTime);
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
