/*
 * Draws an inline chat image as a square whose side equals the paint's text size; y is treated as
 * the text baseline, so the image is shifted up by that height before drawing.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

class ELiveChatImoti extends ELiveChatItem {
	Drawable				mDrawable;
	void SetSize(Paint mPaint)
	{
		mHeight = mPaint.getTextSize();
		mWidth = mHeight;
	}
	ELiveChatImoti(Paint mPaint, Drawable drawable)
	{
		mHeight = mPaint.getTextSize();
		mWidth = mHeight;
		mDrawable = drawable;
	}

	void Draw(float x, float y , Canvas canvas, Paint mPaint) {
		y -= mHeight;
		mDrawable.setBounds((int) x, (int) y, (int)(x+mHeight), (int) (y+mHeight));
		mDrawable.draw(canvas);
	}
	int GetType() {
		return CHATIMOTI;
	}
}
