/*
 * Single callback that hands over a view with an integer error code.
 */
package com.dorretec.android.view;

import android.view.View;

public interface ManInterstitalListener{
	
	public void onInterstitalToReceive(View v, int ErrorCode);
	

}
