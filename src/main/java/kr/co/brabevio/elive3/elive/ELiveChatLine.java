package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;

class ELiveChatLine{
	float							mHeight;
	ArrayList<ELiveChatItem>		mItems = new ArrayList<ELiveChatItem>();
	protected void _Log(CharSequence msg){Log.e(this.getClass().getSimpleName(), msg.toString());}
	

	ELiveChatLine()
	{
	}


	/**
	 * Builds one unwrapped line: nick, then the time, then message text cut into string and
	 * emoticon items.
	 */
	ELiveChatLine( Paint paint, DateTime time, ChatText cat, String emos[], Drawable imotis[] ){
		int strcolor = (cat.mSuperUser==1)?0xFFF8D35E:0xFF7CC8EC;
		int textcolor = (cat.mSuperUser==1)?0xFFF8D35E:0xFFFFFFFF;
		ELiveChatStr item = new ELiveChatStr( paint,  strcolor, cat.mNick );
		mItems.add( item );

		item = new ELiveChatStr( paint,  0xFFA6A6A6,  String.format(" <%02d:%02d> ", (int) time.wHour, (int) time.wMinute )  );
		mItems.add( item );

		// index of the emoticon (1-based) starting at each text position, 0 for none
		int [] split = new int[ cat.mText.length() ];
		int start, pos;
		for( int i = 0; i < emos.length; i++ )
		{
			pos=0;
			while(true)
			{
				// Every occurrence is marked, so a later marker in emos overwrites an earlier one
				// starting at the same position.
				pos = cat.mText.indexOf( emos[i],pos );
				if( -1 == pos ) break;
				split[pos]=i+1;
				pos++;
			}
		}

		start = 0;
		for( int i = 0; i < cat.mText.length(); i++ )
		{
			if( split[i]>0 )
			{
				// Skips empty strings when two emoticons are adjacent or the text starts with one.
				if( start<i )
				{
					item = new ELiveChatStr(paint, textcolor,  cat.mText.substring(start, i ) );
					mItems.add(item);
				}
				
				mItems.add( new ELiveChatImoti(paint,imotis[ split[i] -1 ]) );
				// Only one character is skipped per emoticon, so the markers are expected to be
				// one character long.
				start = i+1;
			}
		}

		if( start < cat.mText.length() )
		{
			item = new ELiveChatStr(paint,textcolor, cat.mText.substring( start , cat.mText.length() ) );
			mItems.add( item );
		}
		
		CalcHeight();
	}
	/**
	 * Line height is the tallest item plus 2 pixels of spacing; an empty line gets height 2.
	 */
	void	CalcHeight()
	{
		mHeight=0;
		for( int i = 0; i < mItems.size(); i++ )
		{
			if( mItems.get(i).mHeight > mHeight )
				mHeight = mItems.get(i).mHeight;
		}
		mHeight+=2;
	}

	void Draw( float y, Canvas canvas, Paint paint ){
		float x=0;
		for( int i=0; i < mItems.size(); i++ )
		{
			ELiveChatItem item = mItems.get(i);
			// Items are drawn at y plus the line height, since text is drawn at its baseline.
			item.Draw( x, y+mHeight, canvas, paint );
			x+=item.mWidth;
		}
	}

	/**
	 * Appends the other line's items, then joins each neighbour pair from the old last item on, so
	 * adjacent strings with the same colour and height become one.
	 */
	void Merge( Paint paint, ELiveChatLine line ){
		int begin = mItems.size()-1;
		for( int i = 0; i < line.mItems.size(); i++ )
		{
			mItems.add( line.mItems.get(i) );
		}
		
		// On a successful merge begin stays put so the grown item can absorb the next one too.
		while( begin < mItems.size()-1 )
		{
			if( mItems.get(begin).Merge( paint, mItems.get(begin+1) ) )
				mItems.remove(begin+1);
			else
				begin++;
		}
		
		CalcHeight();
	}
	/**
	 * Cuts this line at width and returns the overflow as a new line, or null when everything
	 * fits or nothing would stay on this line.
	 */
	ELiveChatLine Split( Paint paint, float width )
	{
		float w=0;
		for( int i=0;i<  mItems.size(); i++ )
		{
			ELiveChatItem item = mItems.get(i);
			if( w+item.mWidth > width )
			{
				// Overflow of this item past the limit; e.g. w 80, item 50, width 100 gives 30, so
				// the item gets 20.
				float mgr = (w+item.mWidth )-width;
				ELiveChatItem ret = item.Split(paint, item.mWidth-mgr );

				// When nothing would stay on this line (width 0 before layout, or narrower than
				// the first character or emoticon), every new line would be cut the same way for
				// ever, so the line keeps it all instead.
				if( 0 == w && ( null == ret || 0 == item.mWidth ) )
				{
					if( null != ret )
						item.Merge( paint, ret );
					return null;
				}

				ELiveChatLine ret_line = new ELiveChatLine();
				
				if( null == ret ) // 분할 불가
				{
					// When the item cannot be split, it and everything after it move to the new
					// line.
					for( int ss=mItems.size()-i; ss>0; ss-- )
					{
						ret_line.mItems.add( mItems.get(i) );
						mItems.remove(i);
					}
				}
				else
				{
					ret_line.mItems.add( ret );
					if( mItems.size() > i+1 )
					{
						for( int ss=mItems.size()-(i+1); ss>0; ss-- )
						{
							ret_line.mItems.add( mItems.get(i+1) );
							mItems.remove(i+1);
						}
					}
				}
				
				ret_line.CalcHeight();
				return ret_line;
			}
			w+=item.mWidth;
		}

		return null;
	}

}
