/*
 * Shows a web page full-screen inside an activity with a close button. In paged mode (a non-zero
 * "type" extra) it also shows previous and next arrows and reacts to horizontal swipes. Each user
 * action is sent as an ACTION_FLICKER_ICON broadcast whose "opr_type" extra names the action. Any
 * link the page follows sends a click report on a background thread, opens the link in another app
 * and finishes the activity. In paged mode the close button only broadcasts, so the activity ends
 * on back, on a followed link or on an ACTION_FINISH broadcast. Slide animations come from
 * resource ids in the launching intent and are chosen from bTNext and bExist when finishing.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorretec.android.network.NetWork;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener so that raw touches on the WebView can be turned into swipe and tap
 * broadcasts; only the WebView is given this listener.
 */
public class InterstitialView extends Activity implements View.OnTouchListener{
	
	/**
	 * Reads the mode and direction extras first, because receiver registration and the entering
	 * animation depend on them. When bnext is true the page enters with the in_right/out_right
	 * pair; otherwise it uses the left pair.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 
    	 Intent intent = getIntent();

    	 // Missing extras give single mode (type 0) and the next direction (bnext true); an absent
    	 // win_id makes m_windowID null.
    	 m_type = intent.getIntExtra("type", 0);         
    	 bNext = intent.getBooleanExtra("bnext", true);
    	 m_windowID = intent.getStringExtra("win_id");
    	 
    	 // Only paged mode listens for ACTION_FINISH. In single mode FinishReceiver is nulled, so
    	 // finish and onDestroy skip unregistering a receiver that was never registered.
    	 if ( m_type != 0 )
    	 {
	    	 registerFinishReceiver();	 
	    	 
	    	 // Absent animation extras read as 0, which overridePendingTransition treats as no
	    	 // animation.
	    	 resID_slide_in_right = intent.getIntExtra("in_right", 0);
	    	 resID_slide_out_right = intent.getIntExtra("out_right", 0);
	    	 resID_slide_in_left = intent.getIntExtra("in_left", 0);
	    	 resID_slide_out_left = intent.getIntExtra("out_left", 0);
	    	 
	    	 if ( bNext )
	        	 this.overridePendingTransition(resID_slide_in_right, resID_slide_out_right);
	         else
	        	 this.overridePendingTransition(resID_slide_in_left, resID_slide_out_left);
    	 } else
    		 FinishReceiver = null;
         
    	 
		 // The UI is built in code. The WebView fills the parent, and the three ImageViews are
		 // drawn over it because they are added after it.
		 RelativeLayout .LayoutParams rootParams = new RelativeLayout.LayoutParams(			
				 RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);    
 		 RelativeLayout relativeLayout = new RelativeLayout(this);
 		 relativeLayout.setLayoutParams(rootParams); 
 		  
 		 myWebView = new WebView(this);
         myWebView.setLayoutParams(rootParams);
         relativeLayout.addView(myWebView);
         
         btn_close = new ImageView(this);
         RelativeLayout.LayoutParams close_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         close_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         close_layoutParams.addRule(RelativeLayout.ALIGN_TOP);
         // Margins are raw pixels, not density-scaled, so the 10 px gap looks smaller on denser
         // screens.
         close_layoutParams.setMargins(0, 10, 10, 0);
         btn_close.setImageDrawable(getCloseImage());
         btn_close.setLayoutParams(close_layoutParams);
         relativeLayout.addView(btn_close);
         
         btn_prev = new ImageView(this);
         RelativeLayout.LayoutParams prev_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         prev_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         prev_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
         prev_layoutParams.setMargins(10, 0, 0, 10);
         btn_prev.setImageDrawable(getNextImage(false));
         btn_prev.setLayoutParams(prev_layoutParams);
         relativeLayout.addView(btn_prev);
         
         btn_next = new ImageView(this);
         RelativeLayout.LayoutParams next_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         next_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         next_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
         next_layoutParams.setMargins(0, 0, 10, 10);
         btn_next.setImageDrawable(getNextImage(true));
         btn_next.setLayoutParams(next_layoutParams);
         relativeLayout.addView(btn_next);
          
         setContentView(relativeLayout); 
         // Touches reach onTouch before the WebView handles them; a false return there lets the
         // page still receive them.
         myWebView.setOnTouchListener(this);
         
         // The URL is trimmed and loaded only when it is non-empty; a null or blank extra leaves
         // the WebView empty.
         String strURL = intent.getStringExtra("weburl");
         if ( strURL != null )
         {
        	 strURL = strURL.trim();
        	 if ( strURL.length()  > 0 )
        	 {
        		 m_strURL = strURL;
		         LoadingURL(strURL);
        	 }
         } 
         
         // Single mode hides both arrows and keeps only the close button.
         if ( m_type == 0 )
         {
        	 btn_prev.setVisibility(RelativeLayout.GONE);
        	 btn_next.setVisibility(RelativeLayout.GONE);
         }
         
         
         // In single mode, close broadcasts TOUCH_CLOSE and finishes. In paged mode it only
         // broadcasts and sets bTNext, so the activity stays open until back, a followed link or
         // ACTION_FINISH ends it.
         btn_close.setOnClickListener(new View.OnClickListener()
         {
 			public void onClick(View v) {
 				if (m_type == 0) {
 					Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
					Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLOSE);
					sendBroadcast(Inentflick); 
 					InterstitialView.this.finish();
 				}else{
 					Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
 					Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLOSE);
 					sendBroadcast(Inentflick);
 					bTNext = true;
 				}
 			}
 		});   
         
         // Arrow taps mirror the swipes in onTouch. Prev sends TOUCH_LEFT and sets bTNext false;
         // next sends TOUCH_RIGHT and sets it true, which later picks the exit animation in
         // finish.
         btn_prev.setOnClickListener(new View.OnClickListener()
         {
 			public void onClick(View v) {
 				Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
				Inentflick.putExtra("opr_type", TouchListener.TOUCH_LEFT);
				sendBroadcast(Inentflick);
 				bTNext = false;
 			}
 		});  
         
         btn_next.setOnClickListener(new View.OnClickListener()
         {
 			public void onClick(View v) {
 				Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
				Inentflick.putExtra("opr_type", TouchListener.TOUCH_RIGHT);
				sendBroadcast(Inentflick);
 				bTNext = true;
 			}
 		}); 
         
         GetDeviceInfo();  
         
         // These ids are read after LoadingURL, but only SendClickInfoToServer uses them, and it
         // runs from the WebView's link callback.
         m_appID = intent.getStringExtra("appid");
         m_cmpNo = intent.getStringExtra("cmp_no");
         m_adsNo = intent.getStringExtra("ads_no");
         m_imgNo = intent.getStringExtra("img_no");  
         
         // SendClickInfoToServer asks this NetWork instance whether a connection exists before
         // sending a report.
         network = new NetWork(this);
    }   
         
    /**
     * Calls super first and then overrides the transition, which sets the exit animation for this
     * finish. After a back press (bExist) the right-hand pair is used. Otherwise bTNext false
     * (last move was prev) uses the right-hand pair and true uses the left-hand pair. The receiver
     * is unregistered here if it is still set.
     */
    @Override
	public void finish() {
		super.finish();
		if ( m_type != 0 )
		{
			if ( bExist == false ){
				if (bTNext == false) {
					this.overridePendingTransition(resID_slide_in_right, resID_slide_out_right);
				} else {
					this.overridePendingTransition(resID_slide_in_left, resID_slide_out_left);
				}
			}else{
				this.overridePendingTransition(resID_slide_in_right, resID_slide_out_right);
			}
		}
		
		if ( FinishReceiver != null )
			unregisterFinishReceiver();
 	} 
   
