/*
 * Single callback that passes a view and an integer error code.
 */
package com.dorretec.android.view;

import android.view.View;

public interface ManVideoPlayerListener {	

	public void onManPlayerReceive(View v, int ErrorCode);	

}
