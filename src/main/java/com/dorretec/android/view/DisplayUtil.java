package com.dorretec.android.view;

import android.content.Context;

/**
 * 기기마다 density값이 달라서 pixel값에 대한 dp 값을 조정하기위해 표준 density 값을 기준으로
 * 해상도별로 표시 될 dp 계산을 해주는 util class
 *
 */
public class DisplayUtil {
	
	private static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;
	
	/**
	 * Scales a pixel value designed for density 1.5 to this device, e.g. 30 px at density 3.0
	 * gives 30 / 1.5 * 3.0 = 60. The result is truncated.
	 */
	public static int DPFromPixel(Context context, int pixel){
		
		float sdensity = context.getResources().getDisplayMetrics().density;
        float scale = pixel / DEFAULT_HDIP_DENSITY_SCALE;
        
        return (int) (scale * sdensity);

	 }
 
	 /**
	  * The inverse of DPFromPixel, e.g. 60 at density 3.0 gives 60 / 3.0 * 1.5 = 30, truncated.
	  */
	 public static int PixelFromDP(Context context, int dp) {
		 
		 float sdensity = context.getResources().getDisplayMetrics().density;
		 float scale = dp / sdensity;
	     
		 return (int) (scale * DEFAULT_HDIP_DENSITY_SCALE);
		 
	 }

}
