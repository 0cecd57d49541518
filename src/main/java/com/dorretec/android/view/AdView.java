/*
 * Shows rotating banner ads inside a FrameLayout and fetches them over HTTP. A constructor reads
 * the window ID, GPS and debug flags from the app's manifest meta-data, collects display and
 * device details, and then builds mRunnable. StartService posts mRunnable on mHandler. mRunnable
 * calls SendRequest on a worker thread, which parses the XML reply through SampleHandler. The Add*
 * setters fill adverInfoBean, and EndOperator posts updateResults to the UI thread. RotationImage
 * then shows the cached image, a web view or a dialog, and SetRotateTimer reposts mRunnable to
 * close the loop. adverInfoBean, the flip flags and the listener are shared by the worker threads
 * and the UI thread without locking.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorretec.android.bean.AdverTiseInfoBean;
import com.dorretec.android.helper.ParcelHelper;
import com.dorretec.android.network.NetWork;
import com.dorretec.android.network.traceGPS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AdView extends FrameLayout  
{
	/**
	 * Context used to build every child view, read shared preferences, open assets and start the
	 * click-through activities.
	 */
	private Context				mContext			= null;												///< context변수        
	/**
	 * strAppID comes from the constructor argument or the XML attribute. strCetiID comes from the
	 * window ID meta-data key, and setup only runs when it is non-empty. Both are joined, with no
	 * separator, into the request paths.
	 */
	private String			 	strAppID			= "", strCetiID = "";								///< APPID
	private ParcelHelper		parcel				= null;												///< AndroidManifest.xml 정보 획득을 위한 헬퍼
	/**
	 * Read by setBaseLayoutParm: 0 centers the banner horizontally, 1 aligns it left, 2 aligns it
	 * right, and any other value centers it.
	 */
	private int 				mLocationType		= 0;												///< 버튼 모양들 배치타입을 결정 
	private String				mUserAge			= "", mUserGender = "";								///< 단말 사용자 성별 , 나이
	/**
	 * When false, AppDestroyReportToServer sends a duration of 0 instead of the seconds since the
	 * last start.
	 */
	private boolean				mIsTimeCheck		= false;											///< 시간체크 
	/**
	 * mAppStartTime is reset to 0 after a report, so a second StopService without a StartService
	 * in between reports 0.
	 */
	private long				mAppStartTime		= 0, mAppEndTime = 0;								///< App시작시간 체크
	/**
	 * Pixel size of the default display, read once in GetDisplayInfo. It is not refreshed when the
	 * screen rotates.
	 */
	private int					m_displayWith		= 0;																				///< 디스플레이 너비
	private int 				m_displayHeight		= 0	;																				///< 디스플레이 높이 
	/**
	 * m_strDeviceID holds the MD5 hex of the device identifier and is sent as the device
	 * parameter. m_strOsversion has a form such as "A4.4_2".
	 */
	private String 				m_strOsversion		= null, m_strDeviceID = null;														///< 단말렛 OS정보 , 단말렛 시리얼정보    
	private final String		m_strOS				= "3";
	/**
	 * Set only when the GPS_USE meta-data value is "1". It gates every start and stop of location
	 * tracking.
	 */
	private boolean				mIsGPSUse			= false;																			///< GPS 모듈 삽입 여부 
	/**
	 * Delay in milliseconds before the next request, set to the server's rotatetime in seconds
	 * times 1000.
	 */
	private int					mRotationTime		= 10000;																			///< 롤링 애니메이션 시간   
	/**
	 * Gate checked by mRunnable before any request. Initalize sets it from its isGPS argument,
	 * which both setup constructors pass as true.
	 */
	private boolean				mfinNetWork			= true;  	
	private int					nTestIdx			= 0;
	
	/**
	 * Each endpoint gets "/" plus the app ID, and for most calls also the window ID, followed by a
	 * query string. The values are concatenated as they are, so a null age, for example, is sent
	 * as the text "null".
	 */
	private final String		URL_TAG				= "http://tag.adserver.example/sdkbanner";											///< ADView (배너 가져오기위한)연동   URL
	private final String		URL_RETURN			= "http://tag.adserver.example/sdkreturn";											///< ADView (롤링 보고 연동) URL
	private final String		URL_CLICK			= "http://tag.adserver.example/sdkclk";												///< ADView (클릭 로그 연동) URL
	private final String		URL_DESTROY			= "http://tag.adserver.example/appanal";											///< ADView (종료 로그 연동) URL
	private final String		URL_INTERSTITIAL	= "http://tag.adserver.example/sdkinter";											///< ADView (인터스티셜 웹뷰 연동) URL
	private final String		URL_EXCEPTION		= "http://tag.adserver.example/excep";												///< ADView (예외 로그 연동) URL
	
	/**
	 * The image cache folder is CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE with no
	 * separator before the last part. For example, app ID "abc" gives a folder ending in abcimage.
	 */
	private final String		MEZZO_DIRECTORY		= "/mezzo/";						///< 이미지저장 디렉토리경로
	private final String		MEZZO_IMAGE			= "image";							///< 이미지저장 폴더이름
	private final String		MEZZO_FILE			= "xml";
	/**
	 * 4096 bytes, used both as the buffered stream size and as the chunk size in copy.
	 */
	private final int			IO_BUFFER_SIZE		= 4 * 1024;
	/**
	 * Canonical path of the app's private files directory. It stays empty if resolving it fails,
	 * which makes the cache folder relative.
	 */
	private  String				CANONICAL_PATH		= "";		
	
	/**
	 * Created on the thread that builds the view. EndOperator posts updateResults here from the
	 * request thread, so RotationImage runs on the UI thread.
	 */
	private Handler				SendMsghandler 		= new Handler();
	
	/**
	 * No shown code assigns this after declaration, so GetPresentImageStatus and the rolling
	 * report always see 0.
	 */
	private int					nFileIdx			= 0;		
	/**
	 * Schedules mRunnable. Every scheduling path removes pending callbacks first, so at most one
	 * request is queued.
	 */
	Handler 					mHandler 			= new Handler(); 
	private Runnable			mRunnable			= null;

	/**
	 * The single current ad. The parse thread writes it field by field, and the UI thread, the
	 * click handlers and the report methods read it. Fields not present in a reply keep the values
	 * from earlier replies.
	 */
	private AdverTiseInfoBean   adverInfoBean		= new AdverTiseInfoBean();							///< AdverInfo를 보유하고 있는 객체	
	private NetWork 			network 			= null;												///< 네트워크 연동		
	private ImageSwitcher 		m_imageSwitcher		= null; 
	
	/**
	 * Set when a click or a launched activity leaves the app, so StopService skips the destroy
	 * report that one time.
	 */
	private boolean				mIsClick			= false;											///<AdView 클릭 인지에 대한절차를 구분
	/**
	 * Set from DEBUG_MODE meta-data equal to "1". Every Log call in the class is gated on it.
	 */
	private boolean  			mDebug				= false; 
	/**
	 * Connection and read timeouts in milliseconds, applied to every HTTP request in this class.
	 */
	private int					mConnectTimeOut		= 4000;
	private int					mReadTimeOut		= 3000;
	
	/**
	 * Two banner views alternated by the flip animation. mSdkWebView is created for ad type 6 and
	 * reused after that.
	 */
	private SDKView				mrelayout1			= null;
	private SDKView				mrelayout2			= null;
	private SDKWebView			mSdkWebView			= null;
	private SDKWebView			mSdkWebView2			= null;
	
	/**
	 * Containers that each SDKView fills with its content. The flip animations rotate these, not
	 * the SDKViews.
	 */
	private RelativeLayout		image1				= null;
	private RelativeLayout		image2				= null;
	
	/**
	 * isFirstImage picks which of image1 or image2 is outgoing. bAnimStart is true while the first
	 * half of a flip runs.
	 */
	private boolean				isFirstImage		= true;
	private boolean				bAnimStart			= true;
	
	private boolean				isFirstImage2		= true;
	private boolean				bAnimStart2			= true;
	
	/**
	 * Drawable for the next banner. mRunable loads it into the incoming view.
	 */
	private Drawable			mSdkDrawable		= null;
	/**
	 * Icon for ad type 3. It stays null until postHandler receives the downloaded bitmap.
	 */
	private Drawable			sdkIcon				= null;
	/**
	 * Corner button image, loaded once from assets and shared by both banner views.
	 */
	private Drawable			manIcon				= null;
	
	private String				sdkTopTxt			= "";
	private String				sdkBottomTxt		= "";
	/**
	 * Whether the corner button is slid out. One flag serves both SDKViews, and setBaseLayoutParm
	 * resets it.
	 */
	private boolean				isButtonAnim		= false;
	/**
	 * True after an image failed to load. Both touch handlers then swallow taps until the next
	 * successful rotation.
	 */
	private boolean 			isErrorState		= false;
	
	/**
	 * Pieces of the User-Agent header: device model, OS release, this OS label and a fixed SDK
	 * tag.
	 */
	private String				mdeviceVersion		= "";
	private String				mdeviceModel		= "";
	private String				mdeviceOS			= "Android OS";
	/**
	 * isFirstShow makes the first flip near-instant and skips its second half. isFirstShow2 skips
	 * the reload on the first web ad, because the constructor already loaded it.
	 */
	private boolean				isFirstShow			= true;
	private boolean				isFirstShow2		= true;
	/**
	 * At most one ad dialog exists. Creating or restarting always dismisses the old one first.
	 */
	private AlertDialog			maldrtDlg			= null;
	/**
	 * When non-zero, RotationImage paints the view background with the banner's top-left pixel
	 * colour.
	 */
	private int					nBackStrech			= 1; 
	/**
	 * Reports results. onFailedToReceive is also called with 0 after a banner is shown
	 * successfully.
	 */
	private ManAdListner		mManListner		    = null;
	/**
	 * Base values for getSDKHeight: 48 pixels at the default density.
	 */
	private int					mBaseDensity		= DisplayMetrics.DENSITY_DEFAULT;
	private int					mBaseHeight			= 48;
	/**
	 * bExitLogo is read only when SDKViews are built. bAnimate is read on each RotationImage to
	 * choose the flip path or the single-view path.
	 */
	private boolean				bExitLogo			= true;
	private boolean				bAnimate			= true;
	/**
	 * When set, both touch handlers return false so the taps go to the parent.
	 */
	private boolean				bPtLockeMode		= false;
	
	/**
	 * Read by RotationImage on each rotation, so a change applies from the next banner.
	 */
	public int getnBackStrech() {
		return nBackStrech;
	}
	public void setnBackStrech(int nBackStrech) {
		this.nBackStrech = nBackStrech;
	}

	/**
	 * Runs on SendMsghandler's thread. A rolling report is sent only when RotationImage returns
	 * true, which also happens for dialog and web ads and when starting the flip throws.
	 */
	private Runnable updateResults = 	new Runnable() 
									{
										public void run() 
										{
											if( RotationImage(  m_imageSwitcher , nFileIdx) )
												SendRollingInfoToServer( nFileIdx );
										}
									};	
	
	/**
	 * Stored and sent as the age parameter on the next request or report. Call this before
	 * StartService so the first request includes it.
	 */
	public void setUserAage( String age )
	{
		mUserAge = age; 		
	}
	
	/**
	 * Sent as the gender parameter the same way as the age.
	 */
	public void setUserGender( String gender )
	{
		mUserGender = gender; 		
	}
	
	
	/**
	 * Enables the elapsed-seconds value in the destroy report.
	 */
	public void SetDurationTimeCheck( boolean isEnable )
	{
		mIsTimeCheck = isEnable ; 
	}	
	
	private boolean 			isShowDefaultImag = true;
	/**
	 * Creates default_iv lazily and adds it as a child, full width and wrapped height, with the
	 * image centered. RotationImage hides it once a banner is shown, and only if it is still
	 * visible.
	 */
	public void SetDefaultImage( int resImage )
	{
		isShowDefaultImag = false;
		if( default_iv == null )
		{
			default_iv = new ImageView( mContext);
			addView( default_iv );				
		}
		
		LayoutParams params = new LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT ) ;
		default_iv.setLayoutParams( params );
		default_iv.setScaleType( ScaleType.CENTER );
		default_iv.setImageResource( resImage );
	}

	private ImageView 			default_iv 	= null;
	/**
	 * Drawable variant with a fixed 480x80 pixel size, stretched to fill with FIT_XY.
	 */
	private void SetDefaultImage( Drawable drawable )
	{
		if( default_iv == null )
		{
			default_iv = new ImageView( mContext);
			addView( default_iv );				
		}
		
		LayoutParams params = new LayoutParams( 480 , 80 ) ;
		default_iv.setLayoutParams( params );
		default_iv.setScaleType( ScaleType.FIT_XY );
		default_iv.setImageDrawable( drawable );
	}	
	
	/**
	 * Does none of the setup, so network and mRunnable stay null and no request is scheduled from
	 * this view.
	 */
	public AdView( Context context )
	{
		super( context );
		
		mContext		= context;
	}
	
	/**
	 * Records the start time and reads the files path and manifest meta-data. Setup runs only if a
	 * window ID is present. GetDisplayInfo must run before GetDeviceInfo, because the OS string
	 * uses the display width.
	 */
	public AdView( Context context, String appID, int backStrech, int locationType )
	{
		super( context );

		mAppStartTime = System.currentTimeMillis();
		mContext		= context;
		network			= new NetWork( context );		
		nBackStrech		= backStrech;
		mLocationType	= locationType;
		
		File curAdDir 			= mContext.getFilesDir();
		ApplicationInfo appInfo = null;
		
		try
		{
			CANONICAL_PATH			= curAdDir.getCanonicalPath();		
			String packageName 		= mContext.getPackageName();
			PackageManager manager 	= mContext.getPackageManager();		
			appInfo					= manager.getApplicationInfo( packageName, PackageManager.GET_META_DATA );		
		}
		catch (Exception e) 
		{
			if( mDebug )
				Log.e( "ADSDK", "Publisher load fail : " + e.toString() );
		}
		
		if( appInfo != null )
		{
			// Bundle.EMPTY stands in for missing meta-data, so the lookups return null rather than
			// throwing, and the window ID becomes empty.
			Bundle metaData	= appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
			Object windowID	= metaData.get("MEZZO_WINDOW_ID");
			strCetiID		= windowID != null ? windowID.toString() : "";
			// String.valueOf turns an absent key into "null", which does not match "1", so GPS
			// stays off.
			String temp		= String.valueOf( metaData.get( "GPS_USE" ) );
			
			if( temp.equalsIgnoreCase( "1" ) )
				mIsGPSUse = true ;
			
			temp = null ; 
			
			Object tempObj	= metaData.get( "DEBUG_MODE" );
			
			if( tempObj != null )
			{
				temp = tempObj.toString();
				
				if( temp.toString().equals( "1" ) )
					mDebug = true ;
			}
			
			// Location tracking starts before the window ID check, so it runs even when setup is
			// skipped.
			if(  mIsGPSUse  )
				traceGPS.GetDeviceLocation( mContext, mDebug  );			
			
			// With no window ID the view stays empty and mRunnable is never created.
			if( strCetiID.length() > 0 )
			{
				parcel		= new ParcelHelper( "", context );
				
				strAppID		= appID;
				GetDisplayInfo();
				GetDeviceInfo();
				Initalize( strCetiID , strAppID , true );
			}
		}
		else
		{
			if( mDebug )
				Log.e( "ADSDK", "Fail getPackageInfo "  );
		}	
		
	}

	/**
	 * Inflation constructor. It matches the other setup constructor, except that the app ID, the
	 * background stretch (default 1) and the location type (default 0) come from the styleable,
	 * which ParcelHelper resolves by name.
	 */
	public AdView( Context context ,  AttributeSet attr )
	{
		super( context , attr  );
		
		mAppStartTime = System.currentTimeMillis();		
		mContext		= context;
		network			= new NetWork( context );
		
		
		File curAdDir 			= mContext.getFilesDir();
		ApplicationInfo appInfo = null;
		
		try
		{
			CANONICAL_PATH			= curAdDir.getCanonicalPath();		
			String packageName 		= mContext.getPackageName();
			PackageManager manager 	= mContext.getPackageManager();		
			appInfo					= manager.getApplicationInfo( packageName, PackageManager.GET_META_DATA );		
		}
		catch (Exception e) 
		{
			if( mDebug )
				Log.e( "ADSDK", "Publisher load fail : " + e.toString() );
		}
		
		if( appInfo != null )
		{
			Bundle metaData	= appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
			Object windowID	= metaData.get("MEZZO_WINDOW_ID");
			strCetiID		= windowID != null ? windowID.toString() : "";
			String temp		= String.valueOf( metaData.get( "GPS_USE" ) );
			
			if( temp.equalsIgnoreCase( "1" ) )
				mIsGPSUse = true ;
			
			temp = null ; 
			
			Object tempObj	= metaData.get( "DEBUG_MODE" );
			
			if( tempObj != null )
			{
				temp = tempObj.toString();
				
				if( temp.toString().equals( "1" ) )
					mDebug = true ;
			}
			
			if(  mIsGPSUse  )
				traceGPS.GetDeviceLocation( mContext, mDebug  );			
			
			if( strCetiID.length() > 0 )
			{
				parcel		= new ParcelHelper( "", context );
				
				// Setup runs only when attributes are present as well as a window ID.
				if( attr != null )
				{
					int[] xmlResources = parcel.getStyleableArray( "com_dorretec_android_view_AdView" );					
					TypedArray typedArray = getContext().obtainStyledAttributes( attr, xmlResources, 0 , 0 );
					
					strAppID 		= typedArray.getString( parcel.getStyleableId( "com_dorretec_android_view_AdView", "applicationID" ) );
					nBackStrech 	= typedArray.getInt( parcel.getStyleableId( "com_dorretec_android_view_AdView", "backgroundStretch" ),  1 );
					mLocationType	= typedArray.getInt( parcel.getStyleableId( "com_dorretec_android_view_AdView", "locationType" ), 0 );
					// Recycling returns the TypedArray to the framework. It must not be read after
					// this.
					typedArray.recycle();
					typedArray = null ; 
					
					GetDisplayInfo();	
					GetDeviceInfo();
					Initalize( strCetiID , strAppID , true );
				}
			}
		}
		else
		{
			if( mDebug )
				Log.e( "ADSDK", "Fail getPackageInfo "  );
		}
	}	
		
	/**
	 * Dismisses the dialog, removes the pending request, stops GPS and sends the destroy report
	 * unless a click left the app. Only pending callbacks are removed, so a request already in
	 * flight can still finish and reschedule itself.
	 */
	public void StopService()
	{
		if( maldrtDlg != null )
		{
			maldrtDlg.dismiss();
			maldrtDlg = null ; 
		}
		
		if( mDebug )
			Log.d( "ADSDK", "StopService() mHandler : " + mHandler ); 
		
		if( mHandler != null )
		{
			mHandler.removeCallbacks( mRunnable );
			
			if( mIsGPSUse)
				traceGPS.GpsTraceStop();
		}
		
		if( !mIsClick )
		{
			AppDestroyReportToServer();
		}
		// Cleared after every stop, so the next stop reports again even without a new click.
		mIsClick = false ; 
	}
	
	/**
	 * Removes any queued run before reposting, so repeated calls never stack up requests. The
	 * first request fires after 100 ms, and the duration clock restarts.
	 */
	public void StartService()
	{
		if( maldrtDlg != null )
		{
			maldrtDlg.dismiss();
			maldrtDlg = null ; 
		}		
		
		if( mDebug )
			Log.d( "ADSDK", "StartService() mHandler : " + mHandler ); 
		
		if( mHandler != null )
		{
			mHandler.removeCallbacks( mRunnable );
			mHandler.postDelayed( mRunnable , 100 );
			
			if( mIsGPSUse)
				traceGPS.GetDeviceLocation( mContext, mDebug  );			
		}
		
		mAppStartTime = System.currentTimeMillis();	
	}	
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
	}
	
	/**
	 * Recycles the bitmaps held by both banner views. A recycled bitmap cannot be drawn, so call
	 * this only after the view is no longer shown.
	 */
	public void finalizeAdView()
	{
		if ( mrelayout1 != null )
			mrelayout1.finalizeSDKView();
		
		if ( mrelayout2 != null )
			mrelayout2.finalizeSDKView();
	}

	/**
	 * Creates the two flip containers that RotationImage and applyRotation need, and builds the
	 * request task that mHandler repeats.
	 */
	private void Initalize( String ceti, final String strAppID , final boolean isGPS )
	{
		mfinNetWork			= isGPS;
		
		image1				= new RelativeLayout( mContext);
		image2				= new RelativeLayout( mContext);
										
		mRunnable = new Runnable() 
					{						
						public void run() 
						{
							if( mfinNetWork )
							{
								// With no connection, the task reports -100 and cancels further
								// runs. Only StartService restarts the loop after that.
								if( network.IsNetWorkConnected() )
									SendRequest();
								else
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -100);
									
									if( mHandler != null )
									{
										mHandler.removeCallbacks( mRunnable );
										if( mIsGPSUse)
											traceGPS.GpsTraceStop();
									}	
								}
							}				
						}
					};		
	}

	/**
	 * Runs on its own thread, separate from the rotation loop. It requests a path such as
	 * "/abcinterstitial?device=…" for app ID "abc" and reads the first ADInfo element of the DOM
	 * reply. Listener callbacks fire on this worker thread.
	 */
	private void SendRequestInterstitial()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run() 
			{
				try 
				{
					StringBuilder builder = new StringBuilder();					
					String device	= GetDeviceSerialNumber();	
					String appid	= "/" + GetAppID();					
					builder.append( appid );
					builder.append( "interstitial" + "?" );				
					builder.append( "device=" + device );
					builder.append( "&os=" + "3" );					
					builder.append( "&age=" + mUserAge );
					builder.append( "&gender=" + mUserGender );			
					builder.append( "&ratitude=" + traceGPS.m_strlatitude );
					builder.append( "&longitude=" + traceGPS.m_strlongitude );
					String strSendUrl = URL_INTERSTITIAL + builder.toString();
					
					
					URL url 						= new URL( strSendUrl );
					HttpURLConnection httpCon 		= (HttpURLConnection) url.openConnection();
					
					String useragent = mdeviceModel + " " + mdeviceVersion+ " " + mdeviceOS + " MezzoSDKVer=1.0";
					httpCon.setRequestProperty("User-Agent", useragent );
					httpCon.setConnectTimeout( mConnectTimeOut);
					httpCon.setReadTimeout( mReadTimeOut);
					
					int nResponseCode = httpCon.getResponseCode();
					
					if( nResponseCode ==  HttpURLConnection.HTTP_OK )
					{
						
						InputStream is		= httpCon.getInputStream();
						InputSource iSource = new InputSource(is);

						iSource.setEncoding("UTF-8");
						
						DocumentBuilderFactory factory	= DocumentBuilderFactory.newInstance();
						DocumentBuilder 	docBuilder	= factory.newDocumentBuilder();
						Document 			document	= docBuilder.parse( iSource );
												
						document.getDocumentElement().normalize();
						NodeList list = document.getElementsByTagName("ADInfo");
						int num = list.getLength();
							
						// An empty reply, or an error code outside 0 to 5, ends quietly with no
						// callback.
						if (num > 0) 
						{							
							Element element1 = (Element) list.item(0);
							Element error	= (Element) element1.getElementsByTagName("error_code").item(0);
							// A missing element throws inside the try and is reported as -200, the
							// same as a non-200 response.
							String error_code	= error.getChildNodes().item(0).getNodeValue();
							
							if( error_code != null && error_code.length() > 0 )
							{
								
								if( error_code.equalsIgnoreCase("0") )
								{
									Element version			= (Element) element1.getElementsByTagName("version").item(0);
									String strversion 		= version.getChildNodes().item(0).getNodeValue();						
									
									Element rotatetime		= (Element) element1.getElementsByTagName("rotatetime").item(0);
									String strrotatetime 	= rotatetime.getChildNodes().item(0).getNodeValue();						
									
									Element randingurl		= (Element) element1.getElementsByTagName("randing_url").item(0);
									String strrandingurl 	= randingurl.getChildNodes().item(0).getNodeValue();						
									
									Element enddatetime		= (Element) element1.getElementsByTagName("end_datetime").item(0);
									String strenddatetime 	= enddatetime.getChildNodes().item(0).getNodeValue();					
									
					    		    Element cmp_noElement	= (Element) element1.getElementsByTagName("cmp_no").item(0);
					    		    String cmp_no			= cmp_noElement.getChildNodes().item(0).getNodeValue();
					    		    
					    		    Element ads_noElement	= (Element) element1.getElementsByTagName("ads_no").item(0);
					    		    String ads_no			= ads_noElement.getChildNodes().item(0).getNodeValue();		
					    		    
					    		    Element img_noElement 	= (Element) element1.getElementsByTagName("img_no").item(0);
					    		    String img_no			= img_noElement.getChildNodes().item(0).getNodeValue();
					    		    
					    		    // Passes the field strAppID, which this worker thread reads,
					    		    // together with the landing URL and the campaign, ad and image
					    		    // numbers.
					    		    StartinterstitialView(strrandingurl, strAppID, cmp_no, ads_no, img_no );									
								}
								else if( error_code.equalsIgnoreCase("1") )
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -300);
								}
								else if( error_code.equalsIgnoreCase("2") )
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -400 );
								}
								else if( error_code.equalsIgnoreCase("3") )
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -500 );
								}
								else if( error_code.equalsIgnoreCase("4") )
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -600 );
								}
								else if( error_code.equalsIgnoreCase("5") )
								{
									if( mManListner != null )
										mManListner.onFailedToReceive( AdView.this, -700 );
								}
							}
						}
					}
					else
					{
						if( mManListner != null )
							mManListner.onFailedToReceive( AdView.this, -200 );
					}
				} 
				catch (Exception e) 
				{
					if( mManListner != null )
						mManListner.onFailedToReceive( AdView.this, -200 );
				}
			}
		};
		
		thread.start();	
	}
	
	/**
	 * Runs on a worker thread. The path is app ID then window ID, for example
	 * "/abcw1?device=…&os=3&…". The SAX reply goes to SampleHandler, which receives this view.
	 */
	private void SendRequest()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run() 
			{
				try 
				{
					StringBuilder builder = new StringBuilder();					
					String device	= GetDeviceSerialNumber();
					String ceti		= GetCetiID();	
					String appid	= "/" + GetAppID();					
					builder.append( appid );
					builder.append( ceti + "?" );				
					builder.append( "device=" + device );
					builder.append( "&os=" + "3" );					
					builder.append( "&age=" + mUserAge );
					builder.append( "&gender=" + mUserGender );
					builder.append( "&region=" + traceGPS.mUzipcode );
					builder.append( "&ratitude=" + traceGPS.m_strlatitude );
					builder.append( "&longitude=" + traceGPS.m_strlongitude );
					String strSendUrl = URL_TAG + builder.toString();
					
					URL url = new URL( strSendUrl );
					SAXParserFactory fc				= SAXParserFactory.newInstance();
					fc.setNamespaceAware( true );
					SAXParser sp					= fc.newSAXParser();
					XMLReader xr					= sp.getXMLReader();					
					// The handler is created with this view, and the Add* setters store what the
					// parse yields in adverInfoBean.
					SampleHandler sampleHandler		= new SampleHandler( AdView.this );
					
					xr.setContentHandler( sampleHandler );
					
					HttpURLConnection	conn		= (HttpURLConnection) url.openConnection();
					
					String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
					
					if (conn != null) 
					{
						conn.setRequestProperty("User-Agent", useragent );
						conn.setConnectTimeout( mConnectTimeOut);
						conn.setReadTimeout( mReadTimeOut);		
						conn.setRequestMethod("GET");		
						conn.setDoInput(true);
						conn.setDoOutput(true);	
						
						int nReponseCheck = conn.getResponseCode();
						
						if (nReponseCheck == HttpURLConnection.HTTP_OK) 
						{
							InputStream is = conn.getInputStream();
							InputSource iSource = new InputSource(is);
						    iSource.setEncoding("UTF-8");
							xr.parse( iSource );
						}
						else
						{
							if( mManListner != null )
								mManListner.onFailedToReceive( AdView.this, -200 );
							
							if( mHandler != null )
							{
								mHandler.removeCallbacks( mRunnable );
								
								if( mIsGPSUse)
									traceGPS.GpsTraceStop();
							}	
						}
						
						conn.disconnect();
					}
				} 
				catch (Exception e) 
				{		
					sendIamgeExceptionlog();
					
					if( mDebug )
						Log.e( "ADSDK", "SendRequest() exception : " + e.toString() );
					
					if( mDebug )
						Log.d( "ADSDK", "SendRequest() Retry Request" );
					
					adverInfoBean.setRotatetime( "10" );
					SetRotateTimer();
				}
			}
		};
		
		thread.start();	
	}	
	
	/**
	 * Caches one image under the app's image folder. The scan deletes expired files and returns
	 * early when a file of the same name, compared case-insensitively, is still valid. The scan
	 * stops at the first valid match, so later expired files wait for another call.
	 */
	protected void ImageFileSave( String strUrl, String strfilename )
	{	
		if( strUrl != null && strUrl.length() > 0 )
		{
			String saveFileName = strfilename.trim();	
			String saveFileDir  = CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE;
			
			File folder = null; 
			folder = new File(saveFileDir);
			
			File[] listfiles = folder.listFiles();
			
			if( listfiles != null )
			{
				for( int i= 0 ; i < listfiles.length ; i++ )
				{
					if( ImgDelAfterDateCheck( listfiles[i].getName() )  )
						new File(saveFileDir, listfiles[i].getName()).delete();
					else if( listfiles[i] != null && listfiles[i].getName().equalsIgnoreCase(  saveFileName ) )
					{
						return;
					}
				}		
			}		
			
			try 
			{
				// Names that resolve outside the folder, such as "../x.png", are refused before
				// any download.
				if( !isInsideFolder( folder, new File( folder, saveFileName ) ) )
					return;
				
				URL  		 	nUrl			= new URL( strUrl );	
				
				URLConnection conn = nUrl.openConnection();
				
				String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
				conn.setRequestProperty("User-Agent", useragent );				
				conn.setConnectTimeout( mConnectTimeOut);
				conn.setReadTimeout( mReadTimeOut);	
				
				// The whole body is buffered in memory before anything is written, so a timeout
				// leaves no partial file behind.
				InputStream in  		 			= conn.getInputStream();
				BufferedInputStream bis       	= new BufferedInputStream(in, IO_BUFFER_SIZE);
				ByteArrayOutputStream byteArry  = new ByteArrayOutputStream();
				BufferedOutputStream bos		= new BufferedOutputStream(byteArry, IO_BUFFER_SIZE);
				copy(bis, bos);
				bos.flush();			
				byte[] byteBitmap				= byteArry.toByteArray();
			
				saveFileDir =  saveFileDir + File.separator ;
				
				File dirFolder = new File( saveFileDir );
				// mkdirs creates the whole folder chain on first use, and does nothing if it
				// already exists.
				dirFolder.mkdirs();
			    
				File file = new File( dirFolder , saveFileName );		
				// An existing file is kept as it is, and the end-time record is written only
				// alongside a new file.
				if( !file.isFile() )
				{
			    	file.createNewFile();
					
				    FileOutputStream outByteBitmap = new FileOutputStream( file.getAbsolutePath() );	
				    outByteBitmap.write(byteBitmap);
				    outByteBitmap.close();
					// Stores the ad's end time under this file name. If the value is not numeric,
					// the exception lands in the catch below after the file is already written,
					// and no expiry is recorded.
					SetPreference( saveFileName , adverInfoBean.getEnddatetime() );
				}			    
					    
				bis.close();
				bos.close();
			} 
			catch (Exception e) 
			{
				sendIamgeExceptionlog();
				
				if( mDebug )
					Log.e( "ADSDK", "Failed to grab image : " + e.toString() );				
			}
		}
	}

	// For Util Function Define ///////////////////////////////////////////////////////////////////////////////////

	private boolean isInsideFolder( File folder, File file ) throws IOException
	{
		// Canonical paths resolve ".." and links. The trailing separator stops a folder "/a/img"
		// from accepting "/a/imgX/file".
		String basePath = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith( basePath );
	}
	
	/**
	 * Copies until read returns -1, writing only the bytes actually read in each chunk.
	 */
	private void copy( InputStream in, OutputStream out) throws IOException 
	{
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) 
		{
			out.write(b, 0, read);	
		}
		
	}
	
	/**
	 * Runs after a reply is parsed. Code "0" posts the rotation to the UI thread, and codes 1 to 5
	 * report -300 to -700. Any other non-empty code, "9" for example, stops the loop with no
	 * callback. An empty or null code does nothing at all, so the loop stalls until StartService.
	 */
	protected void EndOperator()
	{
		if( adverInfoBean != null )
		{
			String error_code = adverInfoBean.getError_code();
			
			if( error_code != null && error_code.length() > 0 )
			{
				if( adverInfoBean.getError_code().equalsIgnoreCase("0") )
				{
					SendMsghandler.post( updateResults );
				}
				else
				{
					if( error_code.equalsIgnoreCase("1") )
					{
						if( mManListner != null )
							mManListner.onFailedToReceive(this, -300 );
					}
					else if( error_code.equalsIgnoreCase("2") )
					{
						if( mManListner != null )
							mManListner.onFailedToReceive(this, -400 );
					}
					else if( error_code.equalsIgnoreCase("3") )
					{
						if( mManListner != null )
							mManListner.onFailedToReceive(this, -500 );
					}
					else if( error_code.equalsIgnoreCase("4") )
					{
						if( mManListner != null )
							mManListner.onFailedToReceive(this, -600 );
					}
					else if( error_code.equalsIgnoreCase("5") )
					{
						if( mManListner != null )
							mManListner.onFailedToReceive(this, -700 );
					}
					
					
					if( mHandler != null )
					{
						mHandler.removeCallbacks( mRunnable );
						if( mIsGPSUse)
							traceGPS.GpsTraceStop();
					}	
				}
			}
		}		
	}
	
	/**
	 * Runs on the UI thread. Type 4 shows a dialog and type 6 shows the web view, and neither
	 * reads the cache. Every other type decodes the cached file, sizes it and either flips it in
	 * or swaps it into the single view. It returns false only when loading fails, and that path
	 * has already scheduled a 10 second retry.
	 */
	private boolean RotationImage( ImageSwitcher imageSwitcher, int nindexImage )
	{		
		isErrorState = false;		
		
		if( nTestIdx == 5 )
			nTestIdx = 0;
		else
			nTestIdx = 5;
				
		int admode = 0;
		
		if( adverInfoBean != null )
		{
			if( adverInfoBean.getAd_type() != null && adverInfoBean.getAd_type().length() > 0  )
			{
				admode = Integer.parseInt( adverInfoBean.getAd_type() );
				
				
				// Returns without rescheduling, so the loop resumes only from the dialog's cancel
				// button or from StartService.
				if( admode == 4 )
				{
					createAlertDlgAdvertise( "광고", adverInfoBean.getText_content(), adverInfoBean.getRandingurl() ); 
					return true ; 
				}
				else if( admode == 6 )
				{
					if( mSdkWebView == null )
					{
						String imgPath = adverInfoBean.getImgpath();
						mSdkWebView = new SDKWebView( mContext, imgPath	 );						
						mSdkWebView.setLayoutParams(	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ));
						addView( mSdkWebView );
					}
					
					// House "0" is reported as not chargeable, and any other non-empty value as
					// chargeable. An empty value gives no callback.
					String house =adverInfoBean.getHouse();
					
					if( house != null && house.length() > 0 )
					{
						if( house.equalsIgnoreCase("0" ) )
						{
							if( mManListner != null )
								mManListner.onChargeableBannerType( this , false );
						}
						else
						{
							if( mManListner != null )
								mManListner.onChargeableBannerType( this , true );
						}
					}		
					
					if( mrelayout1 != null )
						mrelayout1.setVisibility( View.GONE );
					if( mrelayout2 != null )
						mrelayout2.setVisibility( View.GONE );
					
					RotationAnimationWebView();
					
					if( mManListner != null )
						mManListner.onFailedToReceive(this, 0 );
					
					return true ; 
				}	
				else
				{
					if( mSdkWebView != null )
						mSdkWebView.setVisibility( View.GONE );
					
					if( mrelayout1 != null )
						mrelayout1.setVisibility( View.VISIBLE );
					if( mrelayout2 != null )
						mrelayout2.setVisibility( View.VISIBLE );	
				}
			}
			String house =adverInfoBean.getHouse();
			
			if( house != null && house.length() > 0 )
			{
				if( house.equalsIgnoreCase("0" ) )
				{
					if( mManListner != null )
						mManListner.onChargeableBannerType( this , false );
				}
				else
				{
					if( mManListner != null )
						mManListner.onChargeableBannerType( this , true );
				}
			}			
		}
		
		String strSendImageFileName 	= adverInfoBean.getFilename().trim();
		String strPath					= CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE + "/" + strSendImageFileName;	
		
		
		// 해당 이미지의 가져와 imageview에 출력한다
		try
		{						
			// The file name comes from the server, so a name that resolves outside the image
			// folder is treated as a failed load.
			if( !isInsideFolder( new File( CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE ), new File( strPath ) ) )
				throw new IOException( "Image file is outside the image folder" );
			
			FileInputStream fis = new FileInputStream( strPath );
			Bitmap bitmap = BitmapFactory.decodeStream( fis );
			fis.close();
	        
			// An undecodable file is deleted so that a later ImageFileSave downloads it again. The
			// retry runs 10 seconds later.
			if( bitmap == null )
			{
				File file = new File( strPath );
				file.delete();    				
				fis.close();
				
				isErrorState = true;
				adverInfoBean.setRotatetime("10");
				SetRotateTimer();
				return false ;
			}
			else
			{		
				if( nBackStrech != 0 )
					setBackGround( bitmap );  	
			}		
			
			int bitWidth 	= 0 ;
			int	bitHeight 	= 0 ; 
			int	displayH   	= 0 ;
			int displayW	= 0 ;
			
			bitWidth   	= bitmap.getWidth();
			bitHeight	= bitmap.getHeight();
			
			if( admode == 2 || admode == 3 )
			{
				bitWidth  	= 640 ;
				bitHeight 	= 96 ; 
			}				
			
			displayW = GetDisplayWidth();
			displayH = GetDisplayHeight();
			
			// This makes displayH the shorter screen side in either orientation. For example,
			// 720x1280 gives 720, and 1280x720 also gives 720.
			if( displayH >= displayW )
				displayH = displayW;
			
			// The height is scaled so that the banner width matches displayH. For example, 480x75
			// on 720 scales by 1.5 to 112, and 800x120 shrinks by 1.111 to 108. Real images 100
			// pixels wide or narrower are not enlarged.
			if( bitWidth < displayH )
			{
				if( bitmap.getWidth() > 100 )
				{
					float  offscale	= (float) displayH / bitWidth;
					bitHeight = (int) ( bitHeight * offscale );    					
				}
			}
			else if( bitWidth > displayH )
			{
				float  offscale	= (float)bitWidth / displayH;
				bitHeight = (int) ( bitHeight / offscale );
			}
			
			// Types 2 and 3 use only the image's top-left pixel, stretched to the display width by
			// 96, as a plain colour behind the text.
			if( admode == 2 || admode == 3 )
				mSdkDrawable = getBackStrech( bitmap , GetDisplayWidth() , 96);
			else
				mSdkDrawable = new BitmapDrawable( bitmap );
			
			// Flip path: both views are created once without a drawable, and mRunable loads the
			// new one into whichever view turns in. The next timer is set when the flip ends, not
			// here.
			if( bAnimate )
			{
				if( mrelayout1 == null )
				{
					mrelayout1 = new SDKView( mContext , null, image1 , null, "" , "", displayH,  bitHeight, adverInfoBean.getText_color() );
					mrelayout1.setLayoutParams(	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ));
					addView( mrelayout1 );
				}    				
				
				if( mrelayout2 == null )
				{
					mrelayout2 = new SDKView( mContext , null, image2 , null , "" , "", displayH,  bitHeight, adverInfoBean.getText_color() );
					mrelayout2.setLayoutParams(	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ));
					addView( mrelayout2 );
				}
				
				mrelayout1.setBaseLayoutParm( displayH,  bitHeight );								
				mrelayout2.setBaseLayoutParm( displayH,  bitHeight );
				
				
				if( adverInfoBean != null )
				{
					if( adverInfoBean.getAd_type() != null && adverInfoBean.getAd_type().length() > 0  )
					{
						admode = Integer.parseInt( adverInfoBean.getAd_type() );
						
						switch( admode )
						{
							case 1:	
								sdkIcon = null ; 
								sdkTopTxt	= "";
								sdkBottomTxt = "";    				
								break;
								
							case 2:
								sdkIcon = null ;
								sdkTopTxt	= adverInfoBean.getText_title();
								sdkBottomTxt	= adverInfoBean.getText_content();    				
								break;
								
							// The icon downloads in the background, so sdkIcon starts as null and
							// postHandler fills it in later.
							case 3: 
								sdkIcon = null ;
								getIconImage( adverInfoBean.getIcon_path() );    				
								sdkTopTxt	= adverInfoBean.getText_title();
								sdkBottomTxt	= adverInfoBean.getText_content();   
								break;
								
							case 5:    				
								sdkIcon = null ;
								sdkTopTxt	= "";
								sdkBottomTxt = "";    				
								break;
								
							default:    				
						}
					}
				}
			
				if( default_iv != null && default_iv.getVisibility() == View.VISIBLE )
					default_iv.setVisibility( View.GONE );
				
				// Called with 0 to signal success once a banner is ready.
				if( mManListner != null )
					mManListner.onFailedToReceive(this, 0 );
				
				// 애니메이션 시작 실패는 배너 표시 실패로 보지 않는다
				try
				{
					applyRotation( 0, 90 );    				
				}
				catch (Exception e) 
				{
					if( mDebug )
						Log.e( "ADSDK", "No search image file - try again , request to network! : " + e.toString() );
					
					return true ;
				}
			}
			else
			{
				// Single-view path: the new drawable is set directly, an expanded corner button is
				// pulled back, and the next request is scheduled at once.
				if( mrelayout1 == null )
				{
					mrelayout1 = new SDKView( mContext , mSdkDrawable , image1, null , "" , "", displayH,  bitHeight, adverInfoBean.getText_color() );
					mrelayout1.setLayoutParams(	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ));
					addView( mrelayout1 );
				}
				else
				{
					if( isButtonAnim )
						mrelayout1.defaultLocationAnim( true );    				    				
					mrelayout1.setSDKImageDraw( mSdkDrawable );
				}                            
				
				mrelayout1.setBaseLayoutParm( displayH,  bitHeight );
				
				if( adverInfoBean != null )
				{
					if( adverInfoBean.getAd_type() != null && adverInfoBean.getAd_type().length() > 0  )
					{
						admode = Integer.parseInt( adverInfoBean.getAd_type() );
						
						switch( admode )
						{
							case 1:	
								sdkIcon = null ; 
								sdkTopTxt	= "";
								sdkBottomTxt = "";    				
								break;
								
							case 2:
								sdkIcon = null ;
								sdkTopTxt	= adverInfoBean.getText_title();
								sdkBottomTxt	= adverInfoBean.getText_content();    				
								break;
								
							case 3: 
								sdkIcon = null ;
								getIconImage( adverInfoBean.getIcon_path() );    				
								sdkTopTxt	= adverInfoBean.getText_title();
								sdkBottomTxt	= adverInfoBean.getText_content();   
								break;
								
							case 5:    				
								sdkIcon = null ;
								sdkTopTxt	= "";
								sdkBottomTxt = "";    				
								break;
								
							default:    				
						}
					}
				}
				
				mrelayout1.setChangeType( sdkIcon , sdkTopTxt , sdkBottomTxt );    				    				
				
				if( default_iv != null && default_iv.getVisibility() == View.VISIBLE )
					default_iv.setVisibility( View.GONE );
				
				if( mManListner != null )
					mManListner.onFailedToReceive(this, 0 );
				
				try
				{
					SetRotateTimer();
				}
				catch (Exception e) 
				{
					if( mDebug )
						Log.e( "ADSDK", "No search image file - try again , request to network! : " + e.toString() );
					
					return true ;
				}
			}
			
			try
			{
				fis.close();
			}
			catch (Exception e) 
			{
				if( mDebug )
					Log.e( "ADSDK", "No search image file - try again , request to network! : " + e.toString() );
			}
		}
		catch (Exception e) 
		{
			if( mDebug )
				Log.e( "ADSDK", "No search image file - try again , request to network! : " + e.toString() );			
			
			isErrorState = true;
			adverInfoBean.setRotatetime("10");
			SetRotateTimer();    			
			
			return false ;
		}

		return true;
	}	
	
	/**
	 * Sends elapsed seconds, truncated by integer division, so 95,400 ms becomes 95. The path
	 * drops the last character of the app ID, so "abc1" gives "/abc". Nothing is sent without a
	 * connection.
	 */
	private void AppDestroyReportToServer()
	{ 
		String	applicationID	= "";

		long nDuration = 0 ; 
		if( mIsTimeCheck )
		{
			if( mAppStartTime != 0 )
			{
				mAppEndTime = System.currentTimeMillis();
			
				nDuration = mAppEndTime - mAppStartTime;    	
				nDuration = nDuration / 1000;
				mAppStartTime = 0 ; 
			}    		
		}
		
		applicationID	= GetAppID();    	
		
		String strParam = "/" + applicationID.substring( 0, applicationID.length()-1 );
		strParam = strParam + "?device=" + m_strDeviceID;
		strParam = strParam + "&os=" + "3";
		strParam = strParam + "&age=" + mUserAge;
		strParam = strParam + "&gender=" + mUserGender;
		strParam = strParam + "&duration=" + nDuration;
		final String strSendParam = strParam;
		
		if( network.IsNetWorkConnected() )
		{
			new Thread( new Runnable() 
			{	
				public void run() 
				{			
    				try 
    				{
    				    URL  		 	url				= new URL( URL_DESTROY + strSendParam );
    					URLConnection 	urlConnection	= url.openConnection();
    				
    					String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
    					
    					urlConnection.setRequestProperty("User-Agent", useragent );
    					urlConnection.setConnectTimeout( mConnectTimeOut);
    					urlConnection.setReadTimeout( mReadTimeOut);					
    					// The body is opened only to complete the request and is closed unread.
    					InputStream isAppendStream = urlConnection.getInputStream(); 	
    					isAppendStream.close();    					
    				} 
    				catch (Exception e) 
    				{
    					if( mDebug )
    						Log.e( "ADSDK", "Failed to AppDestroyReportToServer : " + e.toString() );
    				}
				}
			} ).start(); 
		}
	}
	
	/**
	 * Reports a click for the current ad number, image number and house value on a worker thread,
	 * and only when a connection is present.
	 */
	private void SendClickInfoToServer()
	{
		String strParam = "/" + GetAppID() + GetCetiID();
		strParam = strParam + "?ads_no=" + adverInfoBean.getAdsno();
		strParam = strParam + "&img_no=" + adverInfoBean.getImgno();
		strParam = strParam + "&house=" + adverInfoBean.getHouse(); 
		final String strSendParam = strParam;
		
		if( network.IsNetWorkConnected() )
		{
			new Thread( new Runnable() 
			{	
				public void run() 
				{			
    				try 
    				{
    				    URL  		 	url				= new URL( URL_CLICK + strSendParam );
    					URLConnection 	urlConnection	= url.openConnection();
    					
    					String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
    					
    					urlConnection.setRequestProperty("User-Agent", useragent );
    					urlConnection.setConnectTimeout( mConnectTimeOut);
    					urlConnection.setReadTimeout( mReadTimeOut);					
    					InputStream isAppendStream = urlConnection.getInputStream(); 	
    					isAppendStream.close();    					
    				} 
    				catch (Exception e) 
    				{
    					if( mDebug )
    						Log.e( "ADSDK", "Failed to SendClickInfoToServer : " + e.toString() );
    				}
				}
			} ).start(); 
		}
	}
	
	/**
	 * Reports that a banner was shown, with the device, user and location fields added to the
	 * click fields.
	 */
	private void SendRollingInfoToServer( final int nIdx )
	{
		String strParam = "/" + GetAppID() + GetCetiID();
		strParam = strParam + "?ads_no=" + adverInfoBean.getAdsno();
		strParam = strParam + "&img_no=" + adverInfoBean.getImgno();
		strParam = strParam + "&device=" + m_strDeviceID;
		strParam = strParam + "&os=" + "3";    	    	
		strParam = strParam + "&age=" + mUserAge;
		strParam = strParam + "&gender=" + mUserGender;
		strParam = strParam + "&house=" + adverInfoBean.getHouse();
		strParam = strParam + "&ratitude=" + traceGPS.m_strlatitude;
		strParam = strParam + "&longitude=" + traceGPS.m_strlongitude;
		final String strSendParam = strParam;


		if( network.IsNetWorkConnected() )
		{
			new Thread( new Runnable() 
			{	
				public void run() 
				{			
    				try  
    				{
    				    URL  		 	url				= new URL( URL_RETURN + strSendParam );
    					URLConnection 	urlConnection	= url.openConnection();
    					
    					
    					String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
    					
    					urlConnection.setRequestProperty("User-Agent", useragent );
    					urlConnection.setConnectTimeout( mConnectTimeOut);
    					urlConnection.setReadTimeout( mReadTimeOut);
    					InputStream isAppendStream = urlConnection.getInputStream(); 	
    					isAppendStream.close();     					   				
    				} 
    				catch (Exception e) 
    				{
    					if( mDebug )
    						Log.e( "ADSDK", "Failed to SendRollingInfoToServer : " + e.toString() );
    				}
				}
			} ).start(); 
		}
	}

	/**
	 * Same query as the rolling report but sent to the exception endpoint. The ad and image
	 * numbers are whatever the bean last held, which may belong to an earlier ad.
	 */
	private void sendIamgeExceptionlog()
	{
		String strParam = "/" + GetAppID() + GetCetiID();
				
		strParam = strParam + "?ads_no=" + adverInfoBean.getAdsno();
		strParam = strParam + "&img_no=" + adverInfoBean.getImgno();
		strParam = strParam + "&device=" + m_strDeviceID;
		strParam = strParam + "&os=" + "3";    	    	
		strParam = strParam + "&age=" + mUserAge;
		strParam = strParam + "&gender=" + mUserGender;
		strParam = strParam + "&house=" + adverInfoBean.getHouse();
		strParam = strParam + "&ratitude=" + traceGPS.m_strlatitude;
		strParam = strParam + "&longitude=" + traceGPS.m_strlongitude;
		final String strSendParam = strParam;
		
		if( network.IsNetWorkConnected() )
		{
			new Thread( new Runnable() 
			{	
				public void run() 
				{			
    				try 
    				{
    				    URL  		 	url				= new URL( URL_EXCEPTION + strSendParam );
    					URLConnection 	urlConnection	= url.openConnection();
    					
    					String useragent = mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0";
    					urlConnection.setRequestProperty("User-Agent", useragent );
    					urlConnection.setConnectTimeout( mConnectTimeOut);
    					urlConnection.setReadTimeout( mReadTimeOut);					
    					InputStream isAppendStream = urlConnection.getInputStream(); 	
    					isAppendStream.close();     					   				
    				} 
    				catch (Exception e) 
    				{
    					if( mDebug )
    						Log.e( "ADSDK", "Failed to sendIamgeExceptionlog : " + e.toString() );
    				}
				}
			} ).start(); 
		}
	}	
	
	/**
	 * Uses the current orientation at construction time, and these values are never refreshed
	 * afterwards.
	 */
	private void GetDisplayInfo()
	{
		WindowManager wm = (WindowManager)mContext.getSystemService( Context.WINDOW_SERVICE );
		Display display  = wm.getDefaultDisplay();        
        
        m_displayWith   = display.getWidth();
        m_displayHeight = display.getHeight();        
	}
	
	/**
	 * Hashes the device identifier and builds the OS tag. For example, release "4.4.2" with a
	 * 480-pixel width gives "A4.4_2". Widths other than 240, 320 or 480 fall back to bucket '1'.
	 */
	private void GetDeviceInfo()
	{ 
		String strOsversion 	= "";
		
		m_strDeviceID	= getDeviceid();
		m_strDeviceID   = getMD5Hash( m_strDeviceID );    	
		
		strOsversion	=  Build.VERSION.RELEASE ;
		mdeviceVersion  = strOsversion;
		
		mdeviceModel	= Build.MODEL ; 
		
		char nBuild = '1' ; 
		
		if( strOsversion.length() > 3 )
		{
			strOsversion = strOsversion.substring( 0 , 3 );	
		}
		
		
		if( m_displayWith == 240 )
			nBuild = '0';
		else if( m_displayWith == 320 )
			nBuild = '1';
		else if( m_displayWith == 480 )
			nBuild = '2';

		strOsversion += "_"; 
		strOsversion += nBuild ; 
		
		m_strOsversion = "A" + strOsversion;	 	
	}
	
	// For Preference Function ///////////////////////////////////////////////////////////////////////////////////
	private void SetPreference( final String filename, final String strDateTime )
	{
		String inputString = filename.replace( ".", "_" );
		Long endTime = Long.parseLong(strDateTime);
		
		SharedPreferences preferences;
		preferences = mContext.getSharedPreferences( "Search_of_endtime", Activity.MODE_PRIVATE );

		Editor editor;
		editor = preferences.edit();
		editor.putLong( inputString , endTime);     				
		editor.commit();    				
	}
	
	/**
	 * True only when an end time is recorded and already past. Stored seconds are converted to
	 * milliseconds, so 1,000,000,000 compares as 1e12 ms. Files with no record are never treated
	 * as expired.
	 */
	private boolean ImgDelAfterDateCheck( final String filename )
	{
		boolean result = false;
		
		String inputString = filename.replace( ".", "_" );
		SharedPreferences preferences;		
		preferences = mContext.getSharedPreferences( "Search_of_endtime", Activity.MODE_PRIVATE );
		Long   endTime      = preferences.getLong( inputString , 0 );
		
		if( endTime != 0 )
		{
			result = ( endTime * 1000 ) < System.currentTimeMillis();
    	}
		
		return result;
	}

	/**
	 * Accessors read by the request and report builders. Both IDs are empty until the constructor
	 * finds a window ID.
	 */
	public String GetCetiID()
	{    	
		return strCetiID;    		
	}

	public String GetAppID()
	{
		return strAppID;    		
	} 

	/**
	 * Returns nFileIdx, which stays 0 in this class.
	 */
	public int GetPresentImageStatus()
	{
		return nFileIdx;
	}	

	private int GetDisplayWidth()
	{
		return m_displayWith;
	}

	private int GetDisplayHeight()
	{
		return m_displayHeight;
	}

	private String GetDeviceSerialNumber()
	{
		return m_strDeviceID;
	}

	private String GetDeviceOSVersion() 
	{    	
		return m_strOsversion;
	}
	
	/**
	 * Each Add* setter stores one parsed field as a raw string, with no validation. RotationImage,
	 * the click handlers and the reports read them later.
	 */
	protected void AddVersion( String version)
	{
		adverInfoBean.setVersion( version );
	}
	  
	/**
	 * Seconds as a string. "0" stops the loop in SetRotateTimer, and an empty value means 10
	 * seconds.
	 */
	protected void AddRotatetime( String rotatetime)
	{
		adverInfoBean.setRotatetime( rotatetime );    	
	}

	protected void AddAdsno( String adsno)
	{
		adverInfoBean.setAdsno( adsno );  
	}

	protected void AddImgno( String imgno)
	{
		adverInfoBean.setImgno( imgno );    	
	}

	protected void AddImgpath( String imgpath)
	{
		adverInfoBean.setImgpath( imgpath );    	
	}

	protected void AddImpsurl( String impsurl)
	{
		adverInfoBean.setImpsurl( impsurl );    	
	}

	protected void AddClickurl( String clickurl)
	{
		adverInfoBean.setClickurl( clickurl );
	}

	protected void AddRandingurl( String randingurl)
	{
		adverInfoBean.setRandingurl( randingurl );    	
	}

	protected void AddClicktype( String clicktype)
	{
		adverInfoBean.setClicktype( clicktype );
	}
	protected void AddInterstitial( String interstitial)
	{
		adverInfoBean.setInterstitial( interstitial );
	}  
	
	protected void AddFilename( String str)
	{
		adverInfoBean.setFilename( str );
	} 

	/**
	 * Must be numeric seconds, because SetPreference parses it with Long.parseLong.
	 */
	protected void AddEnddatetime( String str)
	{
		adverInfoBean.setEnddatetime( str );
	}
	
	/**
	 * Numeric string from 1 to 6 that chooses the display path in RotationImage and the click path
	 * in the touch handlers.
	 */
	protected void AddAdType( String str)
	{
		adverInfoBean.setAd_type( str );
	}	
	
	protected void AddHouse( String str)
	{
		adverInfoBean.setHouse( str );
	}	
	
	protected void AddTextTitle( String str)
	{
		adverInfoBean.setText_title( str );
	}	
    
	protected void AddTextContent( String str)
	{
		adverInfoBean.setText_content( str );
	}    
	
	protected void AddTextColor( String str)
	{
		adverInfoBean.setText_color( str );
	}	
	
	protected void AddIconPath( String str)
	{
		adverInfoBean.setIcon_path( str );
	}
	
	protected void AddIconfile( String str)
	{
		adverInfoBean.setIcon_file( str );
	}	
	
	/**
	 * Decides the result in EndOperator: "0" means show the ad, and other values stop the loop.
	 */
	protected void AddErrorCode( String str)
	{
		adverInfoBean.setError_code( str );
	}	
