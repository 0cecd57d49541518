/*
 * Renders a remote screen bitmap with up to 32 per-channel drawing overlays onto a SurfaceHolder,
 * panned and zoomed on one worker thread. Public methods called from other threads do not change
 * state themselves; each wraps its work in an SAPCMsg given to Post, and the message body calls
 * the underscore helpers. Those helpers change position, scale, bitmap or overlays and then mark
 * the view invalid. _OnIdle turns the invalid flag into at most one _Draw per 40 ms, and
 * _SetSrcPos reclamps the offset whenever viewport, bitmap or scale changes.
 */
package kr.co.brabevio.elive3.elive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import kr.co.brabevio.elive3.core.SAPCMsg;
import kr.co.brabevio.elive3.core.SAPCThread;

class ELiveViewThread extends SAPCThread {
	private SurfaceHolder 	mHolder		= null;
	/**
	 * Viewport size in pixels; only its width and height are read, and SetViewportSize sets them.
	 */
	private Rect			mMyRect		= new Rect(0, 0, 100, 100);
	/**
	 * Top-left of the visible area in scaled bitmap pixels, kept inside the content by _SetSrcPos.
	 */
	private float			mDispX;
	private float			mDispY;
	/**
	 * Offset saved by StartDrag; Drag and CancelDrag work relative to it.
	 */
	private float           mDragStartX;
	private float           mDragStartY;
	private float           mDispScale	= 1.0f;
	/**
	 * Scale saved by StartScale, restored by CancelScale.
	 */
	private float           mScaleStart;
	private Bitmap			mBitmap		= null;
	/**
	 * Set by _Invalidate and cleared after a draw, so many changes between frames cost one render.
	 */
	private boolean 		mInvalid	= false;
	private long 			mLastRender	= System.currentTimeMillis();
	
	/**
	 * One overlay per channel, indexed by channel number; isValidChannel bounds indexes by this
	 * length, and null slots are skipped.
	 */
	private DrawView []		mViews		= new DrawView[32];
	private Paint			mPaint		= new Paint();
	private ELiveActivity   eLiveActivity = null;

	// 첫 비트맵 수신 시 한 번만 화면 맞춤을 수행하기 위한 플래그
	private boolean         isFirstRun = true;

	public ELiveViewThread(SurfaceHolder hold, ELiveActivity activity) {
		mHolder = hold;
		eLiveActivity = activity;
		mPaint.setFilterBitmap(true);
		Open();
	}
	
	
	// thread main
	protected long _OnIdle() {
		// With nothing changed, the base idle handling is used. Otherwise a frame is drawn only
		// once 40 ms have passed since the last one, returning 0; before that the remaining wait
		// is returned, e.g. 15 ms elapsed gives 40 - 15 = 25.
		if(!mInvalid)
			return super._OnIdle();
		
		long current = System.currentTimeMillis() - mLastRender;
		long mod = 40 - current;
		if(mod <= 0) {
			_Draw();
			mLastRender = System.currentTimeMillis();
			mInvalid = false;
			return 0;
		}
		return mod;
	}
	
	

	protected void _Invalidate() {
		mInvalid = true;
	}
	
	private boolean isValidChannel(int chno) {
		return chno >= 0 && chno < mViews.length;
	}

	protected void _SetMousePos(int chno, int x, int y) {
		// Places the channel's pointer drawable with its top-left at (x, y), keeping its intrinsic
		// size; bad or empty channels are ignored.
		if(!isValidChannel(chno))
			return;
		DrawView dv = mViews[chno];
		if(null == dv)
			return;
		
		dv.mMousePointer.setBounds(x, y, 
			x + dv.mMousePointer.getIntrinsicWidth(), 
			y + dv.mMousePointer.getIntrinsicHeight());
		_Invalidate();
	}

	// 확대된 스크린을 이동한다. 
	// :param x: Viewport 기준 (0, 0)상 X 좌표 
	// :param y: Viewport 기준 (0, 0)상 Y 좌표
	protected void _SetSrcPos(float x, float y) {
		
		// Without a bitmap there is nothing to pan, so the offset resets to the origin.
		if(null == mBitmap) {
			mDispX = mDispY = 0;
			return;
		}
		
		// The first bitmap is fitted to the display once; isFirstRun is cleared before sizeToFit
		// because sizeToFit calls _SetScale, which calls back into this method.
		if(isFirstRun && mBitmap != null){
			isFirstRun = false;
			sizeToFit();
		}
		
		
		// Keeps the viewport inside the scaled content: a 1000-wide bitmap at scale 2 gives mx
		// 2000, and with an 800-wide viewport x 1500 becomes 1200. If the content is narrower than
		// the viewport the first clamp goes negative and the later check pins it to 0, so the
		// lower bound must come second.
		float mx = mBitmap.getWidth() * mDispScale;
		float my = mBitmap.getHeight() * mDispScale;
		
		if(mMyRect.width() + x > mx) {
			x = mx - mMyRect.width();
		}
		
		if(x < 0) 
			x = 0;
		
		if(mMyRect.height() + y > my) {
			y = my - mMyRect.height();
		}
		
		if(y < 0)
			y = 0;
		
		mDispX = x;
		mDispY = y;
		_Invalidate();
	}
	
