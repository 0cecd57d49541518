/*
 * Decodes one shape record from an SLEReader into an Android Path plus Paint, or into a text
 * string with a position and Paint, and paints it on a Canvas. Read is called once on a new
 * instance, as DrawRender does, and draw then uses whichever form Read filled. Outline shapes take
 * their width and colour from a Pen, filled shapes and protect areas from a Brush, and text from a
 * CFont. Each record starts with a type int, then an id, then the style object and geometry.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kr.co.brabevio.elive3.core.SLEReader;

class DrawShape 
{
	/**
	 * Shape type ids matched against the first int of each record in Read.
	 */
	final int SID_SShapeFreeDraw = 974720065;
	final int SID_SShapeLine = 983352576;
	final int SID_SShapeBox = 983354496;
	final int SID_SShapeFillBox = 983365952;
	final int SID_SShapeEllipse = 983365504;
	final int SID_SShapeProtect = 983360000;
	final int SID_SShapeText = 990699968;
	final int SID_SShapeFillEllipse = 983366912;

	protected int mID;
    protected Path mPath = new Path();
    protected int mTextX;
    protected int mTextY;
    protected String mText;
    protected Paint mPaint = new Paint();
    /**
     * Set only by protect records, which otherwise draw exactly like a filled box.
     */
    protected boolean mbProtect = false;

    /**
     * Read appends to mPath rather than replacing it, so a second call on the same instance would
     * merge two shapes into one path. A type matching no case consumes only the type int and
     * leaves the path empty.
     */
    public void Read(SLEReader stream)
    {
        int type = stream.ReadInt();

        switch(type)
        {
            case SID_SShapeFreeDraw:
                {
                    mID = stream.ReadInt();
                    Pen pen = new Pen();
                    pen.Read(stream);

                    // The stored value is halved to get the number of x,y short pairs: 8 gives 4
                    // points. The first point starts the path and each later one extends it, so
                    // zero points leave it empty.
                    int rawsize = stream.ReadInt()/2;

                    for(int i=0; i<rawsize; ++i)
                    {
                        short x = stream.ReadShort();
                        short y = stream.ReadShort();

                        if(i==0)
                        {
                            mPath.moveTo(x, y);
                        }
                        else
                        {
                            mPath.lineTo(x, y);
                        }
                    }

                    mPaint.setStyle(Paint.Style.STROKE);
                	mPaint.setStrokeWidth(pen.mWidth);
                	mPaint.setARGB(pen.mBrush.mColor.mA, pen.mBrush.mColor.mR, pen.mBrush.mColor.mG, pen.mBrush.mColor.mB);
                }
                break;
            case SID_SShapeLine:
                {
                    mID = stream.ReadInt();
                    Pen pen = new Pen();
                    pen.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    // The end point is relative to the start: x0 10 with dx 30 ends at x 40.
                    int dx = stream.ReadInt();
                    int dy = stream.ReadInt();

                    mPath.moveTo(x0, y0);
                    mPath.lineTo(x0+dx, y0+dy);

                    mPaint.setStyle(Paint.Style.STROKE);
                	mPaint.setStrokeWidth(pen.mWidth);
                	mPaint.setARGB(pen.mBrush.mColor.mA, pen.mBrush.mColor.mR, pen.mBrush.mColor.mG, pen.mBrush.mColor.mB);
                }
                break;
            case SID_SShapeBox:
                {
                    mID = stream.ReadInt();
                    Pen pen = new Pen();
                    pen.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    // Width and height are added to the corner: x0 10, y0 5, w 30, h 20 gives the
                    // rectangle from 10,5 to 40,25.
                    int w = stream.ReadInt();
                    int h = stream.ReadInt();

                    mPath.addRect(x0, y0, x0+w, y0+h, Path.Direction.CCW);

                    mPaint.setStyle(Paint.Style.STROKE);
                	mPaint.setStrokeWidth(pen.mWidth);
                	mPaint.setARGB(pen.mBrush.mColor.mA, pen.mBrush.mColor.mR, pen.mBrush.mColor.mG, pen.mBrush.mColor.mB);
                }
                break;
            case SID_SShapeEllipse:
                {
                    mID = stream.ReadInt();
                    Pen pen = new Pen();
                    pen.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    int w = stream.ReadInt();
                    int h = stream.ReadInt();

                    // The oval is inscribed in the same corner-plus-size rectangle the box uses.
                    mPath.addOval(new RectF(x0, y0, x0+w, y0+h), Path.Direction.CCW);

                    mPaint.setStyle(Paint.Style.STROKE);
                	mPaint.setStrokeWidth(pen.mWidth);
                	mPaint.setARGB(pen.mBrush.mColor.mA, pen.mBrush.mColor.mR, pen.mBrush.mColor.mG, pen.mBrush.mColor.mB);
                }
                break;
            case SID_SShapeFillBox:
                {
                    mID = stream.ReadInt();
                    Brush brush = new Brush();
                    brush.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    int w = stream.ReadInt();
                    int h = stream.ReadInt();

                    mPath.addRect(x0, y0, x0+w, y0+h, Path.Direction.CCW);

                    mPaint.setStyle(Paint.Style.FILL);
                	mPaint.setARGB(brush.mColor.mA, brush.mColor.mR, brush.mColor.mG, brush.mColor.mB);
                }
                break;
            case SID_SShapeFillEllipse:
                {
                    mID = stream.ReadInt();
                    Brush brush = new Brush();
                    brush.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    int w = stream.ReadInt();
                    int h = stream.ReadInt();

                    mPath.addOval(new RectF(x0, y0, x0+w, y0+h), Path.Direction.CCW);

                    mPaint.setStyle(Paint.Style.FILL);
                	mPaint.setARGB(brush.mColor.mA, brush.mColor.mR, brush.mColor.mG, brush.mColor.mB);
                }
                break;
            case SID_SShapeProtect:
                {
                    mID = stream.ReadInt();
                    Brush brush = new Brush();
                    brush.Read(stream);

                    int x0 = stream.ReadInt();
                    int y0 = stream.ReadInt();
                    int w = stream.ReadInt();
                    int h = stream.ReadInt();

                    // Same geometry and fill as the filled box; only mbProtect differs.
                    mPath.addRect(x0, y0, x0+w, y0+h, Path.Direction.CCW);

                    mPaint.setStyle(Paint.Style.FILL);
                	mPaint.setARGB(brush.mColor.mA, brush.mColor.mR, brush.mColor.mG, brush.mColor.mB);
                	
                	mbProtect = true;
                }
                break;

            case SID_SShapeText:
            	try
            	{
	                mID = stream.ReadInt();

	                mTextX = stream.ReadInt();
	                mTextY = stream.ReadInt();
	                CFont cfont = new CFont();
	                cfont.Read(stream);

	                mText = stream.ReadUTF16String();

	                mPaint.setTextSize(cfont.mSize);
                	mPaint.setStyle(Paint.Style.FILL);
                	mPaint.setARGB(cfont.mBrush.mColor.mA, cfont.mBrush.mColor.mR, cfont.mBrush.mColor.mG, cfont.mBrush.mColor.mB);

                	// Ascent is negative in Paint font metrics, so a y of 100 with an ascent of
                	// -12 becomes 112.
                	Paint.FontMetrics metrics = mPaint.getFontMetrics();
                	
                	// shift from top to baseline
                	mTextY = (int)(mTextY-metrics.ascent);
            	}
            	catch (Exception ex)
            	{
            		
            	}
                break;
        }
    }
    
    /**
     * Only text records set mText, so every other shape paints its path.
     */
    public void draw(Canvas canvas)
    {
    	if(mText == null)
    		canvas.drawPath(mPath, mPaint);
    	else
    		canvas.drawText(mText, mTextX, mTextY, mPaint);
    }
}
