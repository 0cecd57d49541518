/*
 * Base for one measured piece of a chat line, text or emoticon; a line sums piece widths and takes
 * the tallest height as its own.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;

abstract class ELiveChatItem
{
	float	mHeight;
	float	mWidth;
	
	
	boolean	Merge( Paint p, ELiveChatItem obj )				{ return false;				}
	ELiveChatItem	Split( Paint paint, float width )		{return null;  }
	abstract void	SetSize( Paint p );

	abstract void	Draw( float x, float y, Canvas canvas, Paint paint );
	static final int CHATSTR =0;
	static final int CHATIMOTI = 1;
	abstract int	GetType();
}
