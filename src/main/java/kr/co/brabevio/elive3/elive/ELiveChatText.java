/*
 * Keeps the chat history as paragraphs, one per message, together with their summed height. Draw
 * skips paragraphs scrolled above the view and stops below it; Format rewraps every paragraph at a
 * new width.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class ELiveChatText
{
	ArrayList<ELiveChatPara>	mParas = new ArrayList<ELiveChatPara>();
	float						mHeight;
	
	void Draw( Canvas c, Paint paint,float y, float height )
	{
		for( int i = 0; i < mParas.size(); i++ )
		{
			ELiveChatPara para=mParas.get(i);
			if( y > height ) break;
			// Paragraphs starting up to two text heights above the top are still drawn, because
			// their lower lines may be visible.
			if( y >= -paint.getTextSize()*2 )
				para.Draw(y,c,paint);

			y+=para.mHeight;
		}
	}
	void AddPara(   Paint paint,DateTime time, ChatText cat, float width, String emos[], Drawable imotis[]  )
	{
		ELiveChatPara para = new ELiveChatPara( paint,  time, cat, width, emos, imotis);
		mParas.add(para);
		mHeight+=para.mHeight;
		// Keeps at most 100 paragraphs, dropping the oldest and subtracting its height.
		while( mParas.size() > 100 )
		{
			mHeight-=mParas.get(0).mHeight;
			mParas.remove(0);
		}

	}
	void Format( Paint paint, int width )
	{
		int i;
		for( i = 0; i < mParas.size(); i++ )
		{
			mParas.get(i).Format(paint, width);
		}
		
		mHeight=0;
		for( i = 0; i < mParas.size(); i++ )
		{
			mHeight+=mParas.get(i).mHeight;
		}
		
	}
}
