/*
 * A SurfaceView whose measured size is whatever setSize last stored, ignoring the size its parent
 * offers.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceView_Custom extends SurfaceView{

	private int _w = 0;
	private int _h = 0;
	
	public SurfaceView_Custom(Context context) {
		super(context);
	}

	public SurfaceView_Custom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurfaceView_Custom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The new size takes effect at the next measure pass, since this method does not request a
	 * layout itself.
	 */
	public void setSize(int w, int h){
		_w = w;
		_h = h;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.setMeasuredDimension(_w, _h);  
	} 

}