// 애니메이션 클래스 //////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	private Animation.AnimationListener mAnimlistener = new Animation.AnimationListener() 
	{
		public void onAnimationStart(Animation animation) 
		{

		}

		public void onAnimationRepeat(Animation animation) 
		{

		}

		public void onAnimationEnd(Animation animation) 
		{
			if( bAnimStart )
			{
				image1.post(mRunable);
			}
			else
			{
				if( isFirstImage )
					isFirstImage = false;
				else
					isFirstImage = true;
				
				SetRotateTimer();
			}
		}
	};	
	
	/**
	 * Rotates the outgoing container from 0 to 90 degrees around its center. fillAfter keeps it
	 * edge-on until mRunable swaps it. The first banner uses 1 ms so it appears at once.
	 */
	private void applyRotation( float start, float end ) 
	{
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		final Flip3dAnimation rotation = new Flip3dAnimation( start, end, centerX, centerY);
		
		
		if( !isFirstShow )
			rotation.setDuration(500);
		else
			rotation.setDuration(1);
		
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener( mAnimlistener );
		
		if( isFirstImage )
			image1.startAnimation( rotation );
		else
			image2.startAnimation( rotation );	
		
		bAnimStart = true;
	}
	
	/**
	 * Loads the new drawable and texts into the incoming view, hides the outgoing container and
	 * turns the incoming one from -90 to 0. On the very first show it skips the animation,
	 * switches the current view and schedules the next request directly.
	 */
	private  Runnable mRunable = new Runnable()
	{ 
		public void run() 
		{			
			float centerX = image1.getWidth() / 2.0f;
			float centerY = image1.getHeight() / 2.0f;
			Flip3dAnimation rotation2; 
			
			if( isFirstImage )
			{
				if( mrelayout2 != null )
				{
					mrelayout2.setManButtonDefault();
					mrelayout2.setSDKImageDraw( mSdkDrawable );		
					mrelayout2.setChangeType( sdkIcon, sdkTopTxt ,sdkBottomTxt  );
					mrelayout2.bringToFront();
				}
				
				image1.setVisibility( View.GONE );
				image2.setVisibility( View.VISIBLE );
				image2.bringToFront();
				rotation2 = new Flip3dAnimation( -90, 0, centerX, centerY);
			}
			else
			{
				if( mrelayout1 != null )
				{
					mrelayout1.setManButtonDefault();
					mrelayout1.setSDKImageDraw( mSdkDrawable );
					mrelayout1.setChangeType( sdkIcon, sdkTopTxt ,sdkBottomTxt );
					mrelayout1.bringToFront();
				}
				
				image2.setVisibility( View.GONE );
				image1.setVisibility( View.VISIBLE );
				image1.bringToFront();
				rotation2 = new Flip3dAnimation( -90, 0, centerX, centerY);
			}
				
																		
			rotation2.setDuration( 500 );
		    rotation2.setFillAfter(true);
		    rotation2.setInterpolator(new DecelerateInterpolator());
		    rotation2.setAnimationListener( mAnimlistener );
		    
			
			// Cleared before starting, so this half's end goes to the switch-and-reschedule branch
			// of the listener.
			bAnimStart = false;
			
			if( isFirstImage )
			{
				if( !isFirstShow )
				{
					image2.startAnimation( rotation2 );
				}
				else
				{
					isFirstShow		= false;
					
					if( isFirstImage )
						isFirstImage = false;
					else
						isFirstImage = true;
					
					SetRotateTimer();
				}
			}
			else
				image1.startAnimation( rotation2 );	
		}
	}; 	
	
	