	// Fit to Screen
	public void sizeToFit(){
		
		if(null == mBitmap) {
			return;
		}
		
		// Scale is the display width over the bitmap width, e.g. 1080 / 1920 = 0.5625, which
		// _SetScale then clamps.
		DisplayMetrics metrics = new DisplayMetrics();
		eLiveActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		eLiveActivity.getResources().getConfiguration();
		_SetScale((float) metrics.widthPixels/mBitmap.getWidth());
	}
	

	// 확대를 계산한다. 
	// 화면 빈공간 발생시 대응 
	protected void _SetScale(float scale) {
		// Clamps scale to 0.5..3.0, then reapplies the current offset because the scaled content
		// size changed and the old offset may now overrun it.
		if(scale < 0.5f) 
			scale = 0.5f; 
		if(scale > 3.0f)
			scale = 3.0f;
		mDispScale = scale;
		
		_SetSrcPos(mDispX, mDispY);
	}
	

	
	protected void _Draw() {

		// Locking on mHolder serializes canvas use; if lockCanvas returns null the frame is
		// skipped.
		synchronized(mHolder) {
			Canvas canvas = mHolder.lockCanvas();
			if(null != canvas) {
				canvas.drawColor(Color.rgb(0, 0, 0));
				if(null != mBitmap) {
					// Translate before scale, so bitmap pixel bx lands at bx * mDispScale -
					// mDispX; the offset is therefore in scaled pixels, as _SetSrcPos assumes.
					canvas.translate(-mDispX, -mDispY);
					canvas.scale(mDispScale, mDispScale);
					canvas.drawBitmap(mBitmap, 0, 0, mPaint);
					// Channels are drawn from 31 down to 0, so lower channels end up on top;
					// overlays share the bitmap transform and appear only when a bitmap exists.
					for(int i = 31; i >= 0; --i) {
						if(null != mViews[i])
							mViews[i].draw(canvas);
					}
				}
							
				
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	
	
	public void SetViewportSize(final int w, final int h) {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// A new viewport resets the view to the top-left, clamped against the current
				// content.
				mMyRect.set(0, 0, w, h); 
				_SetSrcPos(0, 0); 
			} 
		});
	}
	
