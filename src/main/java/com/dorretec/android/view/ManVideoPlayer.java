/*
 * A RelativeLayout that asks an ad server for a video ad, plays it on a SurfaceView with overlay
 * controls, and reports each outcome to a listener as an int code. The flow starts with initalize,
 * which stores the ids. showAd then gathers device info and starts a background request. On
 * success, the main-thread handler runs initView, which builds the child views and registers the
 * surface callback. surfaceCreated calls playVideo, and playback starts once both onPrepared and
 * onVideoSizeChanged have fired. Clicks, incoming calls and completion set the shared reason code
 * m_nResonCode. Removing the view from its parent triggers the final tracking request and teardown
 * in onDetachedFromWindow.
 */
package com.dorretec.android.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorretec.android.network.NetWork;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONObject;

public class ManVideoPlayer extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback{
	/**
	 * Codes at zero and above go to onManPlayerReceive: SUCCESS means ad info arrived, and the
	 * others give the reason playback ended.
	 */
	public final static int MAN_PLAYER_SUCCESS = 0;
	public final static int MAN_PLAYER_COMPLETE = 1;
	public final static int MAN_PLAYER_SKIP = 2;
	public final static int MAN_PLAYER_ADCLICK = 3;
	public final static int MAN_PLAYER_INCOMING_CALL = 4;
	public final static int MAN_PLAYER_DESTORY = 5;
	/**
	 * Default reason until a click, an incoming call or completion overwrites m_nResonCode.
	 */
	public final static int MAN_PLAYER_FINISH_OTHER_REASON = -1;

	//Error Message
	public final static int MAN_ETC_ERROR = -800;  	//etc
	public final static int MAN_ID_NO_AD = -700;		//해당 id에 송출할 광고가 존재하지 않음.
	public final static int MAN_ID_BAD = -600;		//해당 window id는 등록된 id가 아님.
	public final static int MAN_WINDOW_ID_ERROR = -500;		//해당 window id 관련 오류
	public final static int MAN_APP_ID_ERROR = -400;		//해당 app id 관련 오류
	public final static int MAN_API_TYPE_ERROR = -300;		//API type 잘못되었을 경우
	public final static int MAN_SERVER_ERROR = -200;		//서버로 부터 응담이 없을때
	public final static int NETWORK_ERROR = -100;		//network not connected

	/**
	 * Consumed by arrangeVideo to size the surface; MODE_WIDE is the default held in mScreenMode.
	 */
	public final static int MODE_NORMAL = 0; 	// original 4:3 mode
	public final static int MODE_WIDE = 1;     	// 16:9 mode
	public final static int MODE_STRETCH = 2;  	// full screen mode
	public final static int MODE_ORIGNAL = 3;	//original movie size mode

    // Context
    private Context mContext;
    // Man Player Listner
	private ManVideoPlayerListener mManPlayerListner = null;
	//Media Player Error Listner
	private ManVideoPlayerErrorListener mManPlayerErrorListner = null;
    // URL
    private final String URL_VIDEO = "http://adserver.example/movie.ad";
    
    // Element
    private SurfaceHolder holder;
    private SurfaceView mPreview;
    private MediaPlayer mMediaPlayer;
    private ProgressBar progressbar_buffer;
    /**
     * All three handlers bind to the thread that constructs the view. handler carries listener
     * callbacks and initView off the network thread, handler_surface runs arrangeVideo, and
     * mtHandler schedules the first countdown tick.
     */
    private Handler handler = new Handler();
    private Handler handler_surface = new Handler();
    private Handler mtHandler = new Handler();
	// view
	private LinearLayout mcount_layout;
	private ImageView m_imgLogo;
	private ImageView m_left_adClick;
	// Media Player
    private boolean mIsPrepared = false;	
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Playback needs both this and mIsVideoReadyToBePlayed; whichever callback sets the second one
     * starts the video.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private int mScreenMode = MODE_WIDE;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	// telephony manager
	private TelephonyManager tm;
	/**
	 * Created once in initView and reused for later ads; finalize unregisters it.
	 */
	private MyPhoneStateListener phoneStateListener;
    // Device Info
    private String mdeviceVersion="";
    private String mdeviceModel = "";
    private String mdeviceOS = "Android OS";
    private String m_strOsversion = null;
    private String m_strDeviceID = null;
    /**
     * Sent as the "os" query parameter of the ad-info request.
     */
    private final String m_strOS ="3";
    private int mdensity= 0;
	// API and AD
    private String mWindowID="";
    private String mAppID="";
    private String mVersion = "";
    private String mCmp_no = "";
    private String mAds_no = "";
    private String mImg_no = "";
    /**
     * movie_api from the server with the screen width and height appended, used as the MediaPlayer
     * data source.
     */
    private String mVideoURI="";
    private String mClickURI="";
    /**
     * Landing page opened by gorandingPage when the click image or the logo is tapped.
     */
    private String mRanding_url="";
    /**
     * Tracking URLs from the server: imps and tnt are hit at playback start, view on completion,
     * and sec on detach with the seconds watched.
     */
    private String mImps_api = "";
    private String mView_api = "";
    private String mSec_api = "";
    private String mTnt_api= "";
    
    private String mClickType="";
    /**
     * Icon URL picked by screen density in SendRequestVideoInfo and downloaded by
     * getLogoIconImage.
     */
    private String mLogoImgPath="";
    /**
     * Written by the logo download thread; while it is null, taps on the logo are ignored.
     */
    private Drawable adLogoIcon=null;
    /**
     * Raw "skip" value from the server; startVideoPlayback parses it into m_nlimtSec.
     */
    private String m_limitSecond="";
	// Set
    private boolean mbSkipStatus =false;
    /**
     * Makes sure view_api is sent at most once per playback; doCleanUp resets it.
     */
    private boolean mbCheckRequestViewAPI=false;
    /**
     * Stops startVideoPlayback from running twice, since both onPrepared and onVideoSizeChanged
     * can call it.
     */
    private boolean mbStartMediaPlay=false;
    private boolean mbTouchMode=false;
    /**
     * Last reason the ad ended. onDetachedFromWindow reads it to decide the sec report, and
     * onResume passes it to the listener.
     */
    private int m_nResonCode = MAN_PLAYER_FINISH_OTHER_REASON;
    private NetWork network = null;

    
    public ManVideoPlayer(Context context) {
        super(context);
        mContext = context;
        // NetWork only supplies the connectivity check done in showAd.
        network = new NetWork(mContext);
    }

