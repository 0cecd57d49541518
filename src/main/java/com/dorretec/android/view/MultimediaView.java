/*
 * Plays a video in its own activity. The "mediaURL" intent extra is trimmed, parsed as a URI and
 * given to a VideoView with playback controls, inside a centered vertical LinearLayout that
 * becomes the content view.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class MultimediaView extends Activity{
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The extra is required, because calling trim on a missing (null) value throws before any
		// view is built.
		String mediaURL_current = getIntent().getStringExtra("mediaURL");  
        mediaURL_current = mediaURL_current.trim();
		
		
	    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);  
	    LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(lp1); 
        layout.setOrientation(LinearLayout.VERTICAL);
        
                   
        VideoView videoView = new VideoView(this);
        MediaController mc = new MediaController(this);
        Uri video = Uri.parse( mediaURL_current );
        videoView.setMediaController(mc);
        videoView.setVideoURI(video);
        // start is requested before the view is attached; VideoView begins playback once the media
        // has been prepared.
        videoView.start();  
        layout.addView(videoView); 
        
        setContentView(layout); 
        
	}
	

}