// 애니메이션 클래스2 ///////////////////////////////////////////////////////////////////////
	private void RotationAnimationWebView()
	{
		if( !isFirstShow2 )
		{
			if( mSdkWebView != null)
			{    				
				mSdkWebView.changeURL( adverInfoBean.getImgpath() );
				SetRotateTimer();
			}
		}
		else
		{
			isFirstShow2 = false;
			SetRotateTimer();
        }
	}	

	/**
	 * Decodes the bundled fallback banner from assets. It returns null if the asset cannot be
	 * read.
	 */
	public Drawable getDefaultImage()
    {    	
		AssetManager manager = mContext.getAssets();
		Drawable image = null;
		
		try 
		{
			InputStream is = manager.open( "mezzo_default_banner.png" );
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			image = new BitmapDrawable( bitmap );
			is.close();
		} 
		catch (Exception e) 
		{
			if( mDebug )
				Log.e( "ADSDK", "default image load error : " + e.toString() );
		}
		
		return image;
    }
	
	/**
	 * Downloads the icon on a worker thread and posts it with its source URL under "icon_path".
	 * postHandler can then drop icons for an ad that is no longer current. An empty URL does
	 * nothing.
	 */
	public void getIconImage(  final String urlStr )
	{
		if( urlStr.length() > 0 )
		{
			Thread uThread = new Thread(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						URL url = new URL( urlStr );
						Bitmap bitmap = BitmapFactory.decodeStream( (InputStream)url.getContent());
						int nwidth 	= bitmap.getWidth();
						int nheight = bitmap.getHeight();    					
						
						if ( bitmap != null ) 
						{
	    					Message message = postHandler.obtainMessage( 0, new BitmapDrawable( bitmap ) ); 
	    					message.getData().putString( "icon_path", urlStr );
	    					postHandler.sendMessage( message );        	
						}
			    	}
			    	catch(Exception ex)
			    	{
						System.out.println(ex);
			    		ex.printStackTrace();
			    	}
				}
			});    		
			
			uThread.start();    		    			
		}
	}			
	
	/**
	 * Loaded once and cached. Both type indexes open the same asset, and a failed load leaves null
	 * so the next call tries again.
	 */
	public Drawable getButtonImage( int typeIdx )
	{
		if( manIcon == null )
		{
			AssetManager manager = mContext.getAssets();
			
			try 
			{
				InputStream is;
				
				if( typeIdx == 0 )
					is = manager.open( "man_icon.png" );
				else
					is = manager.open( "man_icon.png" );
					
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				manIcon = new BitmapDrawable( bitmap );
				is.close();
			} 
			catch (Exception e) 
			{
				if( mDebug )
					Log.e( "ADSDK", "default image load error : " + e.toString() );
			}
		}
		
		return manIcon;
	}	