	public void SetScreenBitmap(final ScreenCodec codec, final long timestamp) {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				mBitmap = null;
				// Takes the codec's bitmap for this timestamp and reclamps the offset, since the
				// new bitmap may differ in size.
				mBitmap= codec.CutRGB(timestamp); 
				_SetSrcPos(mDispX, mDispY); 
			} 
		});
	}

	
	public void StartDrag() {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Saving the start offset must precede Drag and CancelDrag, which are relative to
				// it.
				mDragStartX = mDispX;
				mDragStartY = mDispY; 
			} 
		});
	}

	public void StartScale(){
		this.Post(new SAPCMsg() { 
			public void Run() { 
				mScaleStart = mDispScale;
			} 	
		});
	}
	
	public void Drag(final float dx, final float dy) {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// dx and dy are total movement since StartDrag, not a step: moving 30 right gives
				// mDragStartX - 30, so the content follows the finger.
				_SetSrcPos(
					mDragStartX - dx, 
					mDragStartY - dy); 
			} 
		});
	}
	
	public void Scale(final float ds){ 
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Adds ds to the current scale, so repeated calls accumulate; _SetScale clamps the
				// sum.
				_SetScale(mDispScale + ds); 
			} 
		});
	}
	
	public float GetScale(){
		// Read directly without posting, so it may lag messages that have not run yet.
		return mDispScale;
	}
	
	public void Scale1() {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				_SetScale(1.0f); 
			} 
		});
	}
	
	public void CancelDrag() {
		this.Post(new SAPCMsg() { 
			public void Run() { 
				_SetSrcPos(mDragStartX, mDragStartY); 
			} 
		});
	}
	
	public void CancelScale(){ 
		this.Post(new SAPCMsg() { 
			public void Run() { 
				_SetScale(mScaleStart); 
			} 
		});
	}
	
	public void NewDrawView(final int chno, final Drawable draw) {
		// Channel numbers are checked on the caller's thread, so an out-of-range index never
		// reaches a posted message.
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Replaces any overlay already in this slot.
				mViews[chno] = new DrawView(draw); 
			} 
		});
	}
	
	public void DelDrawView(final int chno) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				mViews[chno] = null; 
			} 
		});
	}
	
	public void SetMousePos(final int chno, final int x, final int y) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				_SetMousePos(chno, x, y); 
			} 
		});
	}
	
	public void AddCurrentFreeDraw(final int chno, final int sx, final int sy, final int ex, final int ey) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// A freehand stroke grows one segment per call: the path starts at (sx, sy) only
				// when none exists, and later calls just extend it to (ex, ey).
				if(null == mViews[chno].mCurPath) {
					mViews[chno].mCurPath = new Path();
					mViews[chno].mCurPath.moveTo(sx, sy);
				}
				mViews[chno].mCurPath.lineTo(ex, ey);
				_SetMousePos(chno, ex, ey); 
			} 
		});
	}
	
	public void AddCurrentLine(final int chno, final int sx, final int sy, final int ex, final int ey) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Lines, ellipses and boxes rebuild the current path on every call, so only the
				// latest shape between the two points shows until DrawViewAdd commits one.
				mViews[chno].mCurPath = new Path();
				mViews[chno].mCurPath.moveTo(sx, sy);
				mViews[chno].mCurPath.lineTo(ex, ey);
				_SetMousePos(chno, ex, ey); 
			} 
		});
	}
	
	public void AddCurrentEllipse(final int chno, final int sx, final int sy, final int ex, final int ey) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				mViews[chno].mCurPath = new Path();
				mViews[chno].mCurPath.addOval(new RectF(sx, sy, ex, ey), Path.Direction.CCW);
				_SetMousePos(chno, ex, ey); 
			} 
		});
	}
	
	public void AddCurrentBox(final int chno, final int sx, final int sy, final int ex, final int ey) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				mViews[chno].mCurPath = new Path();
				mViews[chno].mCurPath.addRect(sx, sy, ex, ey, Path.Direction.CCW);
				_SetMousePos(chno, ex, ey); 
			} 
		});
	}

	
	
	public void SetDrawPen(final int chno, final Pen pen, final int x, final int y) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() {
			public void Run() {
				// Switching to a pen gives a fresh stroke-only paint from the pen's width and
				// brush colour and drops any unfinished path.
				mViews[chno].mCurPath = null;
				mViews[chno].mPaint = new Paint();
				mViews[chno].mPaint.setStyle(Paint.Style.STROKE);
				mViews[chno].mPaint.setStrokeWidth(pen.mWidth);
				mViews[chno].mPaint.setARGB(pen.mBrush.mColor.mA, pen.mBrush.mColor.mR, pen.mBrush.mColor.mG, pen.mBrush.mColor.mB);
				mViews[chno].mCurPath = null;
				_SetMousePos(chno, x, y);
			}
		});
	}
	
	public void SetDrawBrush(final int chno, final Brush brush, final int x, final int y) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() {
			public void Run() {
				mViews[chno].mCurPath = null;
				mViews[chno].mPaint = new Paint();
				// A brush gives a filled paint with no stroke width set.
				mViews[chno].mPaint.setStyle(Paint.Style.FILL);
				mViews[chno].mPaint.setARGB(brush.mColor.mA, brush.mColor.mR, brush.mColor.mG, brush.mColor.mB);
				mViews[chno].mCurPath = null;
				_SetMousePos(chno, x, y);
			}
		});
	}
	
	public void DrawViewClear(final int chno) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() {
			public void Run() {
				if(0 == mViews[chno].mShapes.size())
					return;
				
				// Walks backwards so a removal does not shift indexes still to visit; shapes with
				// mbProtect set survive.
				for(int i = mViews[chno].mShapes.size() - 1; i >= 0; i--) {
					if(false == mViews[chno].mShapes.get(i).mbProtect)
						mViews[chno].mShapes.remove(i);
				}
				_Invalidate();
			}
		});
	}
	
	public void DrawViewDeleteLast(final int chno) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() {
			public void Run() {
				if(0 == mViews[chno].mShapes.size())
					return;
				
				// Removes only the newest unprotected shape, skipping protected ones above it.
				for(int i = mViews[chno].mShapes.size() - 1; i >= 0; i--){
					if(false == mViews[chno].mShapes.get(i).mbProtect) {
						mViews[chno].mShapes.remove(i);
						break;
					}
				}
				_Invalidate();
			}
		});
	}

	public void DrawViewClearProtect(final int chno) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Removes every shape, protected or not.
				mViews[chno].mShapes.clear();
				_Invalidate();
			} 
		});
	}

	public void DrawViewAdd(final int chno, final DrawShape ds) {
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				_Log("DrawViewAdd");
				// Commits the shape and drops the preview path.
				mViews[chno].mShapes.add(ds); 
				mViews[chno].mCurPath = null;
				_Invalidate();
			} 
		});
	}

	public void DrawViewAddShapes(final int chno, final DrawShape [] shapes){
		if(!isValidChannel(chno))
			return;
		this.Post(new SAPCMsg() { 
			public void Run() { 
				// Adds shapes in array order, then drops the preview path.
				for(int i = 0; i < shapes.length; i++)
					mViews[chno].mShapes.add(shapes[i]); 
				mViews[chno].mCurPath = null;
				_Invalidate();
			} 
		});
	}
}
