/*
 * Holds one channel's shapes, an optional in-progress path with its paint, and a pointer drawable,
 * painting them in that order so the pointer stays on top.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class DrawView {
	protected Drawable mMousePointer;
	protected ArrayList<DrawShape> mShapes = new ArrayList<DrawShape>();
	Path mCurPath;
	Paint mPaint;
	public DrawView(Drawable mousePointer)
	{
		mMousePointer = mousePointer;
	}
	
	public void draw(Canvas canvas)
	{
		for(int i=0; i<mShapes.size(); ++i)
		{
			mShapes.get(i).draw(canvas);
		}
		
		if(mCurPath != null && mPaint != null)
			canvas.drawPath(mCurPath, mPaint);
		
		mMousePointer.draw(canvas);
	}
}