/**
 * Replaces any open dialog. OK opens the landing URL in a viewer. Cancel reposts the request after
 * 100 ms, and it is the only path that restarts the loop after a type 4 ad. Dismissing with back
 * does not run that listener.
 */
public void createAlertDlgAdvertise( String title, String msg , final String adURL ) 
    {
        if( maldrtDlg != null )
        {
        	maldrtDlg.dismiss();
        	maldrtDlg = null ; 
        }    	
        
        maldrtDlg = new AlertDialog.Builder(mContext)
            .setCancelable(true)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("확인", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( adURL ) );
    				mContext.startActivity( intent );
	    		    dialog.dismiss();
				}
				
            })
            .setNegativeButton("취소",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if( mHandler != null )
					{
						mHandler.removeCallbacks( mRunnable );
						mHandler.postDelayed( mRunnable, 100 );
					}
					
					dialog.cancel();
				}
			})
			.show(); 	
    }		

	/**
	 * Shows an HTML ad at getSDKHeight height with JavaScript on, and clears the cache before
	 * every load. All touches go to this layout, so clicks follow the same path as the image
	 * banners.
	 */
	private class SDKWebView extends RelativeLayout 
	{
		private WebView		mWebView		= null; // 웹뷰 객체
		private Context		mContext		= null; // Context

		public SDKWebView(Context context, String strUrl ) 
		{
			super(context);
			mContext = context;
			mWebView = new WebView(mContext);
			RelativeLayout layout = new RelativeLayout( mContext );
			int height = getSDKHeight();
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(	LayoutParams.FILL_PARENT, height);
			layout.setLayoutParams(layoutParams);
			
			if( mWebView != null)
			{
				mWebView.setLayoutParams( layoutParams );
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true); // For Javascript
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.clearCache( true );
				mWebView.loadUrl( strUrl );
				mWebView.setWebViewClient( new MWebViewClient() );
				mWebView.setWebChromeClient( new WebChromeClient() );
				
				layout.addView( mWebView );
				addView( layout );
			}
		}
		
    	/**
    	 * Ignores null or empty URLs, so the previous page stays loaded.
    	 */
    	public void changeURL( String strUrl )
    	{
    		
    		if( strUrl != null && strUrl.length() >0 )    		
    		{
    	    	if( mWebView != null)
    	    	{
    	    		mWebView.clearCache( true );
    	    		mWebView.loadUrl( strUrl );    		
    	    	}
    		}
    	}			
		
		/**
		 * Acts on finger-up only. Returning true for the down event is what makes Android deliver
		 * the up event. The click report is sent and mIsClick set before anything is opened. An
		 * empty landing URL sends the report but opens nothing.
		 */
		@Override
		public boolean onTouchEvent( MotionEvent event )
		{
			if( bPtLockeMode )
				return false ; 
			
			if( event.getAction() == MotionEvent.ACTION_UP )
	    	{
				if( isErrorState ) 
					return true ;
				
				if( network.IsNetWorkConnected() )
				{
					String click 		= adverInfoBean.getRandingurl();
					String ad_type 		= adverInfoBean.getAd_type();
					String clicktype 	= adverInfoBean.getClicktype();
						
					SendClickInfoToServer(); 
					
					mIsClick = true; 
					
					if( click.length() > 0 )  
					{ 
						this.playSoundEffect( SoundEffectConstants.CLICK ); 
						
						if( ad_type != null && ad_type.length() > 0 )
						{
							// Type 5 opens AlertNotiView. Otherwise, click type "1" opens
							// MultimediaView with "mediaURL", and any other click type opens the
							// URL in a viewer.
							if( Integer.parseInt( ad_type ) == 5 )
								htm5Activity( click );
							else
							{
								if( adverInfoBean.getClicktype().equalsIgnoreCase("1") )
								{
									Intent intent = new Intent( mContext, MultimediaView.class );
									intent.putExtra("mediaURL", click );
									mContext.startActivity( intent );									
								}
								else
								{
									Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( click ) );
									mContext.startActivity( intent );						
								}
							}
						}
						else
						{
							if( adverInfoBean.getClicktype().equalsIgnoreCase("1") )
							{
								Intent intent = new Intent( mContext, MultimediaView.class );
								intent.putExtra("mediaURL", click );
								mContext.startActivity( intent );									
							}
							else
							{
								Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( click ) );
								mContext.startActivity( intent );						
							}
						}
					}
				}
	    	}
			
			return true ; 
		}
		
		/**
		 * Taking every event keeps the WebView from handling taps or scrolling.
		 */
		@Override 
		public boolean onInterceptTouchEvent(MotionEvent ev) 
		{
			return true;  // true : 터치이벤트 중단
		}
	}	
	
	/**
	 * One banner: a background image, a row with an optional icon and two lines of text, and a
	 * corner button. Everything is placed into the container passed in, which is one of the flip
	 * targets.
	 */
	private class SDKView extends RelativeLayout 
	{
		private TextView 	text_top 		= null; 
    	private TextView 	text_bottom	 	= null; 
    	private ImageView 	sdk_image 		= null; 
    	private ImageView 	icon_image 		= null; 
    	private ImageView 	manbtn_image 	= null; 
    	private LinearLayout layout_linearbase = null ; 
    	private RelativeLayout layout_base = null ; 
    	private LinearLayout icon_layout = null ; 
    	
		
		/**
		 * Normalises the text colour: "FF0000" becomes "#FF0000", while null, empty or unparsable
		 * values become white.
		 */
		public SDKView( Context context, Drawable sdk_bg, RelativeLayout baseLayout, Drawable icon_bg , String sdk_top_string, String sdk_bottom_string, int width, int height, String tColor ) 
		{
			super(context);			
			
			if( tColor != null && tColor.length() > 0  )
			{
				if( tColor.indexOf("#") == -1 )
					tColor = "#" + tColor;
			}
			else
			{
				tColor = "#FFFFFF";
			}

			
			try
			{
				Color.parseColor( tColor );
			}
			catch( Exception e)
			{
				tColor = "#FFFFFF";
			}
			
			
			layout_base = baseLayout; 
			
			sdk_image = new ImageView( mContext);   
			
			// Temporary FrameLayout sizing. setBaseLayoutParm later replaces it with
			// RelativeLayout parameters for the container.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( width,  height );
	    	sdk_image.setLayoutParams( layoutParams );    		
	    	sdk_image.setImageDrawable( sdk_bg );
	    	
	    	
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT )  ;
	    	layout_linearbase = new LinearLayout( mContext );
	    	layout_linearbase.setLayoutParams( params );
	    	
	    	
	    	icon_layout = new LinearLayout( mContext ); 
	    	
	    	if( icon_bg != null )
	    	{
	    		Bitmap bitmap = ((BitmapDrawable)icon_bg ).getBitmap();
	    		
	    		if( bitmap != null )
	    		{
	    			int nWidth = bitmap.getWidth();
	    			int nHeight = bitmap.getHeight(); 
	    			
	    			// The icon box is always 60 converted by DisplayUtil, whatever the bitmap's
	    			// own size.
	    			nWidth = DisplayUtil.DPFromPixel(mContext, 60 );	
	    			nHeight = DisplayUtil.DPFromPixel(mContext, 60);    
	    			
	    			params = new LinearLayout.LayoutParams( nWidth , nHeight );
			    	params.setMargins(5, 3, 3, 3);
			    	icon_layout.setLayoutParams( params );	  
			    	
			    	icon_image.setMinimumHeight(nHeight);
			    	icon_image.setMinimumWidth(nWidth);
	    		}
	    	}
	    	else
	    	{
	    		params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT )  ;
		    	params.setMargins(5, 3, 3, 3);
		    	icon_layout.setLayoutParams( params );	    		
	    	}
	    	
	    	icon_layout.setLayoutParams( params );	    	
	    	
	    	icon_image = new ImageView( mContext );
	    	icon_image.setBackgroundDrawable( icon_bg );
	    	icon_layout.setGravity(Gravity.CENTER_VERTICAL);
	    	icon_layout.addView( icon_image );
	    	  
			params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT )  ;
	    	params.setMargins(10, 0, 0, 0);
	    	LinearLayout layout_line = new LinearLayout( mContext );
	    	layout_line.setLayoutParams( params );
	    	layout_line.setOrientation( LinearLayout.VERTICAL );	    	
	    	
	    	LinearLayout.LayoutParams linparm = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT ) ;
	    	linparm.weight = 1.0f; 
	    	
	    	text_top = new TextView( mContext ); 
	    	text_top.setText( sdk_top_string );    	
	    	text_top.setTextSize( 16 );
	    	text_top.setLayoutParams( linparm );
	    	text_top.setGravity( Gravity.BOTTOM );
	    	text_top.setTextColor( Color.parseColor(tColor) );
	    	text_top.setPaintFlags( text_top.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	    	
	    	text_bottom = new TextView( mContext );
	    	text_bottom.setText( sdk_bottom_string );
	    	text_bottom.setTextSize( 16 );
	    	text_bottom.setLayoutParams( linparm );
	    	text_bottom.setGravity( Gravity.TOP );    		    	
	    	text_bottom.setTextColor( Color.parseColor(tColor) );
	    	
	    	layout_line.addView( text_top );
	    	layout_line.addView( text_bottom );
	    	
	    	layout_linearbase.addView( icon_layout );
	    	layout_linearbase.addView( layout_line );
	    	
	    	layout_linearbase.setGravity( Gravity.CENTER_VERTICAL  );    	
	        
	    	layout_base.addView( sdk_image ); // 백그라운드 Image 및 Text  
	    	layout_base.addView( layout_linearbase ); // 첨부이미지 + Text
	    	
	    	// The corner button is 72 by 28 converted by DisplayUtil, anchored bottom-right.
	    	int nManWidth	= DisplayUtil.DPFromPixel(mContext, 72 );
    		int nManHeight	= DisplayUtil.DPFromPixel(mContext, 28 );	    	
	    	
	    	RelativeLayout.LayoutParams rLayoutParam = new RelativeLayout.LayoutParams( nManWidth , nManHeight );
	    	
	    	rLayoutParam.addRule( RelativeLayout.ALIGN_PARENT_RIGHT ) ;
	    	rLayoutParam.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );	    	
	    	
	    	manbtn_image = new ImageView( mContext);   
	    	manbtn_image.setLayoutParams( rLayoutParam );
			manbtn_image.setImageDrawable( getButtonImage(1) );
	    	manbtn_image.setId( 6666 );    	

			isButtonAnim = false;	    	
	    	
			// Each tap toggles the button between slid out and tucked in, using the shared
			// isButtonAnim flag.
			manbtn_image.setOnClickListener( new View.OnClickListener() 
											{ 
												public void onClick(View v) 
												{
													if( !isButtonAnim )
													{
														expandLocationAnim();
														isButtonAnim = true ;
													}
													else
													{
														defaultLocationAnim( false );
														isButtonAnim = false ;
													}
												}
											});		    	
			
			// Starts the button shifted right by half its width in 10 ms, so it begins partly
			// hidden.
			defaultLocationAnim( true );
			
			// Checked only here, so isManLogo must be called before the first banner creates these
			// views.
			if( bExitLogo )
	    		layout_base.addView( manbtn_image );    	
	    	
	    	addView( layout_base );// 레이아웃 담기     		
	    	
	    	if( icon_bg == null )
	    		icon_layout.setVisibility( View.GONE );
		}
		
    	public void setSDKImageDraw( Drawable sdk_bg )
    	{
    		if( sdk_image != null )
    		{
    			sdk_image.setImageDrawable( sdk_bg );    		
    		}
    	}
    	
    	/**
    	 * Shows the icon only when one is given. If the bottom text is empty, the top text is
    	 * centered and the bottom line hidden. Type 1 therefore ends up with an empty, centered
    	 * top line.
    	 */
    	public void setChangeType( Drawable icon_bg , String sdk_top_string, String sdk_bottom_string )
    	{
    		if( icon_bg == null )
    			icon_layout.setVisibility( View.GONE );
    		else
    		{
    	    		Bitmap bitmap = ((BitmapDrawable)icon_bg ).getBitmap();
    	    		
    	    		if( bitmap != null )
    	    		{
    	    			int nWidth = bitmap.getWidth();
    	    			int nHeight = bitmap.getHeight(); 
    	    			
    	    			nWidth = DisplayUtil.DPFromPixel(mContext, 60 );	
    	    			nHeight = DisplayUtil.DPFromPixel(mContext, 60);    
    	    			
    	    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( nWidth , nHeight );
    	    			params.setMargins(5, 3, 3, 3);
    	    			icon_layout.setLayoutParams( params );	   
    	    			
    	    			icon_image.setMinimumHeight(nHeight);
    	    			icon_image.setMinimumWidth(nWidth);
    	    		}
    	    		
        			icon_image.setBackgroundDrawable( icon_bg );
    			icon_layout.setVisibility( View.VISIBLE );		    				
    		}    		
    		
    		text_top.setText( sdk_top_string  );
    		
    		if( sdk_bottom_string != null && sdk_bottom_string.length() > 0 )
    		{
    			text_top.setGravity( Gravity.BOTTOM );
    			text_bottom.setText( sdk_bottom_string  );
    			text_bottom.setVisibility( View.VISIBLE );
    		}
    		else
    		{
    			text_top.setGravity( Gravity.CENTER_VERTICAL );
    			text_bottom.setVisibility( View.GONE );
    		}
    	}
    	
    	/**
    	 * Resets the shared button flag and sizes the image and the container. Alignment follows
    	 * mLocationType.
    	 */
    	public void setBaseLayoutParm( int width, int height )
    	{
    		isButtonAnim = false ; 
	    	sdk_image.setLayoutParams( 	new RelativeLayout.LayoutParams(width, height));     		
	    	
	    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( width, height );
    		
    		if( mLocationType == 0 )    		
    			layoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
    		else if( mLocationType == 1 )
    			layoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
    		else if( mLocationType == 2 )
    			layoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );  
    		else
    			layoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );  
	    	
    		layout_base.setLayoutParams( layoutParams ) ;     	
    	}   
    	
    	/**
    	 * Puts the button back in its tucked position instantly, unless the user has slid it out.
    	 */
    	public void setManButtonDefault()
    	{
    		if( !isButtonAnim )    			
    			defaultLocationAnim( true );
    	}    	
    	    	
    	/**
    	 * Recycles bitmaps drawn as image content. The icon is set as a background, which
    	 * recycleBitmap does not read. manIcon is shared and cached, so recycling it affects both
    	 * views and later getButtonImage calls.
    	 */
    	public void finalizeSDKView()
    	{
    		if( sdk_image != null )
    			recycleBitmap( sdk_image );
    		 
    		if( icon_image != null )
    			recycleBitmap( icon_image );
    		
    		if( manbtn_image != null )
    			recycleBitmap( manbtn_image );
    		
    	}    	
		
		/**
		 * Same click flow as the web view: finger-up only, lock mode passes taps on, and the error
		 * state swallows them.
		 */
		@Override
		public boolean onTouchEvent( MotionEvent event )
		{
			if( bPtLockeMode )
				return false ; 
			
			if( event.getAction() == MotionEvent.ACTION_UP )
	    	{
				if( isErrorState ) 
					return true ;
				
				if( network.IsNetWorkConnected() )
				{
					String click 		= adverInfoBean.getRandingurl();
					String ad_type 		= adverInfoBean.getAd_type();
					String clicktype 	= adverInfoBean.getClicktype();
						
					SendClickInfoToServer();    					
					mIsClick = true; 
					
					if( click.length() > 0 )  
					{ 
						this.playSoundEffect( SoundEffectConstants.CLICK ); 
						
						if( ad_type != null && ad_type.length() > 0 )
						{
							if( Integer.parseInt( ad_type ) == 5 )
								htm5Activity( click );
							else
							{
								if( adverInfoBean.getClicktype().equalsIgnoreCase("1") )
								{
									Intent intent = new Intent( mContext, MultimediaView.class );
									intent.putExtra("mediaURL", click );
									mContext.startActivity( intent );									
								}
								else
								{
									Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( click ) );
									mContext.startActivity( intent );						
								}
							}
						}
						else
						{
							if( adverInfoBean.getClicktype().equalsIgnoreCase("1") )
							{
								Intent intent = new Intent( mContext, MultimediaView.class );
								intent.putExtra("mediaURL", click );
								mContext.startActivity( intent );									
							}
							else
							{
								Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( click ) );
								mContext.startActivity( intent );						
							}
						}
					}
				}
	    	}
			
			return true ; 
		}
		
    	/**
    	 * fillAfter keeps the button at the animation's end position. The listener does nothing.
    	 */
    	public void setAnimated( Animation animation )
    	{
    		animation.setFillAfter(true);      			
    		animation.setAnimationListener(new Animation.AnimationListener() 
    		{
     				public void onAnimationStart(Animation animation) 
     				{
     				}
     				
     				public void onAnimationRepeat(Animation animation) 
     				{
     				}
     				
     				public void onAnimationEnd(Animation animation) 
     				{
     				}
    		});
    		
    		if( manbtn_image != null  )
    			manbtn_image.startAnimation( animation );
    	}
    	
    	/**
    	 * Slides the button from its place to half its own width to the right, over 10 ms or 500
    	 * ms.
    	 */
    	public void defaultLocationAnim( boolean isNoAnim )
    	{
        	int viewTimeNum = 500 ; 
    		
    		TranslateAnimation animation = 
    						new TranslateAnimation( 
    													Animation.RELATIVE_TO_SELF, 0.0f, 
    													Animation.RELATIVE_TO_SELF, 0.5f,
    													Animation.RELATIVE_TO_SELF, 0.0f, 
    													Animation.RELATIVE_TO_SELF, 0.0f );
    		
    		
    		if( isNoAnim )
    			animation.setDuration( 10 );
    		else
    			animation.setDuration( viewTimeNum );   
    		
    		AnimationSet animationSet = new AnimationSet(true);
    		animationSet.addAnimation( animation );
    		
    		setAnimated( animationSet );    		
    	}
    	
    	/**
    	 * Slides the button from 0.48 of its width back to its place over 500 ms.
    	 */
    	public void expandLocationAnim( )
    	{
    		TranslateAnimation animation = 
    						new TranslateAnimation( 
    													Animation.RELATIVE_TO_SELF, 0.48f, 
    													Animation.RELATIVE_TO_SELF, 0.0f,
    													Animation.RELATIVE_TO_SELF, 0.0f, 
    													Animation.RELATIVE_TO_SELF, 0.0f );
    		animation.setDuration( 500 );   
    		
    		AnimationSet animationSet = new AnimationSet(true);
    		animationSet.addAnimation( animation );
    		
    		setAnimated( animationSet );    		
    	}
	}	
	
	/**
	 * Setting any WebViewClient keeps link navigation inside the WebView instead of handing it to
	 * a browser. Every hook here is empty.
	 */
	public class MWebViewClient extends WebViewClient 
	{
		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon) 
		{
		}
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
		}
		
		@Override
		public void onReceivedError( WebView view, int errorCode, String description, String failingUrl) 
		{
		}
		
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) 
		{
			return false;
		}
	}	

	 /**
	  * BigInteger hex drops leading zeros, so a digest starting with 0x0a gives "a…" and the
	  * result can be shorter than 32 characters. It returns null if MD5 is unavailable.
	  */
	 public static String getMD5Hash( String text )
	 {
	  String hashword = null;
	  
	  try {
	   MessageDigest md5 = MessageDigest.getInstance("MD5");
	   md5.update( text.getBytes(), 0, text.length() );
	   BigInteger hash = new BigInteger( 1, md5.digest() );
	   hashword = hash.toString(16);
	  } catch (NoSuchAlgorithmException e) {
	   e.printStackTrace();
	  }
	  return hashword;
	 }	
	 
	/**
	 * Tries the telephony device ID first, then the secure ANDROID_ID, then a random UUID. A
	 * lacking permission falls through. The UUID changes on every construction, so the hashed ID
	 * is then not stable.
	 */
	public String getDeviceid()
	{
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService( Context.TELEPHONY_SERVICE );
		String deviceId = null ;
		
		if( telephonyManager != null  )
		{
			try
			{
				deviceId = telephonyManager.getDeviceId();
			}
			catch( SecurityException ex )
			{
				// 권한이 없으면 아래 ANDROID_ID로 대신한다
			}
			
			if( deviceId == null || deviceId.length() <= 0 )
			{
				deviceId = Secure.getString( mContext.getContentResolver() , Secure.ANDROID_ID ); 
				
				if( deviceId == null || deviceId.length() <= 0 )				
					deviceId = UUID.randomUUID().toString();
			}
		}
		else
		{
			deviceId = Secure.getString( mContext.getContentResolver() , Secure.ANDROID_ID );
			
			if( deviceId == null || deviceId.length() <= 0 )				
				deviceId = UUID.randomUUID().toString();			
		}

		return deviceId;
	}	
	
	/**
	 * Joins lines with their line breaks removed, so "ab\ncd" becomes "abcd". It closes the stream
	 * it was given.
	 */
	public static String convertStreamToString( InputStream is ) throws Exception 
	{
	    BufferedReader reader = new BufferedReader( new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    
	    while (( line = reader.readLine() ) != null ) 
	    { 
	    	sb.append(line ); 
	    }
	    
	    is.close();
	    return sb.toString();
	}	
	
	
	/**
	 * Recycles only a BitmapDrawable set as image content, and detaches the drawable's callback so
	 * it no longer references the view.
	 */
	private static void recycleBitmap( ImageView iv ) 
	{
	    
	    if( iv != null )
	    {
		    Drawable d = iv.getDrawable();
		    
		    if( d != null )
		    {
		        if( d instanceof BitmapDrawable ) 
		        {
		            BitmapDrawable bd = (BitmapDrawable) d;
		            
		            Bitmap b = bd.getBitmap();
		            
		            if (b != null) 
		            	b.recycle();
	
		        }
		
		        d.setCallback(null);
		    }    	
	    }    
	}	
	
	/**
	 * Takes the banner's top-left pixel as a 1x1 bitmap and stretches it as the background.
	 * Margins beside a narrower banner then match its edge colour.
	 */
	public void setBackGround( Bitmap bitmap )
	{
		if( bitmap != null )
		{
			Bitmap dst = Bitmap.createBitmap( bitmap , 0 , 0 , 1, 1 );    					
			setBackgroundDrawable( new BitmapDrawable( dst ) );
		}
	}
	
	/**
	 * Stretches the same single pixel to the requested size. RotationImage uses it for a
	 * 96-pixel-high plain text background.
	 */
	public Drawable getBackStrech( Bitmap bitmap, int width, int height  )
	{
		if( bitmap != null )
		{
			Bitmap dst = Bitmap.createBitmap( bitmap , 0 , 0 , 1, 1 );    					
			Bitmap outputbit = Bitmap.createScaledBitmap( dst, width, height, true );
			int nwidth 	= outputbit.getWidth(); 
			int nheight = outputbit.getHeight();			   						

			return new BitmapDrawable( outputbit );
		}
		else
			return null ; 
	}	
	
	
	/**
	 * Returns a new 800x80 ARGB bitmap filled solid red.
	 */
	public Bitmap setBackGroundColor()
	{
		int width	=	800;
		int height	=	80;
		
		Bitmap bitmap = Bitmap.createBitmap( width, height, Config.ARGB_8888 );    	    	
		
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor( Color.rgb( 255, 0 , 0 ));
		return bitmap; 
	}	
	
	/**
	 * Scales the base height by densityDpi/160. For example, 320 dpi gives 96 pixels and 480 dpi
	 * gives 144.
	 */
	private int getSDKHeight()
	{
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
		int depth = metrics.densityDpi;
		float rate = (float)depth / mBaseDensity; 
		int bitHeight = (int)( mBaseHeight * rate );    	
    	
		return bitHeight; 
	}
	
//////////////WEB OPEN ////////////////////////////////////////////////////////////////////////////////
	public void htm5Activity( final String strWebUrl )
	{
		if( strWebUrl != null && strWebUrl.length() > 0 )
		{
			mIsClick = true ; 
			Intent intent = new Intent( mContext, AlertNotiView.class );				
			intent.putExtra( "weburl", strWebUrl );
			mContext.startActivity( intent );				
		}
	} 
	
	/**
	 * NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP reuses an
	 * open instance instead of stacking another.
	 */
	public void StartinterstitialView( final String strWebUrl, String appId, String cmp_no, String ads_no, String img_no )
	{
		if( strWebUrl != null && strWebUrl.length() > 0 )
		{
			mIsClick = true ; 
			Intent intent = new Intent( mContext, InterstitialView.class );
			intent.putExtra( "weburl", strWebUrl );
			intent.putExtra( "appid", appId );
			intent.putExtra( "cmp_no", cmp_no );
			intent.putExtra( "ads_no", ads_no );
			intent.putExtra( "img_no", img_no );
			intent.putExtra( "win_id", "interstitial" );
			intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
			mContext.startActivity( intent );				
		}
	} 	
		
	
	/**
	 * Rotates from -90 to 0 degrees about the Y axis over 500 ms at linear speed. The pre- and
	 * post-translate move the pivot to the view center.
	 */
	class CameraAnim extends Animation 
	{ 
		private Camera mCamera; 
		float cx,cy; 
		
		@Override
		public void initialize( int width, int height, int parentWidth, int parentHeight ) 
		{ 
			super.initialize(width, height, parentWidth, parentHeight); 
			mCamera = new Camera(); 
			cx = width/2; 
			cy = height/2; 
			this.setDuration(500); 
			this.setInterpolator(new LinearInterpolator()); 
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) 
		{
			final float cx = this.cx; 
			final float cy = this.cy; 
			final Camera cam = this.mCamera; 
			final Matrix m = t.getMatrix(); 
			cam.save(); 
			cam.rotateY(-90 + interpolatedTime * 90); 
			cam.getMatrix(m); 
			cam.restore(); 
			m.preTranslate(-cx, -cy); 
			m.postTranslate(cx, cy); 
		} 
	}	
	
	/**
	 * Rotatetime is in seconds, so "15" gives 15,000 ms, and null or empty falls back to 10
	 * seconds. "0" removes the pending request and stops the loop. Removing before posting keeps
	 * one request queued at most.
	 */
	public void SetRotateTimer()
	{
		String nDuration = adverInfoBean.getRotatetime();
		
		if( nDuration != null && nDuration.length() > 0 )
		{
			if( nDuration.equalsIgnoreCase("0") )
			{
				mHandler.removeCallbacks( mRunnable );
				return ; 
			}
			
			mRotationTime = Integer.parseInt( nDuration ) * 1000 ;    			
		}
		else
			mRotationTime = 10000 ;
		
		mHandler.removeCallbacks( mRunnable );
		mHandler.postDelayed( mRunnable, mRotationTime );
	}
	
	/**
	 * Public entry for a one-off interstitial. It does not touch the rotation loop.
	 */
	public void ShowInterstitialView()
	{
		SendRequestInterstitial(); 
	}
	
	/**
	 * A null argument is ignored, so once set the listener cannot be cleared this way.
	 */
	public void setManAdListner( ManAdListner manListner )
	{
		if( manListner != null )
			mManListner = manListner ; 
	}
	
	/**
	 * Controls whether the corner button is added when the banner views are built.
	 */
	public void isManLogo( boolean flag )
	{
		bExitLogo = flag; 
	}
	
	public void isAnimateImageBanner( boolean flag )
	{
		bAnimate = flag; 		
	}
	
	public void setPointLockerMode( boolean flag )
	{
		bPtLockeMode = flag ; 
	}

	/**
	 * Runs on the thread that built the view. indexOfChild gives -1 for a null or detached view
	 * and bringToFront moves a view to the end, so the higher index is the one shown. invalidate
	 * runs even when the icon is dropped.
	 */
	private Handler postHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {

	      // Applies a downloaded icon if its ad is still the one shown, to the view in front; while a flip
	      // has not yet reached the new ad, mRunable applies it.
	      if( "3".equals( adverInfoBean.getAd_type() ) && msg.getData().getString( "icon_path" ).equals( adverInfoBean.getIcon_path() ) )
	      {
	    	  sdkIcon = (Drawable) msg.obj;
	    	  SDKView shown = indexOfChild( mrelayout1 ) > indexOfChild( mrelayout2 ) ? mrelayout1 : mrelayout2;
	    	  if( shown != null && !( bAnimate && bAnimStart ) )
	    		  shown.setChangeType( sdkIcon, sdkTopTxt, sdkBottomTxt );
	      }
	      invalidate();

	    }
	};	
	
	/**
	 * Returns the current landing URL, with null turned into an empty string.
	 */
	public String getRandingURL()
	{
		String Randing	=  adverInfoBean.getRandingurl();
		
		if( Randing == null  || Randing.length() <= 0 )
			Randing = "";
			
		return Randing;
	}	
	
	/**
	 * Builds the same click URL that SendClickInfoToServer requests, without sending it.
	 * adverInfoBean is assigned only at declaration, so the URL is always built.
	 */
	public String getClickTagURL()
	{
		String applicationID = "";
		String Click		= "";		
		String 	strParam		= "";
		
		applicationID	= GetAppID();
		
		
		if( adverInfoBean != null )
		{
			strParam = "/" + applicationID;
			strParam = strParam + GetCetiID();
			strParam = strParam + "?ads_no=" + adverInfoBean.getAdsno();
			strParam = strParam + "&img_no=" + adverInfoBean.getImgno();
			strParam = strParam + "&house=" + adverInfoBean.getHouse(); 	
			Click	=  URL_CLICK + strParam;
		}
		
		return Click;
	}	
}
