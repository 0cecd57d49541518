/*
 * Shows a video ad in a view that fetches the ad's description as JSON on a background thread and
 * plays the video with MediaPlayer on a SurfaceView. The caller sets a listener and calls
 * initalize, then showAd, which gathers device info and sends the request; on success, initView is
 * posted to the handler's thread to build the overlays. Once the surface exists, surfaceCreated
 * calls playVideo, and playback starts only after both onPrepared and onVideoSizeChanged have
 * fired. Tracking URLs from the response are hit by short-lived threads at start, on click, on
 * completion and on detach. Completion, error, skip and the host's lifecycle calls remove the view
 * from its parent, so cleanup runs in onDetachedFromWindow; m_nResonCode keeps the end reason for
 * onResume.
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
import android.provider.Settings.Secure;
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

public class ManAfricaVideoPlayer extends RelativeLayout implements 
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnErrorListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener,
MediaPlayer.OnVideoSizeChangedListener,
SurfaceHolder.Callback {
	/**
	 * Base address for the ad request; SendRequestVideoInfo appends "/" + appID + windowID and a
	 * query string with the hashed device ID and OS code.
	 */
	private final String URL_VIDEO = "http://adserver.example/movie.mezzo";
	private boolean                 mIsPrepared = false;
	private MediaPlayer             mMediaPlayer = null;
	/**
	 * Set by onVideoSizeChanged; together with mIsVideoReadyToBePlayed it gates
	 * startVideoPlayback, because the prepared and size callbacks can arrive in either order.
	 */
	private boolean                 mIsVideoSizeKnown = false;
	private boolean                 mIsVideoReadyToBePlayed = false;
	
	private NetWork                 network = null;
	/**
	 * These fields stay empty until a response with error_code "0" fills them from the JSON keys
	 * of the same meaning; each non-empty *_api value is later requested by SendRequestAd_Server.
	 */
	private String                  mVersion="";
	private String                  mCmp_no="";
	private String                  mAds_no="";
	private String                  mImg_no="";
	/**
	 * After a successful response this holds movie_api with the display width, "/" and height
	 * appended, and it is the data source handed to MediaPlayer.
	 */
	private String                  mVideoURI="";
    private String                  mClickURI="";
	private String                  mRanding_url="";
	private String                  mImps_api="";
	private String                  mView_api="";
	private String                  mSec_api="";
	private String                  mTnt_api="";
	private String                  mClickType="";	
	/**
	 * Icon URL picked by screen density from the response; initView starts its download when the
	 * value is non-empty.
	 */
	private String                  mLogoImgPath = "";
	/**
	 * Written by the download thread and shown by postHandler; while it is null, clicks on the
	 * logo do nothing.
	 */
	private Drawable                adLogoIcon = null;
	
	private int                     transCurPosition = -1;
	private ProgressBar             progressbar_buffer = null;	
	/**
	 * Handlers bind to the looper of the thread that constructs the view, so work posted through
	 * them runs on that thread. handler delivers listener callbacks and initView, handler_surface
	 * runs arrangeVideo, and mtHandler schedules the first run of the playback poller.
	 */
	private Handler                 handler = new Handler();
	private Handler                 handler_surface = new Handler();
	private Handler                 mtHandler = new Handler();
	private int                     mOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Mode applied by startVideoPlayback through setVideoMode; callers can change it with
	 * setVideoMode before or during playback.
	 */
	private int                     mScreenMode = MODE_WIDE;
	private int                     mVideoWidth;
    private int                     mVideoHeight;
    private int                     mdensity = 0;
    
    private LinearLayout            mcount_layout = null;
    /**
     * Poller built in startVideoPlayback; after its first run it reposts itself on mPreview every
     * 150 ms until its stop condition. doCleanUp removes it from mPreview's queue.
     */
    private Runnable                mRunnable = null;
    /**
     * Number of seconds before skipping is allowed, parsed from the response's "skip" value; a
     * value of zero or less means no countdown and no skip.
     */
    public  int                     m_nlimtSec = 0;
    public  int                     m_nRemainCount = -1;    
    private String                  m_strOsversion = null;
    /**
     * MD5 hex of the device identifier, set by GetDeviceInfo and sent as the device parameter on
     * every request that asks for it.
     */
    private String                  m_strDeviceID = null;
    private final String            m_strOS = "3"; 
    private Context                 mContext = null;    
    private SurfaceHolder 			holder;
    private SurfaceView 			mPreview;
    private String                  mUserAge="";
    private String                  mUserGender="";
    private String                  mdeviceVersion="";
    private String                  mdeviceModel="";
    private String                  mdeviceOS="Android OS";
    private String                  mWindowID="";
    private String                  mAppID="";
    private String                  m_limitSecond = "";
    /**
     * Becomes true once playback reaches m_nlimtSec seconds; the count badge's click handler acts
     * only when it is set.
     */
    private boolean                 mbSkipStatus = false;
    /**
     * Makes the view_api request fire at most once per playback; doCleanUp clears it.
     */
    private boolean                 mbCheckRequestViewAPI = false;
    /**
     * Set by startVideoPlayback so that the second of the prepared and size callbacks does not
     * start playback again.
     */
    private boolean                 mbStartMediaPlay = false;
    private boolean                 mbTouchMode = false;
    private ImageView               m_imgLogo = null;
    private ImageView               m_left_adClick = null;
    private ManVideoPlayerListener  mManPlayerListner = null;
    private ManVideoPlayerErrorListener mManPlayerErrorListner = null;
    private TelephonyManager        tm = null;
	private MyPhoneStateListener    phoneStateListener = null;
    /**
     * Codes passed to onManPlayerReceive: the non-negative ones describe how playback went or
     * ended, and the negative ones below report request or setup failures.
     */
    public static final int         MAN_PLAYER_SUCCESS = 0;
    public static final int         MAN_PLAYER_COMPLETE = 1;
    public static final int         MAN_PLAYER_SKIP = 2;
    public static final int         MAN_PLAYER_ADCLICK = 3;
    public static final int         MAN_PLAYER_INCOMING_CALL = 4;
    public static final int         MAN_PLAYER_DESTORY = 5;
    public static final int         MAN_PLAYER_FINISH_OTHER_REASON = -1;
    
    public static final int         NETWORK_ERROR = -100;
	public static final int         MAN_SERVER_ERROR = -200;
	public static final int         MAN_API_TYPE_ERROR = -300;
	public static final int         MAN_APP_ID_ERROR = -400;
	public static final int         MAN_WINDOW_ID_ERROR = -500;
	public static final int         MAN_ID_BAD = -600;
	public static final int         MAN_ID_NO_AD = -700;
	public static final int         MAN_ETC_ERROR = -800;    
	/**
	 * Last recorded end reason, starting as -1 (MAN_PLAYER_FINISH_OTHER_REASON). Ad clicks,
	 * completion and a ringing phone set it; onDetachedFromWindow uses it to choose whether to
	 * report played seconds, and onResume passes it to the listener.
	 */
	private int                     m_nResonCode = -1;
	
	// Shows the downloaded logo icon on the UI thread
	private Handler                 postHandler = new Handler() {
		// Any message refreshes the logo from adLogoIcon; the message content is ignored, since
		// the download thread must not touch views directly.
		@Override
		public void handleMessage(Message msg) {
			m_imgLogo.setImageDrawable(adLogoIcon);
			invalidate();
		}
	};
    
	/**
	 * arrangeVideo turns each mode into a surface size, and setVideoMode accepts these values.
	 */
	public final static int         MODE_NORMAL = 0;//원본비율 4:3
	public final static int         MODE_WIDE = 1;//와이드비율 16:9
	public final static int         MODE_STRETCH = 2;//전체채움 
	public final static int         MODE_ORIGNAL = 3;//원본크기
	
	/**
	 * Both constructors keep the context for building views and reading assets, and create the
	 * network helper that showAd uses for its connectivity check.
	 */
	public ManAfricaVideoPlayer(Context context) {
		super(context);
		mContext = context;		
		network = new NetWork(context);
	}

	public ManAfricaVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		network = new NetWork(context);
	}
	
	/**
	 * Both IDs must be non-empty to be stored; otherwise the old values stay and MAN_APP_ID_ERROR
	 * is reported, which only reaches a listener that was already set.
	 */
	public void initalize(String appID, String windowID){
		if(appID != null && appID.length() > 0 && windowID != null && windowID.length() > 0){
			mWindowID = windowID;
			mAppID = appID;
		}else{
			if(mManPlayerListner != null){
    			mManPlayerListner.onManPlayerReceive(this,MAN_APP_ID_ERROR);
    		}
		}
	}
	/**
	 * Tears down any previous player first, then validates the IDs and connectivity. The outcome
	 * arrives later through the listener from the request thread's posted callbacks; this method
	 * returns before any result is known.
	 */
	public void showAd(){
		if(mMediaPlayer != null){
			finalize();
		}
		// The empty branch is the success path; only a missing app or window ID falls through to
		// the error report and return.
		if(mAppID != null && mAppID.length() > 0 && mWindowID !=null && mWindowID.length() > 0){
		}else{
			if(mManPlayerListner != null){
    			mManPlayerListner.onManPlayerReceive(this,MAN_APP_ID_ERROR);
    		}
			return;
		}
		
		
		if(network.IsNetWorkConnected()){
			// Must run before the request, because the request's device parameter and User-Agent
			// read the fields this sets.
			GetDeviceInfo();
			SendRequestVideoInfo(mAppID, mWindowID);
		}else{
			if(mManPlayerListner != null){
    			mManPlayerListner.onManPlayerReceive(this,NETWORK_ERROR);
    		}
		}
	}

	/**
	 * Used as the common teardown by showAd and onDetachedFromWindow: it releases the player,
	 * resets per-playback flags and stops call-state updates. As an override of Object.finalize it
	 * may also run when the object is collected.
	 */
	@Override
	protected void finalize() {		
		releaseMediaPlayer();
		doCleanUp();        
		if(tm != null && phoneStateListener != null)
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	/**
	 * Null arguments are ignored, so an existing listener cannot be cleared through these setters.
	 */
	public void setManVideoPlayerListner(ManVideoPlayerListener aListner){
    	if(aListner != null){
    		mManPlayerListner = aListner;
    	}
    }
    public void setManVideoPlayerErrorListner(ManVideoPlayerErrorListener aListner){
    	if(aListner != null){
    		mManPlayerErrorListner = aListner;
    	}
    }
	/**
	 * Builds the view tree after a successful response, on the handler's thread. The previous root
	 * layout is found as the parent of the old SurfaceView and removed, so repeated calls do not
	 * stack layouts.
	 */
	public void initView(){
		//전체 레이아웃. 앞서 붙인 레이아웃은 뗀다
		if(mPreview != null)
			this.removeView((View) mPreview.getParent());
		RelativeLayout mtotal_layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mTotalParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mtotal_layout.setLayoutParams(mTotalParam);
		mtotal_layout.setBackgroundColor(Color.BLACK);
		
		// Playback does not start here; it starts in surfaceCreated once this SurfaceView is
		// attached and its surface exists.
		mPreview = new SurfaceView(mContext);
		
		RelativeLayout.LayoutParams mVideoviewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mVideoviewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		holder = mPreview.getHolder();
		holder.addCallback(this);		
		// Push buffers are the surface type that older Android releases require for MediaPlayer
		// output; newer releases set it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
		mPreview.setFocusable(true);
		mPreview.setFocusableInTouchMode(true);
		mPreview.requestFocus();		
		//프로그레스바 (버퍼링)
		progressbar_buffer = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
		RelativeLayout.LayoutParams mBufferParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBufferParam.addRule(RelativeLayout.CENTER_IN_PARENT);		
		
		RelativeLayout.LayoutParams mleft_adclickParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mleft_adclickParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mleft_adclickParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// getGapDensty returns raw pixels per density bucket, e.g. 16 on an xhdpi screen.
		mleft_adclickParam.bottomMargin = getGapDensty();
		
		//왼쪽 하단 이미지
		m_left_adClick = new ImageView(mContext);
		// The bottom-left click image stays hidden until the poller sees the playback position
		// pass zero.
		m_left_adClick.setImageDrawable(getDefaultImage());
		m_left_adClick.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams mimgLogoParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mimgLogoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mimgLogoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mimgLogoParam.topMargin = getGapDensty();
		mimgLogoParam.rightMargin = getGapDensty();
		
		
		m_imgLogo = new ImageView(mContext);
		m_imgLogo.setImageDrawable(null);
		m_imgLogo.setVisibility(View.GONE);
		// Ignored until the logo icon has loaded. It then sends the click tracking request with
		// the device ID, opens the landing page and records MAN_PLAYER_ADCLICK, which changes what
		// onDetachedFromWindow reports.
		m_imgLogo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adLogoIcon != null){					
					if(mClickURI != null && mClickURI.length() > 0){
						SendRequestAd_Server(mClickURI,true);
					}
					if(mRanding_url != null && mRanding_url.length() > 0){
						gorandingPage(mRanding_url);
					}				
					
					m_nResonCode = MAN_PLAYER_ADCLICK;					
				}
				
			}
		});
		mcount_layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mcountParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mcount_layout.setLayoutParams(mcountParam);
		// Starts with the "5" badge; the countdown poller swaps in the remaining-seconds badge and
		// finally the skip badge.
		mcount_layout.setBackgroundDrawable(getCountImage(5));
		mcount_layout.setGravity(Gravity.CENTER);
		mcount_layout.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams mcount_layoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mcount_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mcount_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mcount_layoutParam.bottomMargin = getGapDensty();
		mcount_layoutParam.rightMargin = getGapDensty();
		
		mtotal_layout.setGravity(Gravity.CENTER);
		// Children are drawn in the order they are added, so the progress bar, added last, sits on
		// top of the video and overlays.
		this.addView(mtotal_layout);
		
		mtotal_layout.addView(mPreview, mVideoviewParam);
		mtotal_layout.addView(m_left_adClick, mleft_adclickParam);
		mtotal_layout.addView(m_imgLogo, mimgLogoParam);
		mtotal_layout.addView(mcount_layout, mcount_layoutParam);
		mtotal_layout.addView(progressbar_buffer, mBufferParam);
		
		
		m_left_adClick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {						
				if(mClickURI != null && mClickURI.length() > 0){
					SendRequestAd_Server(mClickURI,true);
				}
				if(mRanding_url != null && mRanding_url.length() > 0){
					gorandingPage(mRanding_url);
				}				
				
				m_nResonCode = MAN_PLAYER_ADCLICK;
			}
		});
		// Acts only after the countdown has finished: it reports MAN_PLAYER_SKIP, then removes the
		// view, which runs the detach cleanup.
		mcount_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mbSkipStatus){
					if(mManPlayerListner != null){
						mManPlayerListner.onManPlayerReceive(ManAfricaVideoPlayer.this, MAN_PLAYER_SKIP);
					}
					selfDestoryPlayer();
				}				
			}
		});
		
		// The call-state listener lets a ringing phone set MAN_PLAYER_INCOMING_CALL; finalize
		// unregisters it.
		if(phoneStateListener == null)
			phoneStateListener = new MyPhoneStateListener();
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The icon path was set by the response handler before initView was posted, so it is
		// already available here.
		if(mLogoImgPath != null && mLogoImgPath.length() > 0){
			getLogoIconImage(mLogoImgPath);
		}
	}
	
	/**
	 * Reports how many whole seconds played to sec_api before teardown. After an ad click it
	 * reports only under 15 seconds, and after completion it reports nothing. Example: clicked at
	 * 7800 ms gives 7800/1000 = 7 and "&sec=7" is sent. This must run before finalize, which
	 * releases and nulls the player.
	 */
	@Override
	protected void onDetachedFromWindow(){
		
		if(mSec_api != null && mSec_api.length() > 0){
			if(mMediaPlayer != null){
				int playTime = mMediaPlayer.getCurrentPosition()/1000;				
				if(m_nResonCode == MAN_PLAYER_ADCLICK){
					if(playTime < 15){
						SendRequestAd_Server(mSec_api+"&sec="+playTime,true);
					}					
				}else if(m_nResonCode == MAN_PLAYER_COMPLETE){
				}else{
					SendRequestAd_Server(mSec_api+"&sec="+playTime,true);
				}
			}
		}
		
		finalize();
		// Bitmaps are recycled only after the player is gone and the view is detached, so nothing
		// draws them afterwards.
		finalizeimage();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Frees the count badge background and the bitmaps of the click image and the logo.
	 */
	private void finalizeimage(){
		if(mcount_layout != null){
			Drawable blank = mcount_layout.getBackground();
			if (blank != null) {
				if (blank instanceof BitmapDrawable) {
					final Bitmap bitmap = ((BitmapDrawable) blank).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				blank.setCallback(null);
			}
		}
		
		if(m_left_adClick != null)
			  recycleBitmap(m_left_adClick);
		if(m_imgLogo != null)
			  recycleBitmap(m_imgLogo);
	}
	
	/**
	 * Consumes every touch on the ad area so views underneath do not receive it; child views with
	 * click listeners still get their clicks first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent aEvent){
		return true;
	}
	
	/**
	 * Returns the hashed ID set by GetDeviceInfo; it is null until showAd has run that method.
	 */
	private String GetDeviceSerialNumber(){		
		return m_strDeviceID;
	}
	/**
	 * Runs the ad request on a new thread and fills the ad fields from the JSON reply. Example:
	 * appID "A1" and winID "W2" give the path "/A1W2?device=<hash>&os=3". Non-200 responses, parse
	 * failures and unknown error codes are reported as MAN_SERVER_ERROR through postPlayerReceive.
	 */
	private void SendRequestVideoInfo(final String appID, final String winID){
		Thread thread = new Thread() {
			public void run() {
				try{
					String strJson = "";					
					StringBuilder jsonBuilder = new StringBuilder();
					String url_path = "";
					String serial = GetDeviceSerialNumber();
					url_path = "/"+appID+winID+"?device="+serial+"&os="+m_strOS;						
					URL url = new URL(URL_VIDEO+url_path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					if(conn != null){
						// Both requests send this User-Agent, built from the model, the shortened
						// OS version and the OS label that GetDeviceInfo and the field defaults
						// provide.
						conn.setRequestProperty("User-Agent", mdeviceModel+" "+mdeviceVersion+" "+mdeviceOS+ " MezzoSDKVer=1.0");
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {		
							InputStreamReader in = new InputStreamReader(conn.getInputStream());
					        BufferedReader rd = new BufferedReader(in);
					        String line;
					        // Lines are joined with newlines; JSONObject ignores that whitespace.
					        while ((line = rd.readLine()) != null) {
					            jsonBuilder.append(line + "\n");
					        }
					        rd.close();
					        strJson = jsonBuilder.toString();
					        jsonBuilder.delete(0, jsonBuilder.length());
					        if(strJson.length() > 0) {							
							 try {					    
								   // getString throws when a key is missing, so a success reply
								   // must contain every key read below; a missing key goes to the
								   // catch and is reported as MAN_SERVER_ERROR.
								   JSONObject js = new JSONObject(strJson);					    
								   String aerror_code = js.getString("error_code");
								   if(aerror_code != null && aerror_code.length() > 0){					    
									   // Maps the server's error_code onto the listener codes: "0"
									   // success, "1" through "5" the specific errors, and
									   // anything else MAN_SERVER_ERROR.
									   if(aerror_code.equalsIgnoreCase("0")){
										   mVersion           = js.getString("version");
										   mCmp_no            = js.getString("cmp_no");
										   mAds_no            = js.getString("ads_no");
										   mImg_no            = js.getString("img_no");
										   mVideoURI          = js.getString("movie_api");
										   mClickURI          = js.getString("click_api");
										   mRanding_url       = js.getString("randing_url");
										   mImps_api          = js.getString("imps_api");
										   mView_api          = js.getString("view_api");
										   mSec_api           = js.getString("sec_api");
										   mTnt_api           = js.getString("tnt_api");
										   mClickType         = js.getString("click_action_type");										  
										   m_limitSecond      = js.getString("skip");
										   mdensity = mContext.getResources().getDisplayMetrics().densityDpi;
										   // ldpi, mdpi and hdpi use small_icon, xxhdpi uses
										   // hd_icon, and xhdpi and every other density (e.g.
										   // tvdpi) use big_icon.
										   switch(mdensity)
										   {
											case DisplayMetrics.DENSITY_LOW:
											case DisplayMetrics.DENSITY_MEDIUM:
											case DisplayMetrics.DENSITY_HIGH:
												   mLogoImgPath = js.getString("small_icon");
												   break;
											case DisplayMetrics.DENSITY_XHIGH:
												   mLogoImgPath = js.getString("big_icon");
												   break;
											case DisplayMetrics.DENSITY_XXHIGH:
												   mLogoImgPath = js.getString("hd_icon");
												   break;
											default:
												   mLogoImgPath = js.getString("big_icon");
												    break;
										   }
										   
										   // Success is reported only when movie_api is non-empty;
										   // with an empty value no callback is posted.
										   if(mVideoURI != null && mVideoURI.length() > 0){
											   Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
											   if(display != null){
												   int dWidth = display.getWidth();
												   int dHeight = display.getHeight();
												   // Width and height are appended with no leading
												   // separator, e.g. a 1080x1920 display adds the
												   // suffix "1080/1920". The values follow the
												   // display's orientation at request time.
												   mVideoURI += dWidth;
												   mVideoURI += "/";
												   mVideoURI += dHeight;											 
											   }																					  
											   // The listener callback and initView touch the UI,
											   // so they are posted to the handler's thread. The
											   // listener sees MAN_PLAYER_SUCCESS before the views
											   // are built.
											   handler.post(new Runnable() {
													public void run() {							
														if(mManPlayerListner != null){
												    		mManPlayerListner.onManPlayerReceive(ManAfricaVideoPlayer.this,MAN_PLAYER_SUCCESS);
												    	}							
														initView();
													}
											   });
										   }									   
								   }else if(aerror_code.equalsIgnoreCase("1")){
									   
									   // postPlayerReceive reads the listener when its runnable
									   // runs, so each error is posted only when a listener is
									   // set.
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_API_TYPE_ERROR);
								    	}						   
								   }else if(aerror_code.equalsIgnoreCase("2")){
									   
									   
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_APP_ID_ERROR);
								    	}						   
								   }else if(aerror_code.equalsIgnoreCase("3")){
									   
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_WINDOW_ID_ERROR);
								    	}						   
								   }else if(aerror_code.equalsIgnoreCase("4")){
									   
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_ID_BAD);
								    	}						   
								   }else if(aerror_code.equalsIgnoreCase("5")){
									   
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_ID_NO_AD);
								    	}						   
								   }else {
									   if(mManPlayerListner != null){
								    		postPlayerReceive(MAN_SERVER_ERROR);
								    	}						   
								   }					    							   
								} else {
									if(mManPlayerListner != null){
							    		postPlayerReceive(MAN_SERVER_ERROR);
							    	}							
								}
							 }catch(Exception e) {
								 if(mManPlayerListner != null){
							    		postPlayerReceive(MAN_SERVER_ERROR);
							    	}							
							 }
							}															
					        
						}else{
							if(mManPlayerListner != null){
					    		postPlayerReceive(MAN_SERVER_ERROR);
					    	}						
						}
						// Reached only when no exception was thrown; the outer catch reports a
						// failure without disconnecting.
						conn.disconnect();
					}
				}catch(Exception e){
					if(mManPlayerListner != null){
			    		postPlayerReceive(MAN_SERVER_ERROR);
			    	}					
				}
			}
		};thread.start();		
	}
	
	/**
	 * Delivers a code to the listener on the handler's thread; the listener is read when the
	 * runnable runs, not when it is posted.
	 */
	private void postPlayerReceive(final int code) {
		handler.post(new Runnable() {
			public void run() {
				mManPlayerListner.onManPlayerReceive(ManAfricaVideoPlayer.this, code);
			}
		});
	}
	
	/**
	 * Resizes the surface after the view's own size changes; the call is posted so arrangeVideo
	 * reads the new getWidth and getHeight.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (holder != null && mMediaPlayer != null) {
			final Runnable r = new Runnable() {
				public void run() {
					arrangeVideo();
				}
			};
			handler_surface.post(r);
		}
	}	
	
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		
	} 
	/**
	 * Creates a player only if none exists, so a surface created again while a player is alive
	 * does not start a second one.
	 */
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if(surfaceHolder != null && mMediaPlayer == null){
			playVideo(); 
		}
	}
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) { 

	}

	public void onBufferingUpdate(MediaPlayer player, int percent) {
		
	}

	/**
	 * Zero sizes mean the size is not known yet and are ignored. Playback starts only if
	 * onPrepared has already fired and nothing has started it.
	 */
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}		
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			if(!mbStartMediaPlay){
				startVideoPlayback();
			}			
		}
		
	}

	/**
	 * Records MAN_PLAYER_COMPLETE so the detach step skips the sec_api report, sends view_api at
	 * most once, tells the listener, and removes the view, which runs the rest of the teardown.
	 */
	public void onCompletion(MediaPlayer mp) {	
		m_nResonCode = MAN_PLAYER_COMPLETE;		
		
		if(mp != null && mView_api != null && mView_api.length() > 0 && !mbCheckRequestViewAPI){
			mbCheckRequestViewAPI = true;
			SendRequestAd_Server(mView_api,true);
		}
		if(mManPlayerListner != null){
    		mManPlayerListner.onManPlayerReceive(this,MAN_PLAYER_COMPLETE);
    	}
		selfDestoryPlayer();		
	}

	/**
	 * The counterpart of onVideoSizeChanged: whichever of the two fires second starts playback.
	 */
	public void onPrepared(MediaPlayer mediaplayer) {
		
		mIsPrepared = true;
		mIsVideoReadyToBePlayed = true;

		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			if(!mbStartMediaPlay){
				startVideoPlayback();
			}				
		}		
	}
	
	/**
	 * Forwards the raw MediaPlayer error to the error listener and removes the view. m_nResonCode
	 * is left as it was, so the detach step reports played seconds unless a click or completion
	 * set it.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		if(mManPlayerErrorListner != null){
			mManPlayerErrorListner.onError(mp, what, extra);
		}		
		selfDestoryPlayer();
        return false;
    }
	
	/**
	 * reset before release stops any prepare or playback in progress. The field is nulled so later
	 * null checks treat the player as gone; exceptions are only printed.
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
	 * Clears the per-playback state before each new player and on teardown. Only mPreview's queue
	 * is cleared; the poller's first run was posted on mtHandler.
	 */
	private void doCleanUp() {
		
		mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
        mbStartMediaPlay = false;
        mbSkipStatus = false;
        mbCheckRequestViewAPI = false;
        if(mPreview != null)
        	mPreview.removeCallbacks(mRunnable);
	}

	/**
	 * Runs once per player, from whichever of onPrepared or onVideoSizeChanged arrives second. It
	 * hides the spinner, sizes the surface, starts playback, fires the impression URL with the
	 * device ID and tnt_api without it, then starts the overlay poller.
	 */
	private void startVideoPlayback() {		
        if(progressbar_buffer != null){
			progressbar_buffer.setVisibility(View.GONE);
		}
        setVideoMode(mScreenMode);
        mMediaPlayer.start();
        mbStartMediaPlay = true;
        /***************** imps_api 호출 ***************/
        if(mImps_api != null && mImps_api.length() > 0){
        	SendRequestAd_Server(mImps_api,true);
		}
        if(mTnt_api != null && mTnt_api.length() > 0){
        	SendRequestAd_Server(mTnt_api,false);
		}        
        // The skip value must parse as a decimal integer; an empty value keeps m_nlimtSec as it
        // was.
        if(m_limitSecond  != null && m_limitSecond.length() > 0 ){        	
        	m_nlimtSec = Integer.parseInt(m_limitSecond);        	
        }
        
        // Countdown poller: its first run comes 200 ms after start, then every 150 ms. Example
        // with a limit of 5: at 2300 ms sec is 2, so badge 3 is shown; at 5000 ms sec reaches 5,
        // so the skip badge appears, skipping is enabled and polling stops.
        if(m_nlimtSec > 0){
        	mRunnable = new Runnable() {
				
				public void run() {
					if(mMediaPlayer != null){
						try{					
							int tpos = mMediaPlayer.getCurrentPosition();
							int sec = tpos/1000; /** 1000ms = 1sec **/
							if(tpos > 0){
								mcount_layout.setVisibility(View.VISIBLE);
								m_left_adClick.setVisibility(View.VISIBLE);
								m_imgLogo.setVisibility(View.VISIBLE);
							}				
							if(sec >= m_nlimtSec){
								mbSkipStatus = true;	
								
								if(mcount_layout != null){
									// The old badge bitmap is recycled and its drawable detached
									// before the new one is set, so each tick does not hold on to
									// a second decoded bitmap.
									Drawable mdrawable_1 = mcount_layout.getBackground();
									if (mdrawable_1 != null) {
										if (mdrawable_1 instanceof BitmapDrawable) {
											final Bitmap mbitmap_1 = ((BitmapDrawable) mdrawable_1).getBitmap();
											if (mbitmap_1 != null) {
												mbitmap_1.recycle();
											}
										}
										mdrawable_1.setCallback(null);
									}	
									mcount_layout.setBackgroundDrawable(getCountImage(-1));
								}	
								mPreview.removeCallbacks(mRunnable);													
							}else{	
								if(m_nlimtSec > sec){
									// Counts above 10 fall into getCountImage's default and show
									// the 10 badge, e.g. limit 15 at 2 s gives 13, shown as 10.
									int mcount = m_nlimtSec-sec;		
									if(mcount_layout != null){
										Drawable mdrawable_1 = mcount_layout.getBackground();
										if (mdrawable_1 != null) {
											if (mdrawable_1 instanceof BitmapDrawable) {
												final Bitmap mbitmap_1 = ((BitmapDrawable) mdrawable_1).getBitmap();
												if (mbitmap_1 != null) {
													mbitmap_1.recycle();
												}
											}
											mdrawable_1.setCallback(null);
										}										
										mcount_layout.setBackgroundDrawable(getCountImage(mcount));
									}								
								}								
								mPreview.removeCallbacks(mRunnable);
								mPreview.postDelayed(mRunnable, 150);
							}
						
						}catch(Exception e){
							
						}					 
					}
				}
			};
			mtHandler.postDelayed(mRunnable, 200);				
        }else{
        	// Without a skip limit, this poller only waits for the position to pass zero to reveal
        	// the click image and logo; the count badge stays hidden, so skipping is never
        	// possible.
        	mRunnable = new Runnable() {
				
				public void run() {
					if(mMediaPlayer != null){
						try {
							int tpos = mMediaPlayer.getCurrentPosition();
							if(tpos > 0){
								m_left_adClick.setVisibility(View.VISIBLE);
								m_imgLogo.setVisibility(View.VISIBLE);									
								mPreview.removeCallbacks(mRunnable);
							}else{
								mPreview.removeCallbacks(mRunnable);
								mPreview.postDelayed(mRunnable, 150);
							}
						} catch(Exception e) {
							
						}				 
					}
				}
        	};
        	mtHandler.postDelayed(mRunnable, 200);
        }
        
	}
	
	/**
	 * Needs mVideoURI from the response and the holder from initView, which is why it runs from
	 * surfaceCreated. The listeners are set after prepareAsync; the prepared callback is delivered
	 * through this thread's looper, so it arrives only after this method returns. Setup exceptions
	 * report MAN_ETC_ERROR.
	 */
	public void playVideo() {
            
            if (mVideoURI != null && mVideoURI.length() > 0) {	
            	doCleanUp();
            	try {
        			mIsPrepared = false;
        			mMediaPlayer = new MediaPlayer();
        			mMediaPlayer.setDataSource(mVideoURI);				
        			mMediaPlayer.setDisplay(holder);
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				    
        			mMediaPlayer.prepareAsync();			   
					mMediaPlayer.setOnBufferingUpdateListener(this);
					mMediaPlayer.setOnCompletionListener(this);
					mMediaPlayer.setOnPreparedListener(this);
					mMediaPlayer.setOnErrorListener(this);
					mMediaPlayer.setOnVideoSizeChangedListener(this);
					mMediaPlayer.setScreenOnWhilePlaying(true);
        		}catch (Exception ex) {
        			if(mManPlayerListner != null){
			    		mManPlayerListner.onManPlayerReceive(this,MAN_ETC_ERROR);
        			}
        		}
            }
        }	
	
	/**
	 * Sets the surface buffer size from the view's size and the mode. Example for a 1080 px wide
	 * view: WIDE gives 1080/16 = 67 (integer division), times 9 = 603 high; NORMAL gives 270 × 3 =
	 * 810. ORIGNAL keeps the video's own size unless the video exceeds the view in both
	 * dimensions, in which case it uses the 4:3 size. An unknown mode leaves 0×0.
	 */
	public void arrangeVideo() {		
		if(mMediaPlayer == null)
			return;
		int videoWidth = mMediaPlayer.getVideoWidth();
		int videoHeight = mMediaPlayer.getVideoHeight();
		
		int screenWidth = this.getWidth();
		int screenHeight = this.getHeight();
		int setWidth = 0;
		int setHeight = 0;
		
        switch(mScreenMode) {
            case MODE_NORMAL:
                setWidth = screenWidth;
                setHeight = (setWidth / 4) * 3;
                break;
            case MODE_ORIGNAL:
                if(videoWidth > screenWidth && videoHeight > screenHeight) {
                	setWidth = screenWidth;
                    setHeight = (setWidth / 4) * 3;
                } else {
                	setWidth = videoWidth;
                	setHeight = videoHeight;
                }                
                break;
            case MODE_STRETCH:
            	setWidth = screenWidth;
            	setHeight = screenHeight;
                break;
            case MODE_WIDE:            	
                setWidth = screenWidth;
                setHeight = (setWidth / 16) * 9;
                break;
        }
        holder.setFixedSize(setWidth, setHeight);        
    }
	public void setOrientationChange(int aNewOrientation){
		mOrientation = aNewOrientation;
	}
	/**
	 * When no player or holder exists yet, only the mode is stored and startVideoPlayback applies
	 * it; otherwise the surface is resized on handler_surface.
	 */
	public void setVideoMode(int mode) {
        mScreenMode = mode;
        if (holder != null && mMediaPlayer != null) {
			final Runnable r = new Runnable() {
				public void run() {
					arrangeVideo();
				}
			};
			handler_surface.post(r);
		}
    }
	
	/**
	 * Returns the digest as lowercase hex through BigInteger, so leading zero digits are dropped
	 * and the result can be shorter than 32 characters; it returns null if MD5 is unavailable.
	 */
	public static String getMD5Hash(String planString)  
    {
        String hashString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(planString.getBytes(), 0, planString.length());
            BigInteger bi = new BigInteger(1, md.digest());
            hashString = bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashString;
    }
	/**
	 * Falls back in order: the telephony device ID (a SecurityException is caught), then
	 * ANDROID_ID, then a random UUID. The UUID is new on each call, so in that case the hashed ID
	 * changes on every showAd.
	 */
	public String getDeviceid(){
		String devicdID = null;
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null){
			try{
				devicdID = telephonyManager.getDeviceId();
			}catch(SecurityException e){
				//권한이 없으면 아래 ANDROID_ID로 대신한다
			}
			if(devicdID == null || devicdID.length() <= 0){
				devicdID = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);	
				if(devicdID == null || devicdID.length() <= 0){
					devicdID = UUID.randomUUID().toString();
				}
			}
		}else{
			devicdID = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);	
			if(devicdID == null || devicdID.length() <= 0){
				devicdID = UUID.randomUUID().toString();
			}
		}
		return devicdID;
	}
	
	/**
	 * The OS version is cut to three characters, e.g. "4.4.2" becomes "4.4" and "12.1" becomes
	 * "12."; shorter strings are kept as they are.
	 */
	private void GetDeviceInfo(){
		m_strDeviceID = getDeviceid();
		m_strDeviceID = getMD5Hash(m_strDeviceID);
		mdeviceVersion = Build.VERSION.RELEASE;
		mdeviceModel = Build.MODEL;
		
		if(mdeviceVersion.length() > 3)
			mdeviceVersion = mdeviceVersion.substring(0,3);
		
	}
	
	 /**
	  * Returns margins in raw pixels: 10 for ldpi, mdpi and hdpi, 16 for xhdpi and other
	  * densities, 20 for xxhdpi.
	  */
	 public int getGapDensty(){
    	 int mdensity = mContext.getResources().getDisplayMetrics().densityDpi;
    	 switch(mdensity)
		   {
			case DisplayMetrics.DENSITY_LOW:
				return 10;
			case DisplayMetrics.DENSITY_MEDIUM:
				return 10;
			case DisplayMetrics.DENSITY_HIGH:
				return 10;
			case DisplayMetrics.DENSITY_XHIGH:
				return 16;
			case DisplayMetrics.DENSITY_XXHIGH:
				return 20;
			default:
			    return 16;
		   } 
     }	
	