    public ManVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        network = new NetWork(mContext);
    }
    
	/**
	 * Consumes every touch so that input does not reach views beneath the ad; the child click
	 * listeners still receive their own taps.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

    /**
     * Stores the ids only when both are non-empty. Otherwise the earlier ids are kept and
     * MAN_APP_ID_ERROR is reported, which reaches a listener only if one was set beforehand.
     */
    public void initalize(String appId, String winId)
    {
    	String resultAppId = appId;
    	String resultWinId = winId;
    	if(resultAppId != null && resultAppId.length() > 0 && resultWinId != null && resultWinId.length() > 0) 
    	{
            mWindowID=resultWinId;
            mAppID = resultAppId;
    	}
    	else{
			if(mManPlayerListner != null) {
				this.mManPlayerListner.onManPlayerReceive(this ,MAN_APP_ID_ERROR);
			}

    	}
    }

    /**
     * Entry point for showing an ad. It tears down any running player, checks the ids and the
     * network, and then starts the asynchronous ad-info request.
     */
    public void showAd() {
    	if(mMediaPlayer != null) {
    		// Called directly here, not left to the garbage collector: it releases the old player
    		// and stops listening for calls before a new ad is loaded.
    		finalize();
    	}
        if(mAppID != null && mAppID.length()  > 0 && mWindowID != null && mWindowID.length()  > 0) {
        	// check network
            if (network.IsNetWorkConnected() == true){	
           	 	// Must come before the request, because the request reads m_strDeviceID and the
           	 	// User-Agent fields that this fills.
           	 	GetDeviceInfo();
           	 	SendRequestVideoInfo(mAppID, mWindowID);
            }
            else {
      			if(mManPlayerListner != null) {
    				this.mManPlayerListner.onManPlayerReceive(this ,NETWORK_ERROR);
    			}
            }
        }
		else{
			if(mManPlayerListner != null) {
				this.mManPlayerListner.onManPlayerReceive(this ,MAN_APP_ID_ERROR);
			}

    	}
    }

    /**
     * Shared teardown used by showAd and onDetachedFromWindow. It releases the player, resets the
     * playback flags, stops the countdown and unregisters the call-state listener.
     */
    protected void finalize() {
    	releaseMediaPlayer();
    	doCleanUp();
		
    	if(tm != null && this.phoneStateListener != null)
    	{
    		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    	}
    }
    
    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setManVideoPlayerListner(ManVideoPlayerListener l)
    {
    	if(l != null) {
    		this.mManPlayerListner = l;
		}    	
    }
 
    public void setManVideoPlayerErrorListner(ManVideoPlayerErrorListener l)
    {
    	if(l != null) {
    		this.mManPlayerErrorListner = l;
		}    	
    }
    
    /**
     * Runs on the main thread, posted from SendRequestVideoInfo after a successful response. It
     * builds one black container holding the surface, click image, logo, countdown and progress
     * spinner.
     */
    public void initView() {    	
        // Layout (a previous ad's layout goes first)
        if(mPreview != null) removeView((View) mPreview.getParent());
        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.BLACK);

        // SurfaceView
        mPreview = new SurfaceView(mContext);
        RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams( 
		 		RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        surfaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder = mPreview.getHolder();
        // With this callback registered, surfaceCreated fires once the surface exists, and that
        // starts playVideo.
        holder.addCallback(this);
        // Push-buffer surfaces are required for MediaPlayer output on older Android versions and
        // are ignored on newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPreview.setFocusable(true);
        mPreview.setFocusableInTouchMode(true);
        mPreview.requestFocus();

        // Progressbar
		progressbar_buffer = new ProgressBar(mContext,null, android.R.attr.progressBarStyle);
		RelativeLayout.LayoutParams pbvar_layoutParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbvar_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
		
		// left bottom ad click
        RelativeLayout.LayoutParams adClickParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adClickParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        adClickParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        // Margins are raw pixels from getGapDensty, which already vary with density.
        adClickParams.bottomMargin = getGapDensty(); 
        m_left_adClick= new ImageView(mContext);
        m_left_adClick.setImageDrawable(getDefaultImage());
        // Stays hidden until the playback position passes zero; the ticker in startVideoPlayback
        // then shows it.
        m_left_adClick.setVisibility(View.GONE);
    
		// right top Logo
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(ALIGN_PARENT_TOP, TRUE);
        iconParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        iconParams.topMargin = getGapDensty();
        iconParams.rightMargin = getGapDensty();
		m_imgLogo = new ImageView(mContext);
		m_imgLogo.setImageDrawable(null);
		m_imgLogo.setVisibility(View.GONE);
		m_imgLogo.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v){
				// adLogoIcon is null until the download finishes, so taps on the logo before then
				// neither report a click nor open the landing page.
				if(adLogoIcon != null){
	            	if(mClickURI != null && mClickURI.length() > 0) {
	            		SendRequestAd_Server(mClickURI,true);
	            	}
	            	if(mRanding_url != null && mRanding_url.length() > 0) {
	            		gorandingPage(mRanding_url);
	            	}	
	            	// Only records the reason; playback keeps going until the view is detached.
	            	m_nResonCode = MAN_PLAYER_ADCLICK;
				}
			}
		});
		   
        // count
		mcount_layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams rightbotParams1= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mcount_layout.setLayoutParams(rightbotParams1);
        // The first image shows 5 until the countdown ticker replaces it with the real remaining
        // seconds.
        mcount_layout.setBackgroundDrawable(getCountImage(5));
        mcount_layout.setGravity(Gravity.CENTER);  
        mcount_layout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightbotParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightbotParams.addRule(ALIGN_PARENT_BOTTOM);
        rightbotParams.addRule(ALIGN_PARENT_RIGHT);
        rightbotParams.bottomMargin = getGapDensty();
        rightbotParams.rightMargin = getGapDensty();
        
        layout.setGravity(Gravity.CENTER);
        // Children are added in this order, and later ones draw on top, so the progress spinner
        // sits above the video and the overlays.
        addView(layout);
        layout.addView(mPreview, surfaceLayoutParams);
		layout.addView(m_left_adClick, adClickParams); 
		layout.addView(m_imgLogo, iconParams);
        layout.addView(mcount_layout,rightbotParams);
        layout.addView(progressbar_buffer,pbvar_layoutParams);

		m_left_adClick.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v){
	        	if(mClickURI != null && mClickURI.length() > 0) {
	        		SendRequestAd_Server(mClickURI,true);
	        	}
	        	if(mRanding_url != null && mRanding_url.length() > 0) {
	        		gorandingPage(mRanding_url);
	        	}	
				m_nResonCode = MAN_PLAYER_ADCLICK;
			}
		});
		
		// The skip control works only after the countdown has finished. It reports SKIP before
		// removing the view, and the removal then runs the detach teardown.
		mcount_layout.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v){
				if(mbSkipStatus) {
					if(mManPlayerListner != null) {
						mManPlayerListner.onManPlayerReceive(ManVideoPlayer.this, MAN_PLAYER_SKIP);
	        		}
					selfDestoryPlayer();
				}
			}
		});
		
		// telephony manager
		if(phoneStateListener == null)
			phoneStateListener = new MyPhoneStateListener();
		tm =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		// Call-state changes reach MyPhoneStateListener from here until finalize switches
		// listening off with LISTEN_NONE.
		tm.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		
		// The server response sets mLogoImgPath before initView is posted, so the logo download
		// starts along with the views.
		if(mLogoImgPath != null && mLogoImgPath.length() > 0) {
          	getLogoIconImage(mLogoImgPath);
		}
    }

	
    /**
     * Only records an incoming call as the end reason; it does not pause or stop playback itself.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
    	  @Override
    	  public void onCallStateChanged(int state, String incomingNumber) {
    	    if (state == TelephonyManager.CALL_STATE_RINGING) {
    	    	m_nResonCode = MAN_PLAYER_INCOMING_CALL;
    	    }
    	  }
    	}
    
    /**
     * Before teardown, reports seconds watched to sec_api unless the video completed. After a
     * click the report is sent only under 15 s; for example, a click at 7900 ms sends "&sec=7",
     * and a click at 20 s sends nothing. Other reasons always report.
     */
    @Override
    protected void onDetachedFromWindow() {
 
    	if(mSec_api != null && mSec_api.length() > 0 && mMediaPlayer != null) 
    	{	
    	   int lSec = 0;
    	   if (mMediaPlayer != null)
			{
				int nCurPosition= mMediaPlayer.getCurrentPosition();
				// Integer division truncates to whole seconds, so 14999 ms becomes 14.
				lSec = nCurPosition / 1000;   
			}
 
    	   if(m_nResonCode == MAN_PLAYER_ADCLICK)
    	   {
    		   if(lSec < 15){
					String req_url = mSec_api+"&sec="+lSec;
					SendRequestAd_Server(req_url,true);
				}
    	   }
    	   else if(m_nResonCode== MAN_PLAYER_COMPLETE)
    	   {
    		   
    	   }
    	   else{
				String req_url = mSec_api+"&sec="+lSec;
				SendRequestAd_Server(req_url,true);  		   
    	   }  
    	}
    	
		// Releases the player and listeners first, then recycles the overlay bitmaps, then lets
		// the base class finish detaching.
		finalize();	
		finalizeimage();
		super.onDetachedFromWindow();
    }
    
    /**
     * Recycles the countdown background and the bitmaps of both image views; none of these views
     * may be drawn again afterwards.
     */
    private void finalizeimage() {
		
		if(mcount_layout != null) {
	    	Drawable background = mcount_layout.getBackground();
	    	if (background != null) {
	    	    if (background instanceof BitmapDrawable) {
	    	    	Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
	    	    	 if(bitmap != null) {
	    	    		bitmap.recycle();  
	    	    	 }
	    	    }
	    	    // Detaches the drawable from its view so that the view is not held through the
	    	    // callback.
	    	    background.setCallback(null);
	    	}
		}
		
		if(m_left_adClick != null) {
			recycleBitmap(m_left_adClick);
		}
   	    
		if(m_imgLogo != null) {
			recycleBitmap(m_imgLogo);
		}

    }
    
    /**
     * Returns the MD5 of the device id set by GetDeviceInfo; it is null if showAd has not run yet.
     */
    private String GetDeviceSerialNumber() {
		return m_strDeviceID;
	}

	/**
	 * Runs on a new thread. It sends GET URL_VIDEO + "/" + appNum + windowID +
	 * "?device=<hash>&os=3"; the two ids are joined with no separator, so app "A1" and window "W2"
	 * give "/A1W2". Results reach the listener through handler on the main thread.
	 */
	private void SendRequestVideoInfo(final String appNum, final String windowID) {
		Thread thread = new Thread() {
		    public void run() 
		    {				
		    	try {		    		
		    		String dev = GetDeviceSerialNumber(); 	
		    		StringBuilder jsondata = new StringBuilder(); 		
		    		String strPart ="";							
		    		strPart += "/"+appNum+windowID+"?device="+dev+"&os="+ m_strOS; 
		    		URL serverURL = new URL(URL_VIDEO + strPart);
		    		HttpURLConnection connection = (HttpURLConnection) serverURL.openConnection();
					if (connection != null) {
						connection.setRequestProperty("User-Agent", mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS +" MezzoSDKVer=1.0");
						// A connect or read time-out over 5000 ms throws, and the outer catch
						// reports MAN_SERVER_ERROR.
						connection.setConnectTimeout(5000);
						connection.setReadTimeout(5000);
						int resCode = connection.getResponseCode();
						if (resCode == HttpURLConnection.HTTP_OK) {
							InputStreamReader tmp = new InputStreamReader(connection.getInputStream());
							BufferedReader reader = new BufferedReader(tmp);
							String str;  
							while((str = reader.readLine()) != null){
								// Lines are rejoined with "\n", so the whole body parses as one
								// JSON text.
								jsondata.append(str + "\n");  
							}

							if (reader != null) {
								reader.close();
							}

							String json_data = jsondata.toString();  
							jsondata.delete(0, jsondata.length()); 

							// An empty body produces no callback of any kind.
							if(json_data.length() > 0 )
							{
								try {
									JSONObject object = new JSONObject(json_data);
		                    	    
	                    	    	String erro_code = "";
	                    	    	// getString throws when a key is missing, both here and for
	                    	    	// every field in the success branch, and the inner catch turns
	                    	    	// that into MAN_SERVER_ERROR.
	                    	    	erro_code = object.getString("error_code");
	                    	    	
	                    	    	if(erro_code != null && erro_code.length() > 0) {
	                    	    		// "0" is the success code; any other non-empty value goes
	                    	    		// to the error mapping below.
	                    	    		if(erro_code.equalsIgnoreCase("0")) {
	                            	    	mVersion = object.getString("version");
	                            	    	mCmp_no = object.getString("cmp_no");
	                            	    	mAds_no = object.getString("ads_no");
	                            	    	mImg_no = object.getString("img_no");
	                            	    	mVideoURI = object.getString("movie_api");
	                            	    	mClickURI = object.getString("click_api");
	                            	    	mRanding_url = object.getString("randing_url");
	                            	    	mImps_api = object.getString("imps_api");
	                            	    	mView_api = object.getString("view_api");
	                            	    	mSec_api = object.getString("sec_api");
	                            	    	mTnt_api = object.getString("tnt_api");
	                            	    	mClickType = object.getString("click_action_type");
	                            	    	m_limitSecond = object.getString("skip");
	                            			mdensity = mContext.getResources().getDisplayMetrics().densityDpi;

	                            			// Low, medium and high densities get small_icon,
	                            			// xxhigh gets hd_icon, and xhigh, tv and any other
	                            			// density get big_icon.
	                            			switch (mdensity) {
	                            			case DisplayMetrics.DENSITY_LOW: //120                 
	                            				mLogoImgPath = object.getString("small_icon");
	                            				break;
	                            				
	                            			case DisplayMetrics.DENSITY_MEDIUM: //160
	                            				mLogoImgPath = object.getString("small_icon");
	                            				break;
	                            				
	                            			case DisplayMetrics.DENSITY_HIGH: //240
	                            				mLogoImgPath = object.getString("small_icon");
	                            				break;                           				
	                            				
	                            			case DisplayMetrics.DENSITY_XHIGH: //320
	                            				mLogoImgPath = object.getString("big_icon");
	                            				break;     
	                            				
	                            			case DisplayMetrics.DENSITY_XXHIGH: //480
	                            				mLogoImgPath = object.getString("hd_icon");
	                            				break;			
	                            				
	                            			case DisplayMetrics.DENSITY_TV: //213
	                            				mLogoImgPath = object.getString("big_icon");
	                            				break;								
	                            				
	                            			default:
	                            				mLogoImgPath = object.getString("big_icon");
	                            				break;
	                            			}                
			
			                				// An empty movie_api ends the flow silently: no
			                				// listener call and no views.
			                				if(mVideoURI != null && mVideoURI.length() >0) {	
			                				    Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			                				    if(display != null ) {
			                				    	int width = display.getWidth();
			                				    	int height = display.getHeight();
			                				    	
			                    					// Pixel sizes are appended with no separator before
			                    					// the width. A 1080x1920 display turns ".../movie/"
			                    					// into ".../movie/1080/1920".
			                    					mVideoURI = mVideoURI + width +"/"+height;
			                				    }
			                				    // initView creates views, so it runs on the main
			                				    // thread. The listener hears SUCCESS before the
			                				    // views exist.
			                				    handler.post(new Runnable (){
		                							public void run(){
				                					   if(mManPlayerListner != null) {
					                						mManPlayerListner.onManPlayerReceive(ManVideoPlayer.this, MAN_PLAYER_SUCCESS);
				                					   }
		                							   initView();
			
		                							} }); 	
			                				}
	                    	    		}
	                    	    		else 
	                    	    		{
	                    	    			// Each branch checks the listener first, because
	                    	    			// postPlayerReceive dereferences it without a check.
	                    	    			if(erro_code.equalsIgnoreCase("1")){
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_API_TYPE_ERROR);
												}	
	                    	    			}
	                    	    			else if(erro_code.equalsIgnoreCase("2")){
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_APP_ID_ERROR);
												}	
	                    	    			}
	                    	    			else if(erro_code.equalsIgnoreCase("3")){
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_WINDOW_ID_ERROR);
												}	
	                    	    			}
	                    	    			else if(erro_code.equalsIgnoreCase("4")){
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_ID_BAD);
												}	
	                    	    			}
	                    	    			else if(erro_code.equalsIgnoreCase("5")){
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_ID_NO_AD);
												}	
	                    	    			}		
											else{
												if(mManPlayerListner != null) {
													postPlayerReceive(MAN_SERVER_ERROR);
												}
											}
	                    	    		}
									}else
										{
											if(mManPlayerListner != null) {
												postPlayerReceive(MAN_SERVER_ERROR);
											}
										}

								} catch (Exception e) {
									if(mManPlayerListner != null) {
										postPlayerReceive(MAN_SERVER_ERROR);
									}
								}
							}
						}
						else
						{
							if(mManPlayerListner != null) {
								postPlayerReceive(MAN_SERVER_ERROR);
							}
						}
						connection.disconnect();
					}

				} catch (Exception e) {
					if(mManPlayerListner != null) {
						postPlayerReceive(MAN_SERVER_ERROR);
					}
				}
			}
       };
       thread.start();
	}

	/**
	 * Delivers code to the listener on the main thread; callers must have checked that
	 * mManPlayerListner is non-null.
	 */
	private void postPlayerReceive(final int code) {
		handler.post(new Runnable() {
			public void run() {
				mManPlayerListner.onManPlayerReceive(ManVideoPlayer.this, code);
			}
		});
	}
 	
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Posting arrangeVideo lets it run after this layout pass, once getWidth and getHeight return
     * the new size.
     */
    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) 
    {
    	super.onSizeChanged(w, h, oldw, oldh);
		if(holder != null && mMediaPlayer != null)
		{
			handler_surface.post(new Runnable() {
				public void run() {
					arrangeVideo();
				}
			});
		}
    }
    
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }
    
    /**
     * The mMediaPlayer == null check keeps a re-created surface from starting a second player.
     */
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if(surfaceholder != null && mMediaPlayer == null)
        	playVideo();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
    
    /**
     * Zero sizes mean the size is not known yet; only a real size marks it known.
     */
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
        if (width == 0 || height == 0)
            return;
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && !mbStartMediaPlay) 
        	startVideoPlayback();
    }

    /**
     * Playback may still wait here for a non-zero video size from onVideoSizeChanged.
     */
    public void onPrepared(MediaPlayer mediaplayer) {
        mIsPrepared = true;
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown && !mbStartMediaPlay) 
        	startVideoPlayback();
    }
    
    /**
     * Marks completion, sends view_api once, notifies the listener and removes the view. Because
     * the reason is COMPLETE, onDetachedFromWindow skips the sec report.
     */
    public void onCompletion(MediaPlayer mp) {
		m_nResonCode = MAN_PLAYER_COMPLETE;
        if(mp != null){
        	if(mView_api != null && mView_api.length() > 0) {
        		if(!mbCheckRequestViewAPI) {
        			mbCheckRequestViewAPI=true;
		    		SendRequestAd_Server(mView_api,true);
        		}
        	}
        }        
	
		if(mManPlayerListner != null)
        	mManPlayerListner.onManPlayerReceive(this, MAN_PLAYER_COMPLETE);		

    	selfDestoryPlayer();    	
    }

    /**
     * Forwards the raw MediaPlayer error to the error listener and removes the view, which tears
     * the player down on detach.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
		if(mManPlayerErrorListner != null)
		{
        	mManPlayerErrorListner.onError(mp, what, extra);		
		}
        selfDestoryPlayer();
        return false;
    }
    
    /**
     * Calls reset before release and then nulls the field, so later checks see that there is no
     * player. Exceptions are only printed, so teardown continues.
     */
    private void releaseMediaPlayer() {
    	try {
	        if (mMediaPlayer != null) {
	            mMediaPlayer.reset();
	            mMediaPlayer.release();
	            mMediaPlayer = null;
	        }
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Clears the per-playback state so that the next ad starts with skip disabled, view_api unsent
     * and no size known. It also cancels the ticker posted through mPreview.
     */
    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
        mbStartMediaPlay = false;
        mbSkipStatus = false;
        mbCheckRequestViewAPI = false;
        if(mPreview != null) {
        	mPreview.removeCallbacks(mRunnable);
        }
    }
    
	/**
	 * The countdown or overlay ticker; each run reposts itself through mPreview until its stop
	 * condition is met.
	 */
	private Runnable mRunnable;
	/**
	 * Seconds that must play before skipping is allowed; 0 means there is no countdown.
	 */
	public int m_nlimtSec = 0;
	public int m_nRemainCount=-1;
	/**
	 * Called from onPrepared or onVideoSizeChanged once both flags are set. It hides the spinner,
	 * sizes the surface, starts the player, fires the start tracking requests and launches a
	 * ticker.
	 */
	private void startVideoPlayback() {
		if(progressbar_buffer != null) {
			progressbar_buffer.setVisibility(View.GONE);	
		}

		// sync mode and video size change
		setVideoMode(mScreenMode);
		
		mMediaPlayer.start();
		mbStartMediaPlay = true;
		
        if(mImps_api != null && mImps_api.length() > 0) {
    		SendRequestAd_Server(mImps_api,true);
        }
        if(mTnt_api != null && mTnt_api.length() > 0) {
    		// tnt_api is sent without the device parameter.
    		SendRequestAd_Server(mTnt_api,false);
        }
        if(m_limitSecond != null && m_limitSecond.length() > 0) {
        	// The parsed value replaces any earlier limit; an empty value keeps the previous
        	// m_nlimtSec.
        	m_nlimtSec = Integer.parseInt(m_limitSecond);
        }

		// With a skip limit, the ticker drives the countdown image; without one, it only reveals
		// the click image and the logo once playback is under way.
		if(m_nlimtSec > 0) {
		 	mRunnable = new Runnable() {
	 			public void run(){
	 				int mCurrenttime = 0; 
	 				if(mMediaPlayer != null) {
	 					try{
			 				int nCurTime = mMediaPlayer.getCurrentPosition();
				 			mCurrenttime = nCurTime/1000;   
				 			// Overlays appear only once the reported position passes zero, which
				 			// keeps them hidden while the first frames load.
				 			if (nCurTime > 0) {
				 				mcount_layout.setVisibility(View.VISIBLE);
				 				m_left_adClick.setVisibility(View.VISIBLE);
				 				m_imgLogo.setVisibility(View.VISIBLE);
				 			}
				 			
				 			// Example with a limit of 5: 2300 ms gives 2 s and shows count 3,
				 			// while 5000 ms gives 5 s, which enables skip, shows the skip image
				 			// and stops ticking.
				 			if(mCurrenttime >= m_nlimtSec ) {
				 				mbSkipStatus =true;
								if(mcount_layout != null) {
							    	Drawable background = mcount_layout.getBackground();
							    	if (background != null) {
							    	    // The old countdown bitmap is recycled before each
							    	    // replacement, so a new decode happens on every tick.
							    	    if (background instanceof BitmapDrawable) {
							    	    	Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
							    	    	 if(bitmap != null) {
							    	    		bitmap.recycle();  
							    	    	 }
							    	    }
							    	    background.setCallback(null);
							    	}
							    	// -1 selects the skip image in getCountImage.
							    	mcount_layout.setBackgroundDrawable(getCountImage(-1));
								}
								mPreview.removeCallbacks(mRunnable);
					 			return;
						 	}

				 			if(m_nlimtSec > mCurrenttime) {
					 			// Values above 10 fall to getCountImage's default, which shows the
					 			// 10 image.
					 			int nRestTiem =  m_nlimtSec - mCurrenttime;
								if(mcount_layout != null) {
							    	Drawable background = mcount_layout.getBackground();
							    	if (background != null) {
							    	    if (background instanceof BitmapDrawable) {
							    	    	Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
							    	    	 if(bitmap != null) {
							    	    		bitmap.recycle();  
							    	    	 }
							    	    }
							    	    background.setCallback(null);
							    	}
							    	mcount_layout.setBackgroundDrawable(getCountImage(nRestTiem));
								}
				 			}

			 				mPreview.removeCallbacks(mRunnable);
				 			// Later ticks come every 150 ms through the view's handler; the first
				 			// one came from mtHandler after 200 ms.
				 			mPreview.postDelayed(mRunnable, 150);
                        } catch (Exception e)
	 					{
	 					}			 				
	 				}
	 			}
		      };
		      // Queued on mtHandler, but the later repost on mPreview still targets the same
		      // mRunnable.
		      mtHandler.postDelayed(mRunnable, 200);
		}
		else {
		 	mRunnable = new Runnable() {
	 			public void run() {
	 				if(mMediaPlayer != null) {
	 					try
	 					{
			 				int nCurTime = mMediaPlayer.getCurrentPosition();
							if (nCurTime > 0) { 
				 				m_left_adClick.setVisibility(View.VISIBLE);
					 			m_imgLogo.setVisibility(View.VISIBLE);
						 		mPreview.removeCallbacks(mRunnable);
					 			return;
						 	}
			 				// Keeps polling until the position passes zero; the views then become
			 				// visible and the ticker stops.
			 				mPreview.removeCallbacks(mRunnable);
				 			mPreview.postDelayed(mRunnable, 150);
	 					}catch (Exception e)
	 					{
	 					}
	 				}
	 			}
		      };
		      mtHandler.postDelayed(mRunnable, 200);
		}
    }

    /**
     * Needs mVideoURI from the server and holder from initView. Any exception during setup is
     * reported as MAN_ETC_ERROR, and no player callbacks will follow.
     */
    public void playVideo() {
    	if(mVideoURI != null && mVideoURI.length()>0) {
	    	// Resets the flags from any earlier playback before the new player's callbacks can see
	    	// them.
	    	doCleanUp();
	        try { 
	            mIsPrepared = false;
	            mMediaPlayer = new MediaPlayer();
	            mMediaPlayer.setDataSource(mVideoURI);
	            mMediaPlayer.setDisplay(holder);
	            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The listeners are set in the same main-thread call right after this, so they are
				// in place before MediaPlayer posts its prepared and size events back to this
				// thread.
				mMediaPlayer.prepareAsync();
	            mMediaPlayer.setOnBufferingUpdateListener(this);
	            mMediaPlayer.setOnCompletionListener(this);
	            mMediaPlayer.setOnPreparedListener(this);
	            mMediaPlayer.setOnErrorListener(this);
	            mMediaPlayer.setOnVideoSizeChangedListener(this);
	            mMediaPlayer.setScreenOnWhilePlaying(true);
			} catch (Exception e) {
				if(mManPlayerListner != null)
				{
					mManPlayerListner.onManPlayerReceive(this, MAN_ETC_ERROR);
				}
			}
		}
    }
    
	/**
	 * Sizes the surface buffer from the view size and mScreenMode. Because of integer division
	 * before multiplying, w=720 gives 540 in NORMAL and 405 in WIDE, and w=730 in WIDE also gives
	 * 405.
	 */
	public void arrangeVideo(){
		
		if(mMediaPlayer == null)
			return;

		int aw =mMediaPlayer.getVideoWidth();
		int ah = mMediaPlayer.getVideoHeight();
		int w = getWidth();
		int h = getHeight();

		switch(mScreenMode) 
		{
		case MODE_NORMAL:
			aw = w;
			ah = w/4*3; 
			break;
		case MODE_WIDE:
			aw = w;
			ah = w/16*9;
			break;
		case MODE_STRETCH:
			aw = w;
			ah = h;
			break;
		// Keeps the video's own size unless it is larger than the view in both dimensions; then it
		// falls back to full width at a 4:3 height.
		case MODE_ORIGNAL:
			// 원본 사이즈 체크
			if(aw > w && ah > h){
				aw = w;
				ah = w/4*3;
			}
			break;
		default:
			// An unknown mode gives a 0x0 fixed size.
			aw = 0;
			ah = 0;
			break;
		}
		holder.setFixedSize(aw, ah); 
	}
    
	/**
	 * Only records the value.
	 */
	public void setOrientationChange(int mode) {
		this.mOrientation = mode;
	}
	 
	/**
	 * Before a player exists, the mode is only stored and is applied when playback starts; while a
	 * player exists, the resize is posted.
	 */
	public void setVideoMode(int mode) {
		this.mScreenMode = mode;
		if(holder != null && mMediaPlayer != null)
		{
			handler_surface.post(new Runnable() {
				public void run() {
					arrangeVideo();
				}
			});
		}
	}
	
	/**
	 * The hex string comes from BigInteger, so leading zero digits are dropped and the result can
	 * be shorter than 32 characters. It returns null if MD5 is unavailable.
	 */
	public static String getMD5Hash(String input) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes(), 0, input.length());
            md5 = new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } 
        return md5; 
	}
	
	/**
	 * Tries the telephony device id, then ANDROID_ID, then a random UUID. A UUID result differs on
	 * every call, so that device is not recognised across requests.
	 */
	public String getDeviceid(){
		String Deviceid = "";
    	TelephonyManager tm;
    	tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	if(tm != null) {
    		try {
    			Deviceid = tm.getDeviceId();
    		} catch (SecurityException e) {
    			// no phone-state permission: ANDROID_ID below
    		}
		    if(Deviceid != null && Deviceid.length() > 0) {
		    	
		    }
		    else {
		    	Deviceid =  Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    			if(Deviceid != null && Deviceid.length() >0){
    				
    			}
    			else {
    				Deviceid= UUID.randomUUID().toString();
    			}
		    }
    	}
    	else{
    		Deviceid =Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    		if(Deviceid != null && Deviceid.length() >0){
    			
    		}
    		else {
    			Deviceid= UUID.randomUUID().toString();
    		} 
   	}
		return Deviceid;
	}

	/**
	 * Fills the device hash, the OS release and the model that the ad request and tracking
	 * requests use in their URLs and User-Agent.
	 */
	private void GetDeviceInfo() {
        // device serial 
		m_strDeviceID =getDeviceid();      
        m_strDeviceID = getMD5Hash(m_strDeviceID);
        
        // check OS version
    	m_strOsversion =  Build.VERSION.RELEASE;
      	if (m_strOsversion != null)
       	{
      		mdeviceVersion = m_strOsversion;
	       	String tmpOsVersion = m_strOsversion;
	 		if(tmpOsVersion.length() > 3)
	 		{
	 			tmpOsVersion = tmpOsVersion.substring(0,3);
	 		}

       	}
       	
       	//check model     
       	mdeviceModel = Build.MODEL;
	}
	
	/**
	 * Pixel margin for the overlays: 10 for low, medium and high densities, 16 for xhigh, 20 for
	 * xxhigh and 16 for anything else.
	 */
	public int getGapDensty() {
		int nDistance = 10;
		switch (mContext.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW: //120
		       nDistance = 10;
                break;
		case DisplayMetrics.DENSITY_MEDIUM: //160
				nDistance = 10;
				break;
		case DisplayMetrics.DENSITY_HIGH: //240
		       nDistance = 10;
                break;
		case DisplayMetrics.DENSITY_XHIGH: //320
		       nDistance = 16;
                break;
		case DisplayMetrics.DENSITY_XXHIGH: //480
		       nDistance = 20;
                break;
		default:
				nDistance = 16;
                break;                    		
		}
		
		return  nDistance;
	}

	/**
	 * Picks a click-image asset by density and decodes it as if drawn for 160 dpi, scaled to the
	 * device density; on a 320 dpi device that doubles the pixel size. It returns null if opening
	 * or decoding fails.
	 */
	public Drawable getDefaultImage(){
        AssetManager assetManager = mContext.getAssets();
        InputStream is = null;
        BitmapDrawable bd =null;
        try {
			switch (mContext.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW: //120 
				is = assetManager.open("left_adclick_high.png");
				break;
			case DisplayMetrics.DENSITY_MEDIUM: //160
				is = assetManager.open("left_adclick_high.png");
				break;
			case DisplayMetrics.DENSITY_HIGH: //240 
				is = assetManager.open("left_adclick_high.png");
				break;
			case DisplayMetrics.DENSITY_XHIGH: //320
				is = assetManager.open("left_adclick_exhigh.png");
				break;
			case DisplayMetrics.DENSITY_XXHIGH: //480
				is = assetManager.open("left_adclick_exxhigh.png");
				break;
			case DisplayMetrics.DENSITY_TV: //213
				is = assetManager.open("left_adclick_exhigh.png");
				break;				
			default:
				is = assetManager.open("left_adclick_exhigh.png");
				break;
			}
			
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled set, the decoder scales by inTargetDensity / inDensity, so the same
            // asset grows on denser screens.
            options.inDensity = DisplayMetrics.DENSITY_MEDIUM; // scale 전에 기준이 되는 DPI
            options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi; // 디바이스 최대 output DPI
            options.inScaled = true;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            bd = new BitmapDrawable(bmp); 
            is.close();
        } catch (Exception e) {
        }
        return bd;
	}
	
	/**
	 * num 1 to 10 picks that digit image, -1 picks the skip image and any other value picks the 10
	 * image. The density picks the file suffix, and it returns null on failure.
	 */
	public Drawable getCountImage(int num) {
        AssetManager assetManager = mContext.getAssets();
        InputStream is = null;
        BitmapDrawable bd =null;
        try {
			switch (mContext.getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW: //120
				switch (num) {			
				case 1:
					is = assetManager.open("count_1_high.png");
					break;
				case 2:
					is = assetManager.open("count_2_high.png");
					break;
				case 3:
					is = assetManager.open("count_3_high.png");
					break;
				case 4:
					is = assetManager.open("count_4_high.png");
					break;
				case 5:
					is = assetManager.open("count_5_high.png");
					break;
				case 6:
					is = assetManager.open("count_6_high.png");
					break;
				case 7:
					is = assetManager.open("count_7_high.png");
					break;
				case 8:
					is = assetManager.open("count_8_high.png");
					break;
				case 9:
					is = assetManager.open("count_9_high.png");
					break;
				case 10:
					is = assetManager.open("count_10_high.png");
					break;
				case -1:
					is = assetManager.open("count_skip_high.png");
					break;
				default:
					is = assetManager.open("count_10_high.png");
					break;		
				}
				break;
				
			case DisplayMetrics.DENSITY_MEDIUM: //160
				switch (num) {			
				case 1:
					is = assetManager.open("count_1_high.png");
					break;
				case 2:
					is = assetManager.open("count_2_high.png");
					break;
				case 3:
					is = assetManager.open("count_3_high.png");
					break;
				case 4:
					is = assetManager.open("count_4_high.png");
					break;
				case 5:
					is = assetManager.open("count_5_high.png");
					break;
				case 6:
					is = assetManager.open("count_6_high.png");
					break;
				case 7:
					is = assetManager.open("count_7_high.png");
					break;
				case 8:
					is = assetManager.open("count_8_high.png");
					break;
				case 9:
					is = assetManager.open("count_9_high.png");
					break;
				case 10:
					is = assetManager.open("count_10_high.png");
					break;
				case -1:
					is = assetManager.open("count_skip_high.png");
					break;
				default:
					is = assetManager.open("count_10_high.png");
					break;		
				}
				break;				
				
			case DisplayMetrics.DENSITY_HIGH: //240
				switch (num) {			
				case 1:
					is = assetManager.open("count_1_high.png");
					break;
				case 2:
					is = assetManager.open("count_2_high.png");
					break;
				case 3:
					is = assetManager.open("count_3_high.png");
					break;
				case 4:
					is = assetManager.open("count_4_high.png");
					break;
				case 5:
					is = assetManager.open("count_5_high.png");
					break;
				case 6:
					is = assetManager.open("count_6_high.png");
					break;
				case 7:
					is = assetManager.open("count_7_high.png");
					break;
				case 8:
					is = assetManager.open("count_8_high.png");
					break;
				case 9:
					is = assetManager.open("count_9_high.png");
					break;
				case 10:
					is = assetManager.open("count_10_high.png");
					break;
				case -1:
					is = assetManager.open("count_skip_high.png");
					break;
				default:
					is = assetManager.open("count_10_high.png");
					break;		
				}
				break;				
				
			// Sharing the default label, xhigh, tv and any unlisted density use the exhigh files;
			// only xxhigh has its own case below.
			case DisplayMetrics.DENSITY_XHIGH: //320
			default:
				switch (num) {			
				case 1:
					is = assetManager.open("count_1_exhigh.png");
					break;
				case 2:
					is = assetManager.open("count_2_exhigh.png");
					break;
				case 3:
					is = assetManager.open("count_3_exhigh.png");
					break;
				case 4:
					is = assetManager.open("count_4_exhigh.png");
					break;
				case 5:
					is = assetManager.open("count_5_exhigh.png");
					break;
				case 6:
					is = assetManager.open("count_6_exhigh.png");
					break;
				case 7:
					is = assetManager.open("count_7_exhigh.png");
					break;
				case 8:
					is = assetManager.open("count_8_exhigh.png");
					break;
				case 9:
					is = assetManager.open("count_9_exhigh.png");
					break;
				case 10:
					is = assetManager.open("count_10_exhigh.png");
					break;
				case -1:
					is = assetManager.open("count_skip_exhigh.png");
					break;
				default:
					is = assetManager.open("count_10_exhigh.png");
					break;		
				}
				break;	
				
			case DisplayMetrics.DENSITY_XXHIGH: //480
				switch (num) {			
				case 1:
					is = assetManager.open("count_1_exxhigh.png");
					break;
				case 2:
					is = assetManager.open("count_2_exxhigh.png");
					break;
				case 3:
					is = assetManager.open("count_3_exxhigh.png");
					break;
				case 4:
					is = assetManager.open("count_4_exxhigh.png");
					break;
				case 5:
					is = assetManager.open("count_5_exxhigh.png");
					break;
				case 6:
					is = assetManager.open("count_6_exxhigh.png");
					break;
				case 7:
					is = assetManager.open("count_7_exxhigh.png");
					break;
				case 8:
					is = assetManager.open("count_8_exxhigh.png");
					break;
				case 9:
					is = assetManager.open("count_9_exxhigh.png");
					break;
				case 10:
					is = assetManager.open("count_10_exxhigh.png");
					break;
				case -1:
					is = assetManager.open("count_skip_exxhigh.png");
					break;
				default:
					is = assetManager.open("count_10_exxhigh.png");
					break;		
				}
				break;		
			}	
			
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_MEDIUM; // scale 전에 기준이 되는 DPI
            options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi; // 디바이스 최대 output DPI
            options.inScaled = true;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            bd = new BitmapDrawable(bmp);          
            is.close();
        } catch (Exception e) {
        }
        return bd;
	}
	
	/**
	 * Bound to the constructing thread. It lets the download thread hand the logo to m_imgLogo on
	 * the UI thread.
	 */
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_imgLogo.setImageDrawable(adLogoIcon);
			invalidate();
		}
	};
	
	/**
	 * Downloads and decodes the logo on a new thread, scaled like the asset images. It posts to
	 * postHandler only when decoding succeeds, and an empty string starts no download.
	 */
	public void getLogoIconImage(final String urlStr) {
		  if(urlStr.length()>0) {
			  new Thread(new Runnable(){
			
				@Override
				public void run() {
					try {
					InputStream is = null;
					URL imgurl = null;
					Bitmap bitmap = null;
					imgurl = new URL(urlStr);
					is = (InputStream)imgurl.getContent();
			    
			        BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inDensity = DisplayMetrics.DENSITY_MEDIUM; // scale 전에 기준이 되는 DPI
			        options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi; // 디바이스 최대 output DPI
			        options.inScaled = true;
			        bitmap = BitmapFactory.decodeStream(is, null, options);
			        if(bitmap != null) {
						adLogoIcon = new BitmapDrawable(bitmap);
						Message msg = postHandler.obtainMessage();
						postHandler.sendMessage(msg); 
			        }
			        is.close();
					} catch (Exception e) {
						System.out.println(e);
						e.printStackTrace();
					}
				}
	       }).start();
	    }
	}
	
    /**
     * Opens the URL with an ACTION_VIEW intent. When no activity can handle it, nothing happens.
     */
    public void gorandingPage(String randing_url) {

    	if(randing_url != null && randing_url.length() > 0) {
	       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(randing_url));
	       try {
	    	   mContext.startActivity(intent);
	       } catch (ActivityNotFoundException e) {
	       }
    	}
    }

	/**
	 * Fire-and-forget GET on a new thread; when bparam is true, the device hash is appended as
	 * "&device=". Every failure is ignored.
	 */
	public void SendRequestAd_Server(final String strURL, final boolean bparam) {
		
		Thread thread = new Thread() {
		    public void run() 
		    {				
				try {
		    		String device = "";
		    		if(bparam)
		    		{
			    		String dev = GetDeviceSerialNumber();				    
			    		device = "&device="+dev; 
		    		}
		    		
		    		URL serverURL = new URL(strURL+device);
		    		HttpURLConnection connection = (HttpURLConnection) serverURL.openConnection();
		    		
					if (connection != null) {
						connection.setRequestProperty("User-Agent", mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS +" MezzoSDKVer=1.0");
						connection.setConnectTimeout(5000);
						connection.setReadTimeout(5000);
						// Reading the response code makes the request actually go out; the body is
						// never read.
						connection.getResponseCode();
						connection.disconnect();
					}
				} catch (Exception e) 
				{
				}
		}
       };
       thread.start();
	}
	
	/**
	 * Removing the view from its parent triggers onDetachedFromWindow, which sends the sec report
	 * and does all teardown.
	 */
	private void selfDestoryPlayer() {

		if(((ViewGroup) this.getParent() )!= null) 
			((ViewGroup) this.getParent()).removeView(this);
	}
	
	//life cycle methods for managing ownership
	public void onResume() {
		// Hands the host the reason the last ad ended, or FINISH_OTHER_REASON if nothing set one.
		if(mManPlayerListner != null)
		{
			mManPlayerListner.onManPlayerReceive(this ,m_nResonCode);
		}
	}
	
	public void onPause() { 
		// These host lifecycle hooks end the ad only while a player exists; otherwise they do
		// nothing.
		if(mMediaPlayer != null) 
			selfDestoryPlayer();
	}
	
	public void onDestory() { 
	
		if(mMediaPlayer != null)
			selfDestoryPlayer();
	}
	
	public void onBackPressed() {
	
		if(mMediaPlayer != null)
			selfDestoryPlayer();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-fits after a 1000 ms delay rather than at once, so that arrangeVideo reads the
		// post-change view size.
		if(holder != null && mMediaPlayer != null)
		{
			Runnable run = new Runnable() {
				public void run() {
					arrangeVideo();
				}
			};
			handler_surface.postDelayed(run, 1000);
		}
	}
	
	/**
	 * Recycles the view's foreground image from getDrawable, not its background, and detaches it
	 * from the view.
	 */
	private void recycleBitmap(ImageView view) {
		if (view != null) {
	    	Drawable background = view.getDrawable();
	    	if (background != null) {
	    	    if (background instanceof BitmapDrawable) {
	    	    	Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
	    	    	 if(bitmap != null) {
	    	    		bitmap.recycle();  
	    	    	 }
	    	    }
	    	    background.setCallback(null);
	    	}
		}
	}

}
