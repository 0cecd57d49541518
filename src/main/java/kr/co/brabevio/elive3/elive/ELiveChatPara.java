/*
 * Holds one chat message as a list of wrapped lines plus their total height. Format first merges
 * all lines back into one, re-measures every piece at the paint's current text size, then keeps
 * splitting the newest line at the given width and appending the overflow until nothing overflows.
 * Draw stacks the lines downward from y.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class ELiveChatPara
{
	float				mHeight;
	ArrayList<ELiveChatLine>	mLines = new ArrayList<ELiveChatLine>();
	
	ELiveChatPara( Paint paint,  DateTime time, ChatText cat, float width,  String emos[], Drawable imotis[] )
	{
		mLines.add(new ELiveChatLine( paint, time, cat, emos, imotis));
		Format(paint,width);
	}
	void Format( Paint paint  , float width )
	{
		mHeight=0;
		if( 0 == mLines.size() ) return;
		
		while( mLines.size() > 1 )
		{
			mLines.get(0).Merge( paint, mLines.get(1) );
			mLines.remove(1);
		}
		
		ELiveChatLine line = mLines.get(0);
		for( int j = 0; j < line.mItems.size() ; j++ )
		{
			line.mItems.get(j).SetSize(paint);
		}
		line.CalcHeight();

		// Each pass splits the line just appended, so i always points at the last line; the loop
		// ends when Split returns null.
		for( int i = 0; ; i++ )
		{
			line = mLines.get(i).Split( paint, width );
			if( null == line )
			{
				for( int ss = 0; ss < mLines.size(); ss++ )
				{
					line = mLines.get(ss);
					mHeight+=line.mHeight;
				}
				return;
			}
			mLines.add( line );
		}
	}
	void Draw( float y , Canvas canvas, Paint paint )
	{
		for( int i = 0; i < mLines.size (); i++)
		{
			ELiveChatLine line = mLines.get(i);
			line.Draw(y,canvas,paint);
			y+=line.mHeight;
		}
	}
}
