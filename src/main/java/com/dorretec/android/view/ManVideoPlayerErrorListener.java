/*
 * Callback that receives a MediaPlayer with its what and extra error values.
 */
package com.dorretec.android.view;

import android.media.MediaPlayer;

public interface ManVideoPlayerErrorListener {
	
	public void onError(MediaPlayer mp, int what, int extra);
}
