/*
 * A FrameLayout that requests one ad description from an ad server, caches the chosen image in
 * app-private storage, shows it as the background of an inner RelativeLayout, and opens the ad's
 * click URL when tapped. Construction reads manifest meta-data and device details.
 * startEndingAdView calls Initalize, which shows a spinner and posts SendRequest. Its worker
 * thread parses the XML reply and calls ImageFileSave, which ends in EndOperator posting
 * showEndingAdView to the constructing thread. Results reach the listener through
 * onFailedToReceive: 0 when the ad is shown, a negative code on failure. adverInfoBean,
 * m_progressBar and isErrorState are shared between those threads.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorretec.android.bean.AdverTiseInfoBean;
import com.dorretec.android.helper.ParcelHelper;
import com.dorretec.android.network.NetWork;
import com.dorretec.android.network.traceGPS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EndingAdView extends FrameLayout
{
	private long mAppStartTime 		= 0; 			// Application Start Time
	private long mAppEndTime 		= 0; 			// Application End Time 
	private String mUserAge			= "";			// 사용자 나이
	private String mUserGender		= "";			// 사용자 성별
	/**
	 * Timeouts in milliseconds, applied to the ad request, the image download and the click report
	 * alike.
	 */
	private int mConnectTimeOut = 4000;
	private int mReadTimeOut	= 3000;

	private RelativeLayout 	mBaseLayout;
	private Context 		mContext;
	private Runnable 		mRunnable		 	= null;
	/**
	 * All three handlers are created with the view, so they post to the Looper of the thread that
	 * constructs it, normally the UI thread; updateResults and every spinner-hiding runnable run
	 * there.
	 */
	Handler 				mHandler		 	= new Handler();

	private Handler SendMsghandler	= new Handler();
	private Handler progHandler 	= new Handler();

	private NetWork network		 = null;

	/**
	 * The cache directory is CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE joined with
	 * no separator, so an app ID of abc makes the last segment abcimage; ImageFileSave and
	 * showEndingAdView must build it the same way.
	 */
	private final String MEZZO_DIRECTORY 	= "/mezzo/";
	private final String MEZZO_IMAGE  	 	= "image";
	private final String MEZZO_FILE			= "xml";
	private final int    IO_BUFFER_SIZE 	= 4 * 1024;

	/**
	 * Canonical path of the app's files directory; it stays empty if the lookup in init throws,
	 * which makes the cache path relative.
	 */
	private String CANONICAL_PATH   		= "";

	// Ceti ID
	private String strAppID					= "";	
	private String strCetiID				= "";

	private ParcelHelper 	parcel			= null;
	// GPS
	private int      	  mLocationType    	   		= 0;			// Location Provider Type
	private boolean      mfinNetWork	   		= true;		// Network info
	private boolean		 mbActivate				= false;	 
	private boolean      mIsGPSUse        		= false;	// true: GPS 사용, false: GPS 사용안함 
	// 테스트 Flag 
	private boolean      mDebug             	= false;	// true: 테스트, false: 리얼 
	private boolean      mIsClick				= false;
	private boolean      mIsTimeCheck			= false;	// FALSE : 사용안함  TRUE:사용함
	private boolean	 	 isErrorState 			= false;

	// Device Info
	private String		 mdeviceVersion			= "";		// OS Version
	private String		 mdeviceModel			= "";		// Model Name
	private String		 mdeviceOS			 	= "Android OS";	// Device OS
	private String		 m_strOsversion			= null;	// os version value 
	private int			 m_displayWith			= 0;	// 디스플레이 장치의 width 
	private int			 m_displayHeight		= 0;	// 디스플레이 장치의 Height
	private String 		 m_strDeviceID			= null;	// Device Serial Number
	/**
	 * Sent as the os query parameter of every ad request.
	 */
	private final String m_strOS				= "3";  // Platform(1:dGB, 2:VDGA, 3:Android)

	/**
	 * Single bean shared across threads: the SendRequest worker fills it, then showEndingAdView
	 * and the touch handlers read the file name, click URL and numbers from it.
	 */
	private AdverTiseInfoBean adverInfoBean		= new AdverTiseInfoBean();	// 광고 정보

	private int			mRotationTime			= 10000;	// 광고 Interval Time (밀리 세컨드) 10000
	/**
	 * densityDpi of the device, read by setSize and by the image-size switch in SendRequest; it
	 * must be set before setSize runs.
	 */
	private	int			mdensity				= 0;

	private String 	   m_cmpNo 					= "";			// 회사번호
	private String	   m_adsNo					= "";			// 광고번호 
	private String	   m_imgNo					= "";			// 이미지번호

	private final String URL_ENDING = "http://tag.adserver.example/flex.ad";
	private final String URL_CLICK  = "http://tag.adserver.example/sdkclk.ad";

	/**
	 * Receives every outcome through onFailedToReceive; it stays null unless setManAdListner is
	 * given a non-null listener, and then no result is reported.
	 */
	private ManAdListner mManListner					= null;

	private int	mWidth							= 0;
	private int mHeight							= 0;

	private ProgressBar m_progressBar			= null;
	/**
	 * Decoded ad image, kept so onDetachedFromWindow can recycle it.
	 */
	private Bitmap mAdBitmap 					= null;
	public EndingAdView(Context context) {
		super(context);
		init(context);		
	}

	public EndingAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The given app ID replaces the XML ap_ID attribute that the AttributeSet constructor reads.
	 */
	public EndingAdView(Context context, String strAppID) {
		super(context);
		init(context, strAppID);
	}


	// Service Init 
	public void startEndingAdView() {
		// Does nothing when no app ID was supplied by the constructor or layout attribute.
		if(strAppID != null && strAppID.length() > 0) {
			Initalize();
		}
	}

	// Ceti 별 광고 가져오기
	public void startEndingAdView(String strCetiId) {
		// The given ID replaces the "flexible" value set in init and becomes part of the request
		// path; an empty argument skips the request altogether.
		if(strCetiId != null && strCetiId.length() > 0) {
			strCetiID = strCetiId;
			if(strAppID != null && strAppID.length() > 0) {
				Initalize();
			}
		}
	}

	// View detached
	protected void onDetachedFromWindow() {
		// Frees the pixel memory of the shown ad when the view leaves the window; the null
		// assignment stops later code from touching a recycled bitmap.
		if(mAdBitmap != null) {
			mAdBitmap.recycle();
			mAdBitmap = null;
		}
		super.onDetachedFromWindow();
	}


	// Application ID Constructor
	private void init(Context context, String mstrAppID) {

		mContext = context;		
		// Density is read before setSize because setSize switches on it and also creates
		// mBaseLayout, which showEndingAdView later draws into.
		mdensity = context.getResources().getDisplayMetrics().densityDpi;
		setSize();

		// App 시작 시간 임시 저장
		mAppStartTime = System.currentTimeMillis();
		strAppID = mstrAppID;
		network = new NetWork(context);

		File file = mContext.getFilesDir(); // Context.getFilesDir()
		try 
		{
			// Any failure from here to the end (canonical path or package lookup) is swallowed,
			// leaving the later fields at their defaults.
			CANONICAL_PATH =  file.getCanonicalPath();

			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 
					PackageManager.GET_META_DATA);

			if(appInfo != null) {

				// Set unconditionally, so the length check below always passes in this path.
				strCetiID = "flexible";

				// Bundle.EMPTY stands in for an app with no meta-data, so the lookups below return
				// null instead of failing.
				Bundle metaData = appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
				Object gpsInfo = metaData.get("GPS_USE");
				// String.valueOf turns a missing key into the text "null", which does not match,
				// so GPS stays off unless GPS_USE is exactly 1 (case-insensitive).
				if(String.valueOf(gpsInfo).equalsIgnoreCase("1")) {
					mIsGPSUse = true;
				}

				Object debugInfo = metaData.get("DEBUG_MODE");
				if(debugInfo != null) {
					// Calling toString lets a numeric and a string meta-data value both compare as
					// "1".
					if(debugInfo.toString().toString().equals("1")) {
						mDebug = true;
					}
				}

				if(mIsGPSUse) {
					// 위도, 경도 설정
					traceGPS.GetDeviceLocation(mContext, mDebug);
				}

				// Display size is read before device info because GetDeviceInfo derives the size
				// suffix from m_displayWith.
				if(strCetiID.length() > 0) {					
					GetDisplayInfo();
					GetDeviceInfo();	
				}
			}
		} 
		catch (Exception e) 
		{
		}		
	}

	private void init(Context context, AttributeSet attrs) {  

		mContext = context;    	
		mdensity = context.getResources().getDisplayMetrics().densityDpi;		
		setSize();

		// App 시작 시간 임시 저장
		mAppStartTime = System.currentTimeMillis();	

		// Same set-up as the app ID path, except that the app ID comes from the XML layout
		// attribute.
		network = new NetWork(context);

		File file = mContext.getFilesDir();
		try 
		{
			CANONICAL_PATH =  file.getCanonicalPath();

			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 
					PackageManager.GET_META_DATA);

			if(appInfo != null) {

				strCetiID = "flexible";

				Bundle metaData = appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
				Object gpsInfo = metaData.get("GPS_USE");
				if(String.valueOf(gpsInfo).equalsIgnoreCase("1")) {
					mIsGPSUse = true;
				}

				Object debugInfo = metaData.get("DEBUG_MODE");
				if(debugInfo != null) {
					if(debugInfo.toString().toString().equals("1")) {
						mDebug = true;
					}
				}

				if(mIsGPSUse) {
					// 위도, 경도 설정
					traceGPS.GetDeviceLocation(mContext, mDebug);
				}

				if(strCetiID.length() > 0) {
					// 화면 사이즈, 디바이스 타입, OS 버전 등을 설정한다.
					parcel = new ParcelHelper("",mContext);
					if (attrs != null)
					{
						// ParcelHelper resolves the styleable array and attribute index by name at
						// runtime instead of through generated R constants.
						int []styleable = parcel.getStyleableArray("com_dorretec_android_view_EndingAdView");
						TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable, 0, 0);

						// If the layout does not set ap_ID, getString returns null and
						// startEndingAdView will not start a request.
						strAppID = typedArray.getString(parcel.getStyleableId("com_dorretec_android_view_EndingAdView", "ap_ID")); 

						typedArray.recycle();

						// Display and device info are gathered only when attributes exist; without
						// them the serial and version fields stay null.
						GetDisplayInfo();
						GetDeviceInfo();
					}

				}
			}
		} 
		catch (Exception e) 
		{
		}    	
	}

	public void setManAdListner(ManAdListner Listner) {
		// A null argument is ignored, so an earlier listener is kept rather than cleared.
		if(Listner != null) {
			mManListner = Listner;
		}
	}	

	/*********************************************************************************************
	 * 함수명   : GetCetiId
	 * 설    명   : Ceti ID 를 Return 한다.
	 * Parameter : String
	 *  
	 *********************************************************************************************/
	public String GetCetiID() {
		return strCetiID;
	}

	public String GetAppID() {
		return strAppID;
	}
	/*********************************************************************************************
	 * 함수명   : GetDisplayWidth
	 * 설    명   : 디스플레이 장치의 width를 리턴한다.
	 * Parameter : int
	 *  
	 *********************************************************************************************/
	private int GetDisplayWidth() {
		return m_displayWith;
	}
	/*********************************************************************************************
	 * 함수명   : GetDisplayHeight
	 * 설    명   : 디스플레이 장치의 height를 리턴한다.
	 * Parameter : int
	 *********************************************************************************************/
	private int GetDisplayHeight() {
		return m_displayHeight;
	}
	/*********************************************************************************************
	 * 함수명   : GetDeviceSerialNumber
	 * 설    명   : 장치 시리얼 번호를 리턴한다.
	 * Parameter : String
	 *********************************************************************************************/
	private String GetDeviceSerialNumber() {
		return m_strDeviceID;
	}

	/***********************************************************************************************
	 * 함 수 명 : GetDeviceOSVersion
	 * 설    명 : 장치 OS 버전을 리턴한다.
	 * Parameter : String
	 ***********************************************************************************************/
	private String GetDeviceOSVersion() {
		return m_strOsversion;
	}


	public void SetDurationTimeCheck(boolean timecheck) {
		mIsTimeCheck = timecheck;
	}


	/*********************************************************************************************
	 * 함수명   : GetDisplayInfo()
	 * 설    명   : 디스플레이 정보의 값을 가져온다.
	 *********************************************************************************************/	
	private void GetDisplayInfo() {
		Display display =  ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
		// Raw pixel size of the default display, in the current orientation.
		m_displayWith 	 = display.getWidth();
		m_displayHeight  = display.getHeight();	
	}

	/*********************************************************************************************
	 * 함수명   : GetDevicesInfo()
	 * 설    명   : 디바이스의 관련 정보의 값을 가져온다.
	 * 			   OS버전, LCD사이즈, 고유ID
	 *********************************************************************************************/
	private void GetDeviceInfo() {

		//** Device Serial Number ***/
		m_strDeviceID = this.getDeviceid();	
		// Only the hash of the raw identifier leaves the device; it goes into the device query
		// parameter.
		m_strDeviceID = getMD5Hash(m_strDeviceID);

		//** OS version ***/
		mdeviceVersion = Build.VERSION.RELEASE;		
		mdeviceModel   = Build.MODEL;

		//** Display Resolution(A4_2) 및 OSVersion Setting ***/	
		String onlyOsversion = mdeviceVersion;
		String strOsversionRestric = onlyOsversion;
		// Keeps at most the first three characters of the release string, for example 4.4.2
		// becomes 4.4.
		if(onlyOsversion.length() > 3) {
			strOsversionRestric = onlyOsversion.substring(0,3);
		}

		// Width 240 maps to _0, 320 to _1 and 480 to _2; any other width, such as 1080, also falls
		// back to _1.
		String strDisplaySize="_1";
		if (m_displayWith==240)
		{
			strDisplaySize="_0";
		}
		else if (m_displayWith==320)
		{
			strDisplaySize="_1";
		}
		else if (m_displayWith==480)
		{
			strDisplaySize="_2";
		}

		// Worked example: release 4.4.2 on a 480-pixel-wide display gives A4.4_2.
		m_strOsversion = "A" + strOsversionRestric + strDisplaySize;
	}

	/**************************************************************************************************************
	 * 함 수 명 : getMD5Hash(String str)
	 * 설    명 : get md5 hash
	 **************************************************************************************************************/
	public static String getMD5Hash(String str)	{ 

		String result = null;
		MessageDigest digest = null;
		try {	   
			// MD5 is a standard algorithm, so the catch is not expected to run; if it did, the
			// method would return null.
			digest = MessageDigest.getInstance("MD5");        
			// The length passed is the character count of str, which matches the byte count only
			// for single-byte text such as hex digits or ASCII.
			digest.update(str.getBytes(), 0, str.length()); 
			BigInteger hash = new BigInteger(1, digest.digest());     
			// The signum of 1 keeps the value positive; toString(16) gives lowercase hex and omits
			// leading zeros, so the result can be shorter than 32 digits.
			result = hash.toString(16);
		}
		catch(NoSuchAlgorithmException nsae){
			nsae.printStackTrace();
		}

		return result;
	}		

	/**************************************************************************************************************
	 * 함 수 명 : getDeviceid()
	 * 설    명 : Device ID를 리턴한다.
	 **************************************************************************************************************/
	public String getDeviceid()
	{		
		String deviceID = "";
		// Falls back in order: telephony device ID, then ANDROID_ID, then a random UUID, so the
		// result is never null or empty.
		TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

		if(telManager!=null)
		{
			try
			{
				// Throws SecurityException when the phone-state permission is not granted; the
				// catch leaves deviceID empty so the fallback runs.
				deviceID = telManager.getDeviceId();
			}
			catch(SecurityException ex)
			{
				//권한이 없으면 아래 ANDROID_ID로 대신한다
			}

			if(deviceID==null || deviceID.length() <= 0) 
			{
				deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				if(deviceID==null || deviceID.length() <= 0) 
				{
					// A random UUID differs on every call, so in this case each new view sends a
					// different device hash.
					deviceID = UUID.randomUUID().toString();	
				}
			}
		} 
		else 
		{
			deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

			if(deviceID==null || deviceID.length() <= 0) 
			{
				deviceID = UUID.randomUUID().toString();
			}
		}	

		return deviceID;	
	}

	/***********************************************************************************************
	 * 함 수 명 : Initalize
	 * 설    명 : 배너 Request 설정
	 ***********************************************************************************************/
	public void Initalize() {

		// The spinner and the request start only when a network is available; otherwise the
		// listener gets -200 at once.
		if(network.IsNetWorkConnected()) {

			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 
					Gravity.CENTER);

			m_progressBar = new ProgressBar(this.mContext, null,
					android.R.attr.progressBarStyle);

			// Each call adds a new spinner; m_progressBar keeps only the latest, which is the one
			// the hide posts act on.
			addView(m_progressBar, params);
			m_progressBar.setVisibility(View.VISIBLE);
			mRunnable = new Runnable() {
				public void run() {
					SendRequest();
				}
			};
			// The 100 ms delay lets the spinner be laid out before SendRequest starts its worker
			// thread.
			mHandler.postDelayed(mRunnable, 100);
		} else {
			if(mManListner != null) {
				mManListner.onFailedToReceive(this, -200);
			}
		}

	}

	/***********************************************************************************************
	 * 함 수 명 : SendRequest
	 * 설    명 : Ceti에 요청후 Ceti 응답 처리
	 ***********************************************************************************************/
	private void SendRequest() {

		// Network and XML work run on a plain thread so the UI thread is not blocked; any
		// exception inside ends in the -200 report of the catch below.
		Thread thread = new Thread() {
			public void run() {
				HttpURLConnection urlconn = null;
				try {
					String Serial = GetDeviceSerialNumber();
					String strCetiID = GetCetiID();					
					// Path is "/" followed by the app ID and Ceti ID with no separator, for
					// example abc and flexible give /abcflexible?device=...; location values come
					// from traceGPS static fields as they stand at call time.
					String strParam = "/" + GetAppID() + strCetiID + 
					"?device=" +          Serial    + 
					"&os=" +    m_strOS /*Android*/ +
					"&age=" + mUserAge      +     //사용자 나이                                       
					"&gender=" + mUserGender   +     //사용자 성별                  
					"&region=" + traceGPS.mUzipcode   +     //우편번호                 
					"&ratitude=" + traceGPS.m_strlatitude    +     //위도        
					"&longitude=" + traceGPS.m_strlongitude;        //경도 
							
					URL url = new URL(URL_ENDING + strParam);
					urlconn = (HttpURLConnection) url.openConnection(); 
					// The same User-Agent format is sent by the image download and the click
					// report.
					String useragent = 	mdeviceModel        + " " +
										mdeviceVersion      + " " +
										mdeviceOS           + 
										" MezzoSDKVer=1.0";

					urlconn.setRequestProperty("User-Agent", useragent);
					urlconn.setConnectTimeout(mConnectTimeOut);
					urlconn.setReadTimeout(mReadTimeOut);

					// Response Data Check
					if ( urlconn.getResponseCode() == HttpURLConnection.HTTP_OK ) {

						// Only an HTTP 200 reply is parsed; any other status hides the spinner and
						// reports -200.
						InputStream is = urlconn.getInputStream();
						InputSource source = new InputSource(is);

						source.setEncoding("UTF-8");

						DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
						// 외부 엔티티를 처리하지 않는다 (지원하지 않는 파서는 무시)
						try {
							// Disables external entity expansion; a parser without these features
							// throws, which is ignored so parsing still goes ahead.
							domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (ParserConfigurationException ignored) {
						}
						DocumentBuilder builder = domFactory.newDocumentBuilder();
						Document doc = builder.parse(source);

						doc.getDocumentElement().normalize(); 
						// get a list of ADInfo nodes.
						NodeList infoList = doc.getElementsByTagName("ADInfo");
						// get the information.		
						for (int s = 0; s < infoList.getLength(); s++) {

							// Each ADInfo node is handled in turn; a node with error_code 0 ends
							// the method after its image step, while other codes fall through to
							// the next node.
							Element infoElement = (Element) infoList.item(s);
							String strErrorCode    = "";
							Element ErrorCodeNode       = (Element)infoElement.getElementsByTagName("error_code").item(0);
							// A missing error_code element or empty text throws here, and the
							// outer catch turns that into -200.
							strErrorCode     	   = ErrorCodeNode.getChildNodes().item(0).getNodeValue();    
							if(strErrorCode != null && strErrorCode.length() > 0) {
								adverInfoBean.setError_code(strErrorCode);
								// Every field below must be present with text; a missing one
								// throws and ends in the -200 report.
								if(strErrorCode.equalsIgnoreCase("0")) {

									Element versionNode       = (Element)infoElement.getElementsByTagName("version").item(0);
									String   version     	 = versionNode.getChildNodes().item(0).getNodeValue();        				          
									adverInfoBean.setVersion(version);

									Element rotatetimeNode       = (Element)infoElement.getElementsByTagName("rotatetime").item(0);
									String   rotatetime     	 = rotatetimeNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setRotatetime(rotatetime);

									Element click_urlNode       = (Element)infoElement.getElementsByTagName("click_url").item(0);
									String   click_url	        = click_urlNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setClickurl(click_url);	

									Element end_datetimeNode       = (Element)infoElement.getElementsByTagName("end_datetime").item(0);
									String   end_datetime	    = end_datetimeNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setEnddatetime(end_datetime);

									Element cmp_noNode       = (Element)infoElement.getElementsByTagName("cmp_no").item(0);
									String   cmp_no			    = cmp_noNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setCmpno(cmp_no);

									Element ads_noNode       = (Element)infoElement.getElementsByTagName("ads_no").item(0);
									String   ads_no			    = ads_noNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setAdsno(ads_no);

									Element img_noNode       = (Element)infoElement.getElementsByTagName("img_no").item(0);
									String   img_no			    = img_noNode.getChildNodes().item(0).getNodeValue();
									adverInfoBean.setImgno(img_no);

									String strImageURL = "";
									// Low, medium and high density use small_img, extra-high uses
									// big_img, extra-extra-high uses hd_img; for example 480 dpi
									// takes hd_img.
									switch(mdensity)
									{
									case DisplayMetrics.DENSITY_LOW:
										Element small_imgNode = (Element)infoElement.getElementsByTagName("small_img").item(0);
										strImageURL           = small_imgNode.getChildNodes().item(0).getNodeValue();
										break;
									case DisplayMetrics.DENSITY_MEDIUM:
										Element small_imgNode1 = (Element)infoElement.getElementsByTagName("small_img").item(0);
										strImageURL            = small_imgNode1.getChildNodes().item(0).getNodeValue();
										break;
									case DisplayMetrics.DENSITY_HIGH:
										Element small_imgNode2 = (Element)infoElement.getElementsByTagName("small_img").item(0);
										strImageURL		 	   = small_imgNode2.getChildNodes().item(0).getNodeValue();
										break;
									case DisplayMetrics.DENSITY_XHIGH:
										Element big_imgNode = (Element)infoElement.getElementsByTagName("big_img").item(0);
										strImageURL 		= big_imgNode.getChildNodes().item(0).getNodeValue();
										break;
									case DisplayMetrics.DENSITY_XXHIGH:
										Element hd_imgNode = (Element)infoElement.getElementsByTagName("hd_img").item(0);
										strImageURL		   = hd_imgNode.getChildNodes().item(0).getNodeValue();
										break;
									// Any other density, such as one above extra-extra-high, falls
									// back to big_img.
									default:
										Element DefaultNode = (Element)infoElement.getElementsByTagName("big_img").item(0);
										strImageURL 		= DefaultNode.getChildNodes().item(0).getNodeValue();
										break;
									}

									adverInfoBean.setImgpath(strImageURL);

									// pars filename 설정
									adverInfoBean.setPars_filename(strImageURL);

									// The download and cache step needs both a non-empty image URL
									// and a non-empty file name from the bean; otherwise it fails
									// with -200.
									if( adverInfoBean.getImgpath()!=null		  && adverInfoBean.getImgpath().length()> 0  &&
											adverInfoBean.getPars_filename()!=null && adverInfoBean.getPars_filename().length() >0 ) {
										ImageFileSave(adverInfoBean.getImgpath(),adverInfoBean.getPars_filename());
									} else {
										progHandler.post( new Runnable() 
										{
											public void run() 
											{												
												if(m_progressBar != null)
												{
													m_progressBar.setVisibility(View.GONE);
												}												
											}
										});	

										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -200);     		    
										}
									}
									// Stops after the first successful ADInfo, so later nodes are
									// never read.
									return;

								} else {

									// The spinner is hidden for every non-zero code, even ones not
									// mapped below.
									progHandler.post( new Runnable() 
									{
										public void run() 
										{												
											if(m_progressBar != null)
											{
												m_progressBar.setVisibility(View.GONE);
											}												
										}
									});

									// 광고가 원하지 않은 상태인경우..
									if(strErrorCode.equalsIgnoreCase("1")) {
										// Server codes 1 to 5 map to listener codes -300, -400,
										// -500, -600 and -700; any other code only hides the
										// spinner and reports nothing.
										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -300);     		    
										}						
									} else if(strErrorCode.equalsIgnoreCase("2")) {
										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -400);     		    
										}
									} else if(strErrorCode.equalsIgnoreCase("3")) {
										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -500);     		    
										}
									} else if(strErrorCode.equalsIgnoreCase("4")) {
										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -600);     		    
										}
									} else if(strErrorCode.equalsIgnoreCase("5")) {
										if(mManListner != null) {
											mManListner.onFailedToReceive(EndingAdView.this, -700);     		    
										}
									}
								}									
							}
						}
					}					
					else {
						// Unlike the spinner, the listener is called directly on this worker
						// thread, not posted.
						progHandler.post( new Runnable() 
						{
							public void run() 
							{												
								if(m_progressBar != null)
								{
									m_progressBar.setVisibility(View.GONE);
								}												
							}
						});

						if(mManListner != null) {
							mManListner.onFailedToReceive(EndingAdView.this, -200);	    		 
						}     		 
					}
				}	    
				catch ( Exception e ) { 	
					// The log lines appear only when DEBUG_MODE is 1; the request is not retried
					// here.
					if(mDebug) { Log.e("ADSDK", "SendRequest() exception : " + e.toString()); }
					if(mDebug) { Log.d("ADSDK", "SendRequest() Retry Request"); }

					progHandler.post( new Runnable() 
					{
						public void run() 
						{												
							if(m_progressBar != null)
							{
								m_progressBar.setVisibility(View.GONE);
							}												
						}
					});

					if(mManListner != null) {
						mManListner.onFailedToReceive(EndingAdView.this, -200);	    		 
					}     			
				}
			}
		};
		/* Thread{} End */
		thread.start();
	}

	/**************************************************************************************************************
	 * 
	 * 함    수   :  copy()
	 * 설    명   :  img 파일을 시스템에 복사한다.
	 **************************************************************************************************************/
	private void copy( final InputStream input, final OutputStream output) throws IOException {
		// Copies in 4 KB chunks until read returns -1; an empty input writes nothing, and neither
		// stream is closed here.
		byte[] buffer = new byte[IO_BUFFER_SIZE];
		while (true) {
			final int count = input.read(buffer);
			if (count == -1)
				break;
			output.write(buffer, 0, count);
		}
	}	 

	/**************************************************************************************************************
	 * 
	 * 함    수   :  SetPreference()
	 * 설    명   :  프레퍼런스값을 세팅한다. 키값은 파일명이고, 값은 date-time을 UTC로 표시한 값이다.
	 **************************************************************************************************************/
	private void SetPreference(String str_key, String str_value) {   	 
		// Dots become underscores, for example ad.png is stored under the key ad_png, which
		// ImgDelAfterDateCheck must rebuild the same way.
		String strAdTag = str_key.replace(".", "_");
		// The end time must be numeric; otherwise NumberFormatException propagates to the caller's
		// catch.
		Long value = Long.parseLong(str_value);

		SharedPreferences settings  = mContext.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong(strAdTag, value);
		ed.commit();		  
	} 
	/**************************************************************************************************************
	 * 
	 * 함    수   : ImgDelAfterDateCheck()
	 * 설    명   :  해당 이미지 광고 end date가 현재날짜보다 이전일 경우 이미지 삭제.
	 **************************************************************************************************************/  	
	private boolean ImgDelAfterDateCheck(String str_key)  {
		String strAdTag  = str_key.replace(".", "_");
		SharedPreferences settings  = mContext.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE);
		// 0 is both the default for a file with no record and a value treated as never expiring.
		Long endTime = settings.getLong(strAdTag,    0);

		// The stored value is multiplied by 1000, so it is read as seconds; for example a stored
		// 500 is 500000 ms and so is already past.
		if((endTime!=0) && ((endTime*1000) < System.currentTimeMillis())) {
			return true; // 날짜가 지났으니 이미지를 디렉토리과 환경설정파일에서 삭제하자. 
		} else {
			return false; // 날짜가 지나지 않았으니 이미지를 보여주자.
		}
	}

	/**************************************************************************************************************
	 * 함    수   :  ImageFileSave()
	 * 설    명   :  네트웍에서 이미지 파일을 다운받아 저장한다.
	 **************************************************************************************************************/
	protected void ImageFileSave(String strFileUrl,String strFileName)
	{
		// 광고 배너와 관련된 이미지를 캐쉬처리한다.

		isErrorState = false;

		// 해당파일명이 Cash 정보와 일치하지 않으면 해당 파일을 업데이트 해준다.
		strFileName =  strFileName.trim();
		// Must match the directory rebuilt in showEndingAdView, or a cached image would be written
		// but never found.
		String strCashDir = CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE;

		// 시스템 Cash 이미지에 해당 파일을 검색한다.
		File srchFile = new File(strCashDir);
		// listFiles returns null when the directory does not exist yet, as on first run, so the
		// scan is skipped and the image is downloaded.
		File files[] = srchFile.listFiles();
		if(files != null) 
		{
			for(int i = 0; i < files.length; i++) 
			{
				// Expiry is checked per file from the stored end time, so stale images are pruned
				// while the list is being scanned.
				boolean bDel = ImgDelAfterDateCheck(files[i].getName());

				// 만료되었다면 해당 파일을 삭제한다.
				if(bDel) 
				{
					// Only the file is deleted; its end-time entry stays in the preferences.
					File deleteFile = new File(strCashDir, files[i].getName());
					deleteFile.delete();
				}
				else if(files[i] != null)
				{
					//쎄쉬된 이미지중 이름이 동일할경우 다운로드를 하지 않는다. 
					if(files[i].getName().equalsIgnoreCase(strFileName)) {
						//만약 존재하는 이미지가 있으면 바로 랜려링 해준다.
						EndOperator();
						// A live cached file with the same name (case-insensitive) is shown
						// without downloading; files later in the list are then not checked for
						// expiry.
						return;
					}
				}
			}
		}

		try
		{
			//create a url object
			URL url = new URL(strFileUrl);
			//create a urlconnection object 
			URLConnection urlConnection = url.openConnection();
			urlConnection.setRequestProperty("User-Agent",mdeviceModel + " " + mdeviceVersion + " " + 
					mdeviceOS + " MezzoSDKVer=1.0");

			urlConnection.setConnectTimeout(mConnectTimeOut);	
			urlConnection.setReadTimeout(mReadTimeOut);
			//wrap the urlconnection in a bufferedinputstream
			InputStream in 		    = urlConnection.getInputStream();
			// The whole image is buffered in memory first, so a failed download leaves no partial
			// file in the cache.
			BufferedInputStream bis = new BufferedInputStream(in, IO_BUFFER_SIZE);
			//buffer for reading the incoming bytes
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out         = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);

			copy(bis,out);
			out.flush();
			final byte[] data 		  = dataStream.toByteArray();


			// Image Cash 디렉토리 생성
			File cacheDir = new File(strCashDir);

			// Creates the cache directory on first use; an existing directory is left as it is.
			cacheDir.mkdirs();		
			// Image Cash 디렉토리에 이미지 생성				
			File file = new File(cacheDir, strFileName);
			// Rejects names that resolve outside the cache directory, such as ../x; the
			// IOException sets the error state and ends in -200.
			if ( !isInsideDir(cacheDir, file) )
			{
				throw new IOException("Invalid image file name : " + strFileName);
			}

			// An existing file is kept as it is, and its end time is not recorded again.
			if ( !file.isFile() )  //파일이 존재하지 않는경우
			{		
				file.createNewFile();

				// The end time is recorded only after the bytes are written, so a file is never
				// linked to an expiry before it exists.
				FileOutputStream fout = new FileOutputStream(file.getAbsolutePath());

				//Write the bytes in file
				fout.write(data);
				fout.close();

				//광고 캐쉬정보 기록
				SetPreference(strFileName,adverInfoBean.getEnddatetime());
			} 
			//close streams
			bis .close();
			// These run only on success; after an exception the streams are left for the garbage
			// collector.
			out .close();

		} catch(Exception e) {	
			if(mDebug) { Log.e("ADSDK","Failed to grab image : " + e.toString());	 }
			isErrorState = true;
		} finally {

			// Runs after both success and failure: failure hides the spinner and reports -200 from
			// this worker thread, success hands off to the UI thread.
			if(isErrorState)
			{
				progHandler.post( new Runnable() 
				{
					public void run() 
					{												
						if(m_progressBar != null)
						{
							m_progressBar.setVisibility(View.GONE);
						}												
					}
				});

				if(mManListner != null) {
					mManListner.onFailedToReceive(EndingAdView.this, -200);	    		 
				}     			
			} else {
				EndOperator();
			}
		}
	}

	private boolean isInsideDir(File dir, File file) throws IOException
	{
		// The trailing separator keeps a sibling such as abcimage2 from matching the prefix
		// abcimage; the directory itself also fails the test.
		String base = dir.getCanonicalPath() + File.separator;
		// Canonical paths resolve .. segments and symbolic links before the prefix is compared.
		return file.getCanonicalPath().startsWith(base);
	}

	protected void EndOperator()
	{
		// Message Envent create
		SendMsghandler.post(updateResults);
	}	

	//쓰레드로부터 메세지를 받고 실행될 매서드
	private Runnable updateResults = new Runnable()
	{
		// Runs on SendMsghandler's thread, so showEndingAdView can change views safely.
		public void run()
		{
			showEndingAdView();
		}

	};

	private void showEndingAdView() {

		// Code 0 reports success before the image is decoded, so a later decode failure sends no
		// further callback.
		if(mManListner != null) {
			mManListner.onFailedToReceive(EndingAdView.this, 0);     	    		 
		}

		progHandler.post( new Runnable() 
		{
			public void run() 
			{												
				if(m_progressBar != null)
				{
					m_progressBar.setVisibility(View.GONE);
				}												
			}
		});


		// Rebuilds the same path ImageFileSave wrote to, with an explicit "/" before the file
		// name.
		String strImgName = adverInfoBean.getPars_filename().trim();
		String strCashDir = CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE + "/" + strImgName;		

		try
		{
			File imgDir = new File(CANONICAL_PATH + MEZZO_DIRECTORY + strAppID + MEZZO_IMAGE);
			// Same containment check as at download time, so a name that escapes the cache
			// directory is never opened.
			if(!isInsideDir(imgDir, new File(strCashDir)))
			{
				return;
			}
			FileInputStream fis = new FileInputStream(strCashDir);
			// decodeStream returns null for data it cannot decode; then no background is set and
			// the view stays empty.
			mAdBitmap = BitmapFactory.decodeStream(fis);
			fis.close();

			if(mAdBitmap != null)
			{
				// The image fills mBaseLayout, which setSize added to fill the parent.
				mBaseLayout.setBackgroundDrawable(new BitmapDrawable(mAdBitmap));	
			}
		} 		
		catch (Exception e) 
		{

		} 		
	}

	public boolean onTouchEvent(MotionEvent e){   

		// Consuming ACTION_DOWN is needed for the matching ACTION_UP to be delivered to this view.
		if (e.getAction() == MotionEvent.ACTION_DOWN) 
		{     
			return true;
		}
		if (e.getAction() == MotionEvent.ACTION_UP) 
		{    	  
			// After a failed download the view ignores taps.
			if(isErrorState)
			{
				return true;
			}

			// A tap opens nothing while offline, and an empty click URL is also ignored.
			if(network.IsNetWorkConnected()) 
			{

				String strUrl = adverInfoBean.getClickurl();		

				//클릭주소가 비어있다면 무시
				if(strUrl.length() > 0) {     			  
					// The click report runs on its own thread, so it does not hold up opening the
					// browser.
					SendClickInfoToServer();					
					this.playSoundEffect(SoundEffectConstants.CLICK);
					// call browser	      
					Uri uri = Uri.parse(strUrl);    
					Intent i = new Intent(Intent.ACTION_VIEW,uri);    
					mContext.startActivity(i);					   			
				}
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 클릭 정보를 서버에 전송해준다.
	 */
	private void SendClickInfoToServer() {
		if(adverInfoBean != null) {

			final String strParam = "/" + strAppID + strCetiID + 
			"?cmp_no=" +          adverInfoBean.getCmpno()     + 
			"&ads_no=" +    adverInfoBean.getAdsno() + 
			"&img_no=" +    adverInfoBean.getImgno()     ;

			// Sent only when online; the request is fire-and-forget, and any failure is swallowed.
			if(network.IsNetWorkConnected()) {
				Thread thread = new Thread(new Runnable() {
					public void run() {				
						try {				

							URL url = new URL(URL_CLICK + strParam);
							URLConnection urlConnection = url.openConnection(); 
							String useragent = 	mdeviceModel        + " " +
												mdeviceVersion      + " " +
												mdeviceOS           + 
												" MezzoSDKVer=1.0";
							urlConnection.setRequestProperty("User-Agent",useragent);	

							urlConnection.setConnectTimeout(mConnectTimeOut);
							urlConnection.setReadTimeout(mReadTimeOut);					    			
							// Opening the input stream sends the GET; the body is not read, and
							// the stream is closed at once.
							urlConnection.getInputStream().close();

						} catch ( Exception e ) {

						}
					}
				});

				thread.start();
			}
		}
	}	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Returning true routes every touch to this view's onTouchEvent, so child views such as
		// the spinner and base layout never receive touches.
		return true;
	}	

	private void setSize() {
		// Chooses a pixel size per density, with 500 by 800 for densities not listed; these values
		// are stored in mWidth and mHeight.
		switch(mdensity) {
		case DisplayMetrics.DENSITY_LOW : mWidth = 148; mHeight = 214; break;
		case DisplayMetrics.DENSITY_MEDIUM : mWidth = 222; mHeight = 320; break;			
		case DisplayMetrics.DENSITY_HIGH : mWidth = 333; mHeight = 533; break;
		case DisplayMetrics.DENSITY_XHIGH : mWidth = 500; mHeight = 800; break;
		case DisplayMetrics.DENSITY_XXHIGH : mWidth = 750; mHeight = 1200; break;
		default  : mWidth = 500; mHeight = 800; break;
		}		

		LayoutParams layoutParam = new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT,
				Gravity.CENTER);

		// Created here so it exists before showEndingAdView sets its background; it is added as
		// the first child, under any spinner added later.
		mBaseLayout = new RelativeLayout(mContext);

		addView(mBaseLayout,layoutParam);
	}

	private void init(Context context) {
	}
}