/**
 * Picks the click image asset by density, with ldpi, mdpi and hdpi sharing one file, and decodes
 * it scaled from the mdpi baseline to the screen density. Any failure yields null, and ImageView
 * then shows nothing.
 */
public Drawable getDefaultImage(){
		
		AssetManager manager = mContext.getAssets();		
		InputStream stream = null;
		BitmapDrawable mSkbimage = null;
		try {
			int adDensity = mContext.getResources().getDisplayMetrics().densityDpi;
			 switch(adDensity)
			   {
				case DisplayMetrics.DENSITY_LOW:
					stream = manager.open("left_adclick_high.png");
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					stream = manager.open("left_adclick_high.png");
					break;
				case DisplayMetrics.DENSITY_HIGH:
					stream = manager.open("left_adclick_high.png");
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					stream = manager.open("left_adclick_exhigh.png");
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					stream = manager.open("left_adclick_exxhigh.png");
					break;
				default:
					stream = manager.open("left_adclick_exhigh.png");
				    break;
			   }
			 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			 bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			 bitmapOptions.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
			 bitmapOptions.inScaled = true;
			 Bitmap mBitmap = BitmapFactory.decodeStream(stream, null, bitmapOptions);
			 mSkbimage = new BitmapDrawable(mBitmap);
			 stream.close();
		} catch (Exception e) {
				
		}
		return mSkbimage;
	}