     /**
      * Recycles the button bitmaps decoded in getCloseImage and getNextImage, clears the WebView
      * cache including disk files, and unregisters the receiver if finish has not already done so.
      */
     @Override
 	protected void onDestroy() {
    	 super.onDestroy();
    	 if ( btn_close != null )
    	 {
			 recycleBitmap(btn_close);
    		 btn_close.setBackgroundDrawable(null);
    	 }
    	 
    	 if ( btn_prev != null )
    	 {
			 recycleBitmap(btn_prev);
    		 btn_prev.setBackgroundDrawable(null);
    	 }
    	 
    	 if ( btn_next != null )
    	 {
			 recycleBitmap(btn_next);
    		 btn_next.setBackgroundDrawable(null);
    	 }   	  
    	 
    	 if ( myWebView != null )
    		 myWebView.clearCache(true);
    	 
    	 if ( FinishReceiver != null )
    		 unregisterFinishReceiver();
    	 
    	 System.gc();
     } 
     
     /**
      * In single mode, back first walks the WebView history; only when no history is left does it
      * broadcast TOUCH_CLOSE and close. In paged mode it sets bExist so finish uses the right-hand
      * exit pair, broadcasts TOUCH_EXIT and closes without walking history.
      */
     @Override  
     public void onBackPressed() { 
    	 if ( m_type == 0 )
    	 {
    		 if ( myWebView != null 
    				 && myWebView.canGoBack() == true )
    	     {
    			myWebView.goBack();
    	     } else {
				 Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
				 Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLOSE);
				 sendBroadcast(Inentflick);
    		     super.onBackPressed();	    	 
    	     }
    	 } else {				
    		 bExist = true;
    		 Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
    		 Inentflick.putExtra("opr_type", TouchListener.TOUCH_EXIT);
    		 sendBroadcast(Inentflick);  
    		 super.onBackPressed();
    	 }
     }
       
	    
      /**
       * Recycles the bitmap behind a BitmapDrawable and clears the drawable's callback so it no
       * longer refers to the view; other drawable types only have their callback cleared. The
       * ImageView must not be drawn afterwards, because drawing a recycled bitmap throws.
       */
      private static void recycleBitmap(ImageView iv) {
 		Drawable d = iv.getDrawable();
         if (d != null) {
             if (d instanceof BitmapDrawable) {
                 Bitmap b = ((BitmapDrawable)d).getBitmap();
                 if (b != null)
                     b.recycle();
             }
             d.setCallback(null);
         }
 	} 
      
      /**
       * Turns on JavaScript, geolocation, script-opened windows and automatic images, and installs
       * both clients before loadUrl, so the page is handled by them from the start.
       */
      public void LoadingURL(String strURL)
      {
    	  myWebView.clearView();
    	  myWebView.getSettings().setJavaScriptEnabled(true);
    	  myWebView.setVerticalScrollbarOverlay(true);
    	  myWebView.getSettings().setGeolocationEnabled(true);
    	  
    	  myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	  myWebView.getSettings().setLoadsImagesAutomatically(true);
    	  
    	  myWebView.setWebViewClient(new WebViewClient() 
    	  { 
        	  // Every navigation the page starts is treated as an ad click. The handler reports
        	  // the click, passes the URL to another app, broadcasts TOUCH_CLOSE and finishes.
        	  // Returning true stops the WebView from loading the URL itself.
        	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		  int type = m_type;
        		  SendClickInfoToServer();
				  Intent intent = new Intent();
				  if ( type != 0 ){ 
					  if ( url.indexOf("market://") != -1 ){ 
						  intent.setAction(Intent.ACTION_VIEW); 
						  intent.setData(Uri.parse(url));
						  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							   | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						  try {
							  startActivity(intent);
						  } catch (ActivityNotFoundException e) {
						  }
					  }else{
						  StartBrowserAdvertise(url);
					  }
					  
					  Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
					  Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLOSE);
					  sendBroadcast(Inentflick);
				  } else {
					  // Single mode sends every URL, market or web, to ACTION_VIEW and lets the
					  // system choose the handler, ignoring a missing one.
					  intent.setAction(Intent.ACTION_VIEW); 
					  intent.setData(Uri.parse(url));
					  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						   | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					  try {
						  startActivity(intent);
					  } catch (ActivityNotFoundException e) {
					  }
					  Intent Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
					  Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLOSE);
					  sendBroadcast(Inentflick);
				  }  
				  // Finishing after the hand-off closes the ad in both modes; in paged mode finish
				  // also drops the FinishReceiver.
				  finish();
    			  return true; 
    		  }  	    		          
    		 
    	  });
    	  
    	  // The chrome client turns page alert and confirm calls into native dialogs.
    	  myWebView.setWebChromeClient(new MyWebChromeClient());
    	   
    	  myWebView.loadUrl(strURL);
      } 
      
      /**
       * Picks the close-button asset by screen density. Low, medium and high share one file, xhigh
       * has its own, and xxhigh, xxxhigh and any other dpi use the largest file. Any exception,
       * such as a missing asset, returns null and the button shows no image.
       */
      public Drawable getCloseImage()
 	 {
      	AssetManager am = this.getAssets();
      	InputStream raw = null;
      	Bitmap bm = null;
      	
      	try
      	{ 
      		int densityResource = this.getResources().getDisplayMetrics().densityDpi;
      		switch(densityResource)
      		{
  	    		case DisplayMetrics.DENSITY_LOW:
  	    		case DisplayMetrics.DENSITY_MEDIUM:
  	    			raw = am.open("close_high.png");
  	    			break;
  	    			
  	    		case DisplayMetrics.DENSITY_HIGH:
  	    			raw = am.open("close_high.png");
  	    			break;
  	    			
  	    		case DisplayMetrics.DENSITY_XHIGH:
  	    			raw = am.open("close_exhigh.png");
  	    			break;
  	    		
  	    		case DisplayMetrics.DENSITY_XXHIGH:
  	    			raw = am.open("close_exxhigh.png");
  	    			break;	 

  	    		case DisplayMetrics.DENSITY_XXXHIGH:
  	    			raw = am.open("close_exxhigh.png");
  	    			break;	
  	    					    			
  	    		default:
  	    			raw = am.open("close_exxhigh.png"); 
  	    			break;
      		}
      		// Declaring the file as 160 dpi and targeting the device dpi scales it by dpi/160. For
      		// example, on a 480 dpi screen a 40 px wide file decodes to 120 px.
      		BitmapFactory.Options options = new BitmapFactory.Options(); 
    		options.inDensity = DisplayMetrics.DENSITY_DEFAULT; 
    		options.inTargetDensity = this.getResources().getDisplayMetrics().densityDpi; 
    		options.inScaled = true; 
    		bm = BitmapFactory.decodeStream( raw, null, options );
    		
      		raw.close();
      	}catch(Exception e){
      		return null;
      	}  
      	return new BitmapDrawable(bm);
 	 }
      
      /**
       * Uses the same density mapping, scaling and null-on-error rule as getCloseImage, choosing
       * the next or prev file by the parameter. The parameter hides the field of the same name, so
       * the field plays no part here.
       */
      public Drawable getNextImage(boolean bNext)
 	 {
      	AssetManager am = this.getAssets();
      	InputStream raw = null;
      	Bitmap bm = null;
      	
      	try
      	{ 
      		int densityResource = this.getResources().getDisplayMetrics().densityDpi;
      		switch(densityResource)
      		{
      		case DisplayMetrics.DENSITY_LOW:
  	    		case DisplayMetrics.DENSITY_MEDIUM:
  	    			if ( bNext )
  	    				raw = am.open("next_high.png");
  	    			else
  	    				raw = am.open("prev_high.png");
  	    			break;
  	    		case DisplayMetrics.DENSITY_HIGH:
  	    			if ( bNext )
	    				raw = am.open("next_high.png");
	    			else
	    				raw = am.open("prev_high.png");
  	    			break;	
  	    		
  	    		case DisplayMetrics.DENSITY_XHIGH:
  	    			if ( bNext )
	    				raw = am.open("next_exhigh.png");
	    			else
	    				raw = am.open("prev_exhigh.png");
  	    			break;
  	    			
  	    		case DisplayMetrics.DENSITY_XXHIGH:
  	    			if ( bNext )
	    				raw = am.open("next_exxhigh.png");
	    			else
	    				raw = am.open("prev_exxhigh.png");
  	    			break;	 
  	    		case DisplayMetrics.DENSITY_XXXHIGH:
  	    			if ( bNext )
	    				raw = am.open("next_exxhigh.png");
	    			else
	    				raw = am.open("prev_exxhigh.png");
  	    			break;	   				
  	    		default:
  	    			if ( bNext )
	    				raw = am.open("next_exxhigh.png");
	    			else
	    				raw = am.open("prev_exxhigh.png");
  	    			break;
      		}
      		BitmapFactory.Options options = new BitmapFactory.Options(); 
    		options.inDensity = DisplayMetrics.DENSITY_DEFAULT; 
    		options.inTargetDensity = this.getResources().getDisplayMetrics().densityDpi; 
    		options.inScaled = true; 
    		bm = BitmapFactory.decodeStream( raw, null, options );
      		raw.close();
      	}catch(Exception e){
      		return null;
      	}  
      	return new BitmapDrawable(bm);
 	 }
      
      /**
       * Single mode returns false at once, so the WebView handles every touch normally. In paged
       * mode ACTION_DOWN records the start point, and ACTION_UP compares only the horizontal
       * distance against GAP_SIZE.
       */
      @Override
      public boolean onTouch(View v, MotionEvent event) {  
 		if ( m_type == 0 )
 			return false; 
 		
 		float x_distance;
 		int Touchid = TouchListener.TOUCH_NONE;
 		Intent Inentflick;
 		switch (event.getAction()) {
 		case MotionEvent.ACTION_DOWN: 
 			m_fFirstX = event.getX();
 			m_fFirstY = event.getY();
 			break;
 		case MotionEvent.ACTION_UP: 
 			x_distance = Math.abs(m_fFirstX - event.getX()); 
 			
 			// A move longer than 50 px is a swipe: the finger moving left (start x greater than
 			// end x) means next, and moving right means prev. For example, down at x 300 and up at
 			// x 200 gives a distance of 100; 300 > 200, so TOUCH_RIGHT is sent and bTNext becomes
 			// true. Returning true keeps this up event from the WebView.
 			if (x_distance > GAP_SIZE) {
 				if ( m_fFirstX > event.getX() )
 					Touchid = TouchListener.TOUCH_RIGHT;
 				else if ( m_fFirstX < event.getX() )
 					Touchid = TouchListener.TOUCH_LEFT;
				switch (Touchid) {
 				case TouchListener.TOUCH_LEFT:
 					Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
 					Inentflick.putExtra("opr_type", TouchListener.TOUCH_LEFT);
 					sendBroadcast(Inentflick);
     				bTNext = false;
    				return true;
 				case TouchListener.TOUCH_RIGHT:
 					Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
 					Inentflick.putExtra("opr_type", TouchListener.TOUCH_RIGHT);
 					sendBroadcast(Inentflick);
     				bTNext = true;
     				return true;
 				}
 			}else{
 				// A shorter move counts as a tap: TOUCH_CLICK is broadcast, and false is returned
 				// so the page still gets the tap.
 				Inentflick = new Intent(define_intent.ACTION_FLICKER_ICON);
				Inentflick.putExtra("opr_type", TouchListener.TOUCH_CLICK);
				sendBroadcast(Inentflick); 
 			}
 			break;  
 		case MotionEvent.ACTION_MOVE:  
 			break;
 		}
 		return false;
 	} 
      
    
      
      /**
       * Registers FinishReceiver for ACTION_FINISH; onCreate calls this only in paged mode.
       */
      private void registerFinishReceiver() {
     	IntentFilter filter = new IntentFilter(
     			define_intent.ACTION_FINISH);
      	registerReceiver(FinishReceiver, filter);
  	}
      /**
       * Nulling the field lets finish and onDestroy see that the receiver is already gone, since
       * unregistering the same receiver twice throws.
       */
      private void unregisterFinishReceiver() {
  		unregisterReceiver(FinishReceiver);
  		FinishReceiver = null;
  	}	
      
      /**
       * Builds the path as "/" plus app id plus window id, then the campaign, ad and image numbers
       * as query parameters. An absent extra is joined as the text "null". Example: app id A1,
       * window id interstitial and numbers 7, 3, 2 give
       * /A1interstitial?cmp_no=7&ads_no=3&img_no=2.
       */
      private void SendClickInfoToServer()
      {				 
   	  
 		 final String strParam = "/"+m_appID+m_windowID+"?cmp_no="+m_cmpNo+"&ads_no="+m_adsNo+"&img_no="+m_imgNo;  
 		 
 		 

        // The report is dropped, with no retry, when NetWork reports no connection.
        if (network.IsNetWorkConnected() == true) {
        	
        	// The request runs on its own thread, because the WebView callback runs on the main
        	// thread, where network I/O is not allowed. Any error is swallowed.
        	Thread t = new Thread(new Runnable() {
    			public void run() {  
    				try { 
    					URL url = new URL(URL_CLICK + strParam);
    					URLConnection connection = null;
    							
    					connection = url.openConnection();
		    			// The User-Agent is built from the device model, the OS release and the
		    			// fixed OS name. The connect timeout is 4000 ms and the read timeout 3000
		    			// ms.
		    			connection.setRequestProperty("User-Agent", mdeviceModel + ' '+ mdeviceVersion + ' ' + mdeviceOS + ' ' + "MezzoSDKVer=1.0");
		    			connection.setConnectTimeout(mConnectTimeOut);
		    			connection.setReadTimeout(mReadTimeOut);   
		    			// Opening the input stream is what actually sends the GET; the stream is
		    			// closed without reading the response.
		    			connection.getInputStream().close();
    				}catch (Exception e) {
    				}	    			 
    			}
	        });
    	    t.start();
        }        
      }
      
      /**
       * Fills in the model and OS release used in the click report's User-Agent.
       */
      private void GetDeviceInfo()
	  {
 		mdeviceVersion = android.os.Build.VERSION.RELEASE;
 		mdeviceModel = android.os.Build.MODEL;
	}
      
      /**
       * Shows JavaScript alert and confirm as native dialogs. Each handler returns true to tell
       * the WebView the dialog is handled here, so the page's script waits until the JsResult is
       * confirmed or cancelled.
       */
      public class MyWebChromeClient extends WebChromeClient  {  
    	  
    	  
    	  @Override
          public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    		  
              // OK confirms and cancelling the dialog cancels, so the waiting script is released
              // either way.
              new AlertDialog.Builder(view.getContext())
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, 
                          new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          result.confirm();
                      }
                  })
                  .setOnCancelListener(new DialogInterface.OnCancelListener() {
                      public void onCancel(DialogInterface dialog) {
                          result.cancel();
                      }
                  })
                  .setCancelable(true)
                  .create()
                  .show();

              return true;
          } 
    	  @Override
          public boolean onJsConfirm(WebView view, String url, String message,
                     final JsResult result) {
              // OK confirms, so confirm() returns true in the page. The Cancel button and
              // cancelling the dialog both cancel, so confirm() returns false.
              new AlertDialog.Builder(view.getContext())
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, 
                                     new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          result.confirm();
                      }
                  })
                  .setNegativeButton(android.R.string.cancel,
                          new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) { 
                          result.cancel();
                      }
                  })
                  .setOnCancelListener(new DialogInterface.OnCancelListener() {
                      public void onCancel(DialogInterface dialog) {
                          result.cancel();
                      }
                  })
                  .create()
                  .show();
              return true;
                }	  
    	  
      }
      
      /**
       * Opens a URL in an external browser app; a null or empty URL does nothing. It tries the
       * launch intents of two fixed browser packages in order. If neither is installed, it falls
       * back to apps that resolve a browsable VIEW intent for the URL. Each launch intent is
       * rewritten into a VIEW of the URL before it is started.
       */
      private void StartBrowserAdvertise(String url)
      {  
    	  if ( url != null ){
    		  if ( url.length() > 0 ){
    			  Intent intent = null;
    			  intent = getPackageManager().getLaunchIntentForPackage("com.android.browser");
    			  if (intent != null){
    				  intent.setAction(Intent.ACTION_VIEW); 
    				  intent.addCategory(Intent.CATEGORY_BROWSABLE);
    				  intent.setData(Uri.parse(url));
    				  startActivity(intent);
    			  }else{
    				  intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
    				  if (intent != null){
        				  intent.setAction(Intent.ACTION_VIEW); 
        				  intent.addCategory(Intent.CATEGORY_BROWSABLE);
        				  intent.setData(Uri.parse(url));
        				  startActivity(intent);
    				  }else{
    					  // No stock browser: pick among the apps that can handle the URL, ordered by install file time
    					  Map<String, Long> mPackages = new HashMap<String, Long>();
    					  PackageManager pm = getPackageManager();
    					  
    					  Intent bwintent = new Intent();
	    				  bwintent.setAction(Intent.ACTION_VIEW);
	    				  bwintent.addCategory(Intent.CATEGORY_BROWSABLE);
	    				  bwintent.setData(Uri.parse(url));
	    				  
						  List<ResolveInfo> mResolver = pm.queryIntentActivities(bwintent, 0);  					  
    					  if ( mResolver.size() > 0 )
    					  {
						 	// Entries are keyed by package name, so several matching activities
						 	// from one app become a single entry. An app whose info cannot be
						 	// found gets Long.MAX_VALUE, so it sorts last.
						 	for (ResolveInfo reInfo : mResolver) {
						 		String pkgName = reInfo.activityInfo.applicationInfo.packageName;
	                            try {
	                                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
	                                String publicSourceDir = ai.sourceDir;
	                                File file = new File(publicSourceDir);
	                                Long count = file.lastModified();                               
	                                mPackages.put(pkgName, count);
	                            } catch (PackageManager.NameNotFoundException e) {
	                            	mPackages.put(pkgName, Long.MAX_VALUE);
	                            }
						 	}
					  	  }
    					  if (mPackages.size() > 0)
    				      {
    						  // Tries packages oldest file time first, starts the first one that
    						  // has a launch intent and stops; if none has one, nothing opens.
    						  List mSortkey = sortByValue(mPackages);
    						  String mStartPName = null;
    						  for ( int i = 0; i < mSortkey.size(); i ++ ){
    							  mStartPName = (String)mSortkey.get(i);
    							  if (mStartPName != null){
    								  if (mStartPName.length() > 0){
									     Intent istart = getPackageManager().getLaunchIntentForPackage(mStartPName);
									     if ( istart != null ) {
									    	 istart.setAction(Intent.ACTION_VIEW); 
									    	 istart.addCategory(Intent.CATEGORY_BROWSABLE);
									    	 istart.setData(Uri.parse(url));
										     startActivity(istart);
										     break; 
									     }
    						          }
    						      }
    						  }
					      } 
    				  }
    			  }
    		  }
    	  } 
      }
      
      /**
       * Returns the map's keys sorted by ascending value using the value's compareTo, leaving the
       * map unchanged. Keys whose left-hand value is not Comparable compare as equal and keep
       * their key-set order, because the sort is stable. Example: {a=300, b=100, c=Long.MAX_VALUE}
       * gives [b, a, c].
       */
      public static List sortByValue(Map map) {  
          List list = new ArrayList();
          list.addAll(map.keySet()); 
          Collections.sort(list, new Comparator() { 
              public int compare(Object l, Object r) { 
                  Object lv = map.get(l);
                  Object rv = map.get(r); 
                  int result = 0;
                  if(lv == null){
                	  result = rv != null?1:0;
                  }
                  else{
                      if(lv instanceof Comparable){
                    	  result = ((Comparable)lv).compareTo(rv); 
                      }
                  }
                  return result;
              } 
          }); 
          return list; 
      } 
    		     
        
    
     
        /**
         * Created with the instance, before onCreate runs, so onCreate can either register it or
         * null it. On ACTION_FINISH it unregisters itself first and then finishes, and finish then
         * sees the null field and skips unregistering.
         */
        private BroadcastReceiver FinishReceiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			unregisterFinishReceiver();
    			finish();
    		}
    	};
     
       
        
        /**
         * Animation resource ids from the launching intent; they stay 0 in single mode because
         * onCreate reads them only in paged mode.
         */
        private int resID_slide_in_right;
        private int resID_slide_out_right;
        private int resID_slide_in_left;
        private int resID_slide_out_left; 
        
    	private ImageView btn_close;
    	private ImageView btn_prev;
    	private ImageView btn_next;
    	private WebView myWebView;
    	  
    	private String m_strURL  = "";
    	/**
    	 * 0 means single-page mode; any other value turns on the arrows, swipes, the finish
    	 * receiver and slide animations.
    	 */
    	private int m_type = 0;
    	/**
    	 * Start of the current touch, set on ACTION_DOWN; only the X value is compared on
    	 * ACTION_UP.
    	 */
    	public float m_fFirstX = 0;
    	public float m_fFirstY = 0;
    	/**
    	 * Base address for click reports; SendClickInfoToServer appends its path and query to it
    	 * directly.
    	 */
    	final private String URL_CLICK = "http://clicks.example/sdkclk";
    	
    	private Handler m_Handler;
    	   
    	private String mdeviceVersion = "";
        private String mdeviceModel = "";
        private String mdeviceOS = "Android OS";
        
        /**
         * Timeouts for the click report, in milliseconds.
         */
        private int mConnectTimeOut    = 4000;
    	private int mReadTimeOut       = 3000;
      
    	public static final int TOUCH_DIRECTION_NONE   = 0x0000;
    	public static final int TOUCH_DIRECTION_TOP    = 0x0001;
    	public static final int TOUCH_DIRECTION_LEFT   = 0x0002;
    	public static final int TOUCH_DIRECTION_RIGHT  = 0x0003;
    	public static final int TOUCH_DIRECTION_BOTTOM = 0x0004;
    	
    	/**
    	 * Minimum horizontal travel, in touch pixels, for a release to count as a swipe rather
    	 * than a tap.
    	 */
    	private final int  GAP_SIZE   = 50;
    	/**
    	 * bNext picks the entering animation. bTNext records the last direction chosen (true means
    	 * next) and picks the exit animation. bExist marks a back press in paged mode, which
    	 * forces the right-hand exit pair.
    	 */
    	private boolean bNext = true;
    	private boolean bTNext = true;
    	private boolean bExist = false;
    	private NetWork network = null;
     
    	/**
    	 * Identifiers from the launching intent that are joined into the click report path.
    	 */
    	private String m_windowID = "interstitial";
        private String m_appID = "";
        private String m_cmpNo = "";
        private String m_adsNo = "";
        private String m_imgNo = "";
        
    	
    	/**
    	 * FLICKER carries each user action in its "opr_type" extra; FINISH is the action this
    	 * activity listens for in paged mode.
    	 */
    	private final static class define_intent
    	{ 
	    	public final static String ACTION_FLICKER_ICON = "com.dorretec.android.action.FLICKER";
	    	public final static String ACTION_FINISH = "com.dorretec.android.action.FINISH";
     	}
     	
    	/**
    	 * Values sent as "opr_type": RIGHT means next and LEFT means prev. TOUCH_NONE is only the
    	 * starting value in onTouch and is never broadcast, so its shared 0 with TOUCH_CLICK never
    	 * reaches a receiver.
    	 */
    	private final static class TouchListener
    	{
    		public final static int TOUCH_NONE   = 0x00;
    		public final static int TOUCH_CLICK  = 0x00;
    		public final static int TOUCH_RIGHT  = 0x01;
    		public final static int TOUCH_LEFT   = 0x02;
    		public final static int TOUCH_CLOSE  = 0x03;
    		public final static int TOUCH_EXIT   = 0x05;
    	}
    	  
	}