/**
 * nIndex 1 to 10 selects a digit badge, -1 the skip badge, and any other value the 10 badge, in
 * one of three density sets grouped like getDefaultImage. It returns null if the asset cannot be
 * opened or decoded.
 */
public Drawable getCountImage(int nIndex){
	
	AssetManager manager = mContext.getAssets();		
	InputStream stream = null;
	BitmapDrawable mSkbimage = null;
	try {
		int adDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		if (adDensity == DisplayMetrics.DENSITY_LOW || adDensity == DisplayMetrics.DENSITY_MEDIUM
				|| adDensity == DisplayMetrics.DENSITY_HIGH){
			 switch(nIndex)
			   {
				case 1:
					stream = manager.open("count_1_high.png");										
					break;
				case 2:
					stream = manager.open("count_2_high.png");										
					break;
				case 3:
					stream = manager.open("count_3_high.png");										
					break;
				case 4:
					stream = manager.open("count_4_high.png");										
					break;
				case 5:
					stream = manager.open("count_5_high.png");										
					break;
				case 6:
					stream = manager.open("count_6_high.png");										
					break;
				case 7:
					stream = manager.open("count_7_high.png");										
					break;
				case 8:
					stream = manager.open("count_8_high.png");										
					break;
				case 9:
					stream = manager.open("count_9_high.png");										
					break;
				case 10:
					stream = manager.open("count_10_high.png");										
					break;			
				case -1:
					stream = manager.open("count_skip_high.png");										
					break;			
				default:
					stream = manager.open("count_10_high.png");
				    break;
			   }
		}else{
			switch(adDensity)
			   {
				
				case DisplayMetrics.DENSITY_XHIGH:									
					switch(nIndex)
					   {
						case 1:
							stream = manager.open("count_1_exhigh.png");										
							break;
						case 2:
							stream = manager.open("count_2_exhigh.png");										
							break;
						case 3:
							stream = manager.open("count_3_exhigh.png");										
							break;
						case 4:
							stream = manager.open("count_4_exhigh.png");										
							break;
						case 5:
							stream = manager.open("count_5_exhigh.png");										
							break;
						case 6:
							stream = manager.open("count_6_exhigh.png");										
							break;
						case 7:
							stream = manager.open("count_7_exhigh.png");										
							break;
						case 8:
							stream = manager.open("count_8_exhigh.png");										
							break;
						case 9:
							stream = manager.open("count_9_exhigh.png");										
							break;
						case 10:
							stream = manager.open("count_10_exhigh.png");										
							break;			
						case -1:
							stream = manager.open("count_skip_exhigh.png");										
							break;			
						default:
							stream = manager.open("count_10_exhigh.png");
						    break;
					   }
					 break;
				case DisplayMetrics.DENSITY_XXHIGH:									
					switch(nIndex)
					   {
						case 1:
							stream = manager.open("count_1_exxhigh.png");										
							break;
						case 2:
							stream = manager.open("count_2_exxhigh.png");										
							break;
						case 3:
							stream = manager.open("count_3_exxhigh.png");										
							break;
						case 4:
							stream = manager.open("count_4_exxhigh.png");										
							break;
						case 5:
							stream = manager.open("count_5_exxhigh.png");										
							break;
						case 6:
							stream = manager.open("count_6_exxhigh.png");										
							break;
						case 7:
							stream = manager.open("count_7_exxhigh.png");										
							break;
						case 8:
							stream = manager.open("count_8_exxhigh.png");										
							break;
						case 9:
							stream = manager.open("count_9_exxhigh.png");										
							break;
						case 10:
							stream = manager.open("count_10_exxhigh.png");										
							break;			
						case -1:
							stream = manager.open("count_skip_exxhigh.png");										
							break;			
						default:
							stream = manager.open("count_10_exxhigh.png");
						    break;
					   }
				     break;
				default:									
					switch(nIndex)
					   {
						case 1:
							stream = manager.open("count_1_exhigh.png");										
							break;
						case 2:
							stream = manager.open("count_2_exhigh.png");										
							break;
						case 3:
							stream = manager.open("count_3_exhigh.png");										
							break;
						case 4:
							stream = manager.open("count_4_exhigh.png");										
							break;
						case 5:
							stream = manager.open("count_5_exhigh.png");										
							break;
						case 6:
							stream = manager.open("count_6_exhigh.png");										
							break;
						case 7:
							stream = manager.open("count_7_exhigh.png");										
							break;
						case 8:
							stream = manager.open("count_8_exhigh.png");										
							break;
						case 9:
							stream = manager.open("count_9_exhigh.png");										
							break;
						case 10:
							stream = manager.open("count_10_exhigh.png");										
							break;			
						case -1:
							stream = manager.open("count_skip_exhigh.png");										
							break;			
						default:
							stream = manager.open("count_10_exhigh.png");
						    break;
					   }
				    break;
			   }
		}
		
		 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		 bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		 bitmapOptions.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		 bitmapOptions.inScaled = true;
		 Bitmap mBitmap = BitmapFactory.decodeStream(stream, null, bitmapOptions);
		 mSkbimage = new BitmapDrawable(mBitmap);
		 try{
		 stream.close();
		 }catch(Exception e){
			 
		 }
	} catch (Exception e) {
			
	}
	return mSkbimage;
}

	/**
	 * Fire-and-forget GET on a new thread: reading the response code completes the request, the
	 * body is ignored and every error is swallowed. With adddevice, "&device=<hash>" is appended,
	 * so the URL must already carry a query string, e.g. "...?a=1" becomes
	 * "...?a=1&device=<hash>".
	 */
	public void SendRequestAd_Server(final String Stringurl,final boolean adddevice) {
		
		Thread thread = new Thread() {
			
			public void run() {
				try{				
					String mdeviceinfo = "";
					if(adddevice)
						mdeviceinfo = "&device="+GetDeviceSerialNumber();
					URL url = new URL(Stringurl+mdeviceinfo);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();						
					if(conn != null){
						conn.setRequestProperty("User-Agent", mdeviceModel+" "+mdeviceVersion+" "+mdeviceOS+ " MezzoSDKVer=1.0");
						conn.setConnectTimeout(5000);		
						conn.setReadTimeout(5000);
						conn.getResponseCode();						
						conn.disconnect();
					}
				}catch(Exception e){
					
				}			
			}
		};
		thread.start();
		
	}		
	
	/**
	 * Opens the URL with whatever app handles ACTION_VIEW; if none exists, nothing happens.
	 */
	public void gorandingPage(String aUrl){
		if(aUrl != null && aUrl.length() > 0){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
			try{
				mContext.startActivity(intent);
			}catch(ActivityNotFoundException e){
			}
		}		
	}
	
	/**
	 * aUrl must be non-null. The icon is downloaded and decoded on a new thread, stored in
	 * adLogoIcon, and shown through postHandler on the UI thread. On failure the error is printed
	 * and the logo stays empty and unclickable.
	 */
	public void getLogoIconImage(final String aUrl){
		if(aUrl.length() <= 0)
			return;
		Thread thread = new Thread(new Runnable(){
			public void run() {
				
				try {
					InputStream is = (InputStream)new URL(aUrl).getContent();
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
					bitmapOptions.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
					bitmapOptions.inScaled = true;
					Bitmap iconImage = BitmapFactory.decodeStream(is, null, bitmapOptions);
					if(iconImage != null){
						adLogoIcon = new BitmapDrawable(iconImage);
						Message msg = postHandler.obtainMessage();
						postHandler.sendMessage(msg);
					}
					is.close();
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}
	       }
		});
		thread.start(); 
	}
	/**
	 * Removing the view from its parent triggers onDetachedFromWindow, which does the reporting
	 * and cleanup; nothing happens if the view is already detached.
	 */
	private void selfDestoryPlayer(){
    	if((ViewGroup)this.getParent() != null){
    		((ViewGroup)this.getParent()).removeView(this);
    	}    	
    }
	/**
	 * Reports the recorded end reason, e.g. MAN_PLAYER_ADCLICK when the user returns from the
	 * landing page, or -1 if nothing was recorded.
	 */
	public void onResume(){
		if(mManPlayerListner != null){
    		mManPlayerListner.onManPlayerReceive(this,m_nResonCode);
    	}
	}

	/**
	 * These host lifecycle hooks remove the view only while a player exists, so the detach step
	 * reports played seconds and releases it.
	 */
	public void onPause(){
		if(mMediaPlayer != null){    		
	        selfDestoryPlayer();
		}
	}
	public void onDestory(){
		if(mMediaPlayer != null){    		
	        selfDestoryPlayer();
		}
	}	
	public void onBackPressed(){
		if(mMediaPlayer != null){    		
	        selfDestoryPlayer();
		}
	}
	/**
	 * Waits 1000 ms before resizing the surface so that getWidth and getHeight reflect the new
	 * layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (holder != null && mMediaPlayer != null) {
			Runnable r = new Runnable() {
				public void run() {			
					arrangeVideo();
				}
			};
			handler_surface.postDelayed(r,1000);
		}		
	}
	
	/**
	 * Recycles an ImageView's bitmap and detaches its drawable; only BitmapDrawable contents are
	 * recycled.
	 */
	private void recycleBitmap(ImageView iv) {
		if (iv == null)
			return;
        Drawable d = iv.getDrawable();
        if (d != null) {
        	if (d instanceof BitmapDrawable) {
               Bitmap b = ((BitmapDrawable) d).getBitmap();
               if (b != null) {
                     b.recycle();
               }
        	}
        	d.setCallback(null);
        }
	} 	
	
	/**
	 * Only the ringing state has an effect: it records MAN_PLAYER_INCOMING_CALL, which is then
	 * reported on detach and through onResume. Playback itself is not paused here.
	 */
	public class MyPhoneStateListener extends PhoneStateListener 
    { 
    	public void onCallStateChanged(int state,String incomingNumber) 
		{ 
    		switch(state) 
		    { 
			    case TelephonyManager.CALL_STATE_IDLE: 
			    break; 
				
			    case TelephonyManager.CALL_STATE_OFFHOOK: 				
			    break; 
			    
			    case TelephonyManager.CALL_STATE_RINGING:  
				m_nResonCode = MAN_PLAYER_INCOMING_CALL;			   
			    default: 
			    break; 
		    } 
    	} 
	}; 
}
