/*
 * Shows a server-chosen ad page inside a frame layout. The constructors read the app's manifest
 * meta-data, screen size and device identity, and startFlexibleAdView then starts a background
 * thread that requests ad XML over HTTP. When a response has error_code 0, the thread keeps the
 * campaign, ad and image numbers and posts a WebView, with a centered ProgressBar over it, through
 * a Handler. Other codes and failures reach the listener as negative numbers. A link tapped in the
 * page opens through an ACTION_VIEW intent after a separate click-logging request that reuses the
 * stored numbers.
 */
package com.dorretec.android.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorretec.android.helper.ParcelHelper;
import com.dorretec.android.network.NetWork;
import com.dorretec.android.network.traceGPS;

import java.io.InputStream;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FlexibleAdView extends FrameLayout {
	
	
	/**
	 * Base address of the ad request; SendRequest appends "/" + app ID + ceti ID and the query
	 * string.
	 */
	private final String URL_FLEXIBLE = "http://mtag.adserver.example/sdkinter.mezzo";
	private String strAppID = "";
	/**
	 * Set to "flexible" by both init overloads and replaced by startFlexibleAdView(String); it is
	 * joined to the app ID in both the request and click paths.
	 */
	private String strCetiID = "";
	/**
	 * Age and gender go into the query exactly as set, unencoded, and stay empty unless the
	 * setters are called.
	 */
	private String mUserAge = "";
	private String mUserGender = "";
	
	/**
	 * Screen size in pixels, read once at construction; GetDeviceInfo turns the width into a
	 * suffix, so GetDisplayInfo must run before it.
	 */
	private int m_displayWith = 0;
	private int m_displayHeight = 0;
	/**
	 * Holds the MD5 hex of the identifier from getDeviceid and is sent as the device parameter.
	 */
	private String m_strDeviceID = null;
	private String mdeviceVersion = "";
	private String mdeviceModel = "";
	private String mdeviceOS = "Android OS";
	private String m_strOsversion = null;	
	/**
	 * Fixed value of the os query parameter.
	 */
	private final String m_strOS = "3";
	
	private ParcelHelper parcel = null;	
	/**
	 * Set when the GPS_USE meta-data is "1"; init then asks traceGPS for a location, whose static
	 * latitude and longitude fields SendRequest reads.
	 */
	private boolean mIsGPSUse = false;
	/**
	 * True only when the DEBUG_MODE meta-data reads exactly "1"; it is only passed on to the
	 * location lookup.
	 */
	private boolean mDebug = false;
	/**
	 * Receives every result of SendRequest; while it is null no callbacks happen at all.
	 */
	private ManAdListner mManListner = null;
	/**
	 * Timeouts in milliseconds (4 s connect, 3 s read), shared by the ad request and the
	 * click-logging request.
	 */
	private int mConnectTimeOut = 4000;
	private int mReadTimeOut = 3000;	
	private Context mContext = null;	

	
	/**
	 * 화면에 그려지는 관련 멤버변수.
	 */
	private WebView myWebView = null;
	private ProgressBar m_progressBar = null;

	
	/**
	 * Base address for click logging; it gets the same app ID + ceti ID path as the ad request,
	 * plus the stored ad numbers.
	 */
	private final String URL_CLICK = "http://mtag.adserver.example/sdkclk.mezzo";
	private String m_strURL = "";
	
	/**
	 * 네트워크 연결 확인용
	 */
	private NetWork network = null;
	private String m_windowID = "interstitial";	
	private String m_appID = "";
	/**
	 * Written on the request thread after a successful response and read later by
	 * SendClickInfoToServer.
	 */
	private String m_cmpNo = "";
	private String m_adsNo = "";
	private String m_imgNo = "";
	
	/**
	 * WebView,ProgressBar를 화면에 추가하기 위한 Hanlder
	 * 서브 Thread에서 받은 결과를 아래 핸들러를 통해 화면에 그려준다
	 */
	private Handler handler = new Handler();	

	
	
	
	/**
     * FlexibleAdView 생성자
     * @param context 광고를 표시하는 viewgroup의 context
     */
	public FlexibleAdView(Context context)
	{
		super(context);
		// init(Context) does nothing, so a view built this way keeps an empty app ID and
		// startFlexibleAdView() sends no request.
		init(context);	
	}
	
	/**
     * FlexibleAdView 생성자 
     * @param context 광고를 표시하는 viewgroup의 context
     * @param attrs Activity의 AttributeSet
     */
	public FlexibleAdView(Context context, AttributeSet attrs) 
	{
		super( context,attrs);	
		// The app ID comes from the app_ID XML attribute.
		init(context, attrs); 
	}
	/**
     * FlexibleAdView 생성자 
     * @param context 광고를 표시하는 viewgroup의 context
     * @param appid App ID
     */
	public FlexibleAdView(Context context,String appid) 
	{
		super( context);	
		// Uses the given app ID instead of an XML attribute.
		init(context, appid); 
	}	
	
	/**
	 * Starts one background request when an app ID is set. A null or empty ID does nothing and
	 * fires no callback. Each call starts its own thread, and each success adds another WebView.
	 */
	public void startFlexibleAdView()
	{
		if(strAppID == null)
			return;
		
		if(strAppID.length()>0)
		{
			SendRequest(); 
		}		
	}
	
	/**
	 * Stores a non-empty ceti ID even when the app ID is empty, and then acts like
	 * startFlexibleAdView(). A null or empty argument changes nothing.
	 */
	public void startFlexibleAdView(String strCetiId)
	{
		if(strCetiId == null)
			return;		
		
		if(strCetiId.length()>0)
		{
			strCetiID = strCetiId;	
			
			if(strAppID == null)
				return;		
			
			if(strAppID.length()>0)
			{
				SendRequest(); 
			}
		}
	}	
	
	/**
	 * Reads manifest meta-data and device info and keeps appid, because strCetiID has just become
	 * "flexible". Any exception, such as an unknown package, is swallowed and leaves strAppID
	 * empty, so the start methods then do nothing.
	 */
	private void init(Context context, String appid)
	{		
		mContext = context;
		network = new NetWork(mContext);
		try 
		{	
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null)
			{
				// Falls back to the empty bundle when the manifest has no meta-data, so the
				// lookups below give null instead of throwing.
				Bundle metaData = appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
				metaData.get("MEZZO_WINDOW_ID");
				strCetiID = "flexible";
				
				Object isgpsuse = metaData.get("GPS_USE");
				// Meta-data may arrive as an Integer or a String, and toString() lets both 1 and
				// "1" turn GPS on.
				if(isgpsuse != null && isgpsuse.toString().equalsIgnoreCase("1"))
					mIsGPSUse = true;	
					
				Object isdebug = metaData.get("DEBUG_MODE");
				if(isdebug != null && isdebug.toString().toString().equals("1"))
					mDebug = true;
				
				if (mIsGPSUse == true)
				{
					// The location lookup starts during construction, so a fix may be ready before
					// the first request.
					traceGPS.GetDeviceLocation(mContext, mDebug);
				}	
				
				// Display info must come first, because GetDeviceInfo reads m_displayWith.
				GetDisplayInfo(mContext);
				GetDeviceInfo(mContext);
				
				if(strCetiID.length()>0)
				{
					strAppID = appid;	
				}				
			}
		}
		catch(Exception ex)
		{	
			
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}	
	
	/**
	 * A null argument is ignored, so a listener once set can't be cleared here.
	 */
	public void setManAdListner(ManAdListner listner)
	{
		if(listner != null)
			mManListner = listner;
	}	
	
	public String getUserAge(){
		return mUserAge;
	}
	
	public String GetCetiID() 
	{
		return strCetiID;
	}
	
	public String GetAppID() 
	{
		return strAppID;
	}
	
	private String GetDeviceSerialNumber()
	{
		return m_strDeviceID;
	}
	
	private String GetDeviceOSVersion()
	{
		return m_strOsversion;
	}
	
	public void setUserAge(String age){
		mUserAge = age;
	}
	
	public String getUserGender(){
		return mUserGender;
	}

	public void setUserGender(String gender){
		mUserGender = gender;
	}
	
	private void init(Context context)
	{
		
	}	
	
	/**
	 * Works like init(Context, String), except that the app ID comes from the app_ID attribute of
	 * the view's styleable, found by name through ParcelHelper. With no attrs it stays empty, and
	 * a missing attribute makes it null; the start methods send nothing in either case.
	 */
	private void init(Context context, AttributeSet attrs)
	{		
		mContext = context;
		network = new NetWork(mContext);
		try 
		{	
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null)
			{
				Bundle metaData = appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
				metaData.get("MEZZO_WINDOW_ID");
				strCetiID = "flexible";
				
				Object isgpsuse = metaData.get("GPS_USE");
				if(isgpsuse != null && isgpsuse.toString().equalsIgnoreCase("1"))
					mIsGPSUse = true;	
					
				Object isdebug = metaData.get("DEBUG_MODE");
				if(isdebug!=null && isdebug.toString().toString().equals("1"))
					mDebug = true;
				
				if (mIsGPSUse == true)
				{
					traceGPS.GetDeviceLocation(mContext, mDebug);
				}	
				
				GetDisplayInfo(mContext);
				GetDeviceInfo(mContext);
				
				if(strCetiID.length()>0)
				{
					parcel = new ParcelHelper("",context);
					if( attrs != null )
					{			
						int[] viewAttrB = parcel.getStyleableArray("com_dorretec_android_view_FlexibleAdView");
						TypedArray viewAttr = getContext().obtainStyledAttributes(attrs, viewAttrB, 0, 0 );				
						strAppID = viewAttr.getString(parcel.getStyleableId("com_dorretec_android_view_FlexibleAdView", "app_ID" ));	
						// Returns the TypedArray to the system pool, so it must not be read after
						// this.
						viewAttr.recycle();
					}					
				}				
			}
		}
		catch(Exception ex)
		{				
			
		}
	}
	
	/**
	 * Stores the default display's pixel size as it is at construction; later rotation does not
	 * update it.
	 */
	private void GetDisplayInfo(Context context)
	{
        WindowManager  manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display mDisplay = manager.getDefaultDisplay();
	    m_displayWith = mDisplay.getWidth();
	    m_displayHeight = mDisplay.getHeight();
	}
	
	/**
	 * Hashes the device ID and builds the OS token. For example, release "4.4.2" on a
	 * 480-pixel-wide screen gives "A4.4_2". Widths other than 240, 320 and 480 keep the "_1"
	 * suffix.
	 */
	private void GetDeviceInfo(Context context)
	{
		//DeviceID 조회
		m_strDeviceID = getDeviceid(context);
		
		// getDeviceid returns a non-empty string on every path, so the hash input is never null.
		m_strDeviceID = getMD5Hash(m_strDeviceID);

		mdeviceVersion = Build.VERSION.RELEASE;
		mdeviceModel = Build.MODEL;
		String VersionTmp = mdeviceVersion;
		// Keeps at most three characters: "4.4.2" becomes "4.4", and "10" stays "10".
		if(VersionTmp.length()>3)
			VersionTmp = VersionTmp.substring(0, 3);
		
		String DPI = "_1";
		if(m_displayWith == 240)
			DPI = "_0";
		else if(m_displayWith == 320)
			DPI ="_1";
		else if(m_displayWith == 480)
			DPI ="_2";
		
		m_strOsversion = "A" + VersionTmp + DPI;
	}
	
	/**
     * MD5 해시값을 16진 문자열로 반환한다.
     * @param str String
     * @return Hashed String
     */
    public static String getMD5Hash(String str) 
    {
        MessageDigest md5 = null;
        try {
          md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          
          return null;
        }
        md5.update(str.getBytes(), 0, str.length());

        // Signum 1 makes the digest read as a non-negative number, so the hex has no minus sign.
        BigInteger md5Hash = new BigInteger(1, md5.digest());
        
        return md5Hash.toString(16);	

    }
    
    
	/**
	 * Tries the telephony device ID, then ANDROID_ID, then a random UUID. A device that falls
	 * through to the UUID gets a new ID, and so a new hash, each time a view is created.
	 */
	public String getDeviceid(Context context)
	{
		String deviceid = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null)
		{
			try
			{
				deviceid = tm.getDeviceId();
			}
			catch(SecurityException ex)
			{
				//권한이 없으면 아래 ANDROID_ID로 대신한다
			}
			if(deviceid == null || deviceid.length() <= 0)
			{
				deviceid = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
				if(deviceid == null || deviceid.length() <= 0)
				{
					UUID deviceUuid = UUID.randomUUID();
					deviceid = deviceUuid.toString();
				}
			}
		}		
		else
		{
			deviceid = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			if(deviceid == null || deviceid.length() <= 0)
			{
				UUID deviceUuid = UUID.randomUUID();
				deviceid = deviceUuid.toString();
			}
		}
		
		return deviceid;
	}	
	
	/*************************가변형 광고************************/
	private void SendRequest()
	{
	    // The network call and parsing run on this thread, so the listener callbacks also arrive
	    // on it; only the WebView work is posted to the handler.
	    Thread thread = new Thread() 
        {
	    	public void run() 
	    	{ 
				try
				{					
					//기기구분(android = 3 )
					//가변형 광고요청
					String strdeviceid = GetDeviceSerialNumber();	
					// With app ID "abc" the path starts "/abcflexible?device=". The location
					// values are sent in whatever form traceGPS last stored them.
					String strParam = "/" + GetAppID()+GetCetiID() + "?device=" + strdeviceid 
							+"&os=" + m_strOS	
							+"&age=" + mUserAge
							+ "&gender="+ mUserGender
							+ "&ratitude="+ traceGPS.m_strlatitude  
							+ "&longitude=" + traceGPS.m_strlongitude;
					
					strParam = URL_FLEXIBLE +strParam;
					URL url = new URL(strParam);
					URLConnection con = url.openConnection();
					// Model, release and OS name, followed by an SDK version marker.
					con.setRequestProperty("User-Agent", mdeviceModel+" "+ mdeviceVersion+" "+mdeviceOS + " MezzoSDKVer=1.0");
					con.setConnectTimeout(mConnectTimeOut);
					con.setReadTimeout(mReadTimeOut);					
		    		// The cast holds because the fixed base URL uses http. Any status other than
		    		// 200 reports -200.
		    		if(((HttpURLConnection)con).getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						InputStream inputStream = con.getInputStream();
						InputSource bodyin = new InputSource(inputStream);
						bodyin.setEncoding("UTF-8"); 
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
						try
						{
							//DOCTYPE(외부 엔티티) 차단
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						}
						catch(ParserConfigurationException pce)
						{
							//지원하지 않는 파서는 그대로 진행
						}
						DocumentBuilder db = factory.newDocumentBuilder(); 

						Document document = db.parse(bodyin);
						// Merges adjacent text nodes, so that item(0) below holds each element's
						// full text.
						document.getDocumentElement().normalize();
			               
						// Each ADInfo element is checked in turn; the first one with error_code 0
						// shows its page and ends the thread.
						NodeList nodeList = document.getElementsByTagName("ADInfo");
						for(int i = 0; i< nodeList.getLength(); i++)
						{
							Node node = nodeList.item(i);
							if(node.getNodeType() == Node.ELEMENT_NODE)
							{
								Element fstElmnt = (Element) node;
								
								NodeList nmLst = fstElmnt.getElementsByTagName("error_code");
								Element fstElmt = (Element) nmLst.item(0); 
								NodeList lstNm = fstElmt.getChildNodes(); 
								// Each value is the first child node of the first matching tag. A
								// missing tag or an empty element throws, and the outer catch
								// reports that as -200.
								String valID = lstNm.item(0).getNodeValue();
								if(valID != null && valID.length()>0)
								{			
									// Code 0 means success. Codes 1 to 5 map to -300 through -700;
									// any other code, or an empty one, passes this element with no
									// callback.
									if(valID.equalsIgnoreCase("0"))//응답성공
									{
										//버전
										NodeList adversion = fstElmnt.getElementsByTagName("version"); 			                     				                     
										Element version = (Element) adversion.item(0);
										NodeList version2 = version.getChildNodes(); 
										String valversion = version2.item(0).getNodeValue();			
										
										//순환주기
										nmLst = fstElmnt.getElementsByTagName("rotatetime"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valrotatetime = lstNm.item(0).getNodeValue();	
										
										//randing_url
										nmLst = fstElmnt.getElementsByTagName("randing_url"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valrandingurl = lstNm.item(0).getNodeValue();	
								
										//end_datetime
										nmLst = fstElmnt.getElementsByTagName("end_datetime"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valend_datetime = lstNm.item(0).getNodeValue();	
										
										//cmp_no
										nmLst = fstElmnt.getElementsByTagName("cmp_no"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valcmp_no = lstNm.item(0).getNodeValue();
										
										//ads_no
										nmLst = fstElmnt.getElementsByTagName("ads_no"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valads_no = lstNm.item(0).getNodeValue();	
										
										//img_no
										nmLst = fstElmnt.getElementsByTagName("img_no"); 			                     				                     
										fstElmt = (Element) nmLst.item(0);
										lstNm = fstElmt.getChildNodes(); 
										String valimg_no = lstNm.item(0).getNodeValue();	
										
										
										// Kept for click logging; written here and read later on
										// the UI thread when a link is tapped.
										m_cmpNo = valcmp_no;
										m_adsNo = valads_no;
										m_imgNo = valimg_no;
										
										//해당 정보를 Layout에 붙임
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, 0);
										// Only posts work to the handler; the WebView is created
										// later on the handler's thread.
										createWebView(valrandingurl);
										// Returning stops after the first successful ADInfo, and
										// any later elements are not read.
										return;
									}
									else if(valID.equalsIgnoreCase("1"))
									{
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, -300);
									}
									else if(valID.equalsIgnoreCase("2"))
									{
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, -400);
									}
									else if(valID.equalsIgnoreCase("3"))
									{
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, -500);
									}
									else if(valID.equalsIgnoreCase("4"))
									{
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, -600);
									}
									else if(valID.equalsIgnoreCase("5"))
									{
										if(mManListner != null)
											mManListner.onFailedToReceive(FlexibleAdView.this, -700);
									}
								}	
							}	
						}	
					}
					else
					{
						// Reached for non-200 HTTP responses.
						if(mManListner != null)
							mManListner.onFailedToReceive(FlexibleAdView.this, -200);
					}
				}
				catch(Exception ex)
				{
					// Network, parse and missing-tag failures all become -200, so the listener
					// can't tell them apart.
					if(mManListner != null)
						mManListner.onFailedToReceive(FlexibleAdView.this, -200);
				}
			}
		};
		thread.start();				
	}
	

	/******************************
	 * 화면에 WebView생성
	 ******************************/
	private void createWebView(final String url)
	{
	    // Runs on the thread that created the view, since the Handler was made with the view. A
	    // null or empty landing URL adds nothing and fires no callback.
	    handler.post(new Runnable()
	    {
			public void run()
			{
		        if(url != null && url.length()>0)
		        {		        	
		        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT); 
		        	myWebView = new WebView(mContext);
		        	myWebView.setLayoutParams(lp);

		        	// Loading starts before m_progressBar is created below; the client callbacks
		        	// that touch it rely on running after this Runnable returns.
		        	LoadingURL(url);
					
					addView(myWebView);
					
					//ProgressBar 생성
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER); 
		        	m_progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
		        	// Added last, so it draws centered above the WebView in the frame.
		        	addView(m_progressBar, flp);
		        }	
			}	
	    });	
	}	
	
	/***************************
	 * 클릭 로깅
	 **************************/
	private void SendClickInfoToServer()
	{
		
		// Uses the same app ID + ceti ID path as the ad request. Nothing is sent when NetWork
		// reports no connection, and the thread below ignores every error.
		String strCetiidurl = GetCetiID();

		String strParam = "/" + strAppID+strCetiidurl + "?cmp_no=" + m_cmpNo + "&ads_no=" + m_adsNo + "&img_no=" + m_imgNo;

		if(network.IsNetWorkConnected())
		{
	        Thread thread = new Thread() 
	        {
		    	public void run() 
		    	{ 
		    		try
		    		{
		    			URL url = new URL(URL_CLICK +strParam);
						
		    			URLConnection con = url.openConnection(); 	    					    			
		    			con.setRequestProperty("User-Agent", mdeviceModel+" "+ mdeviceVersion+" "+mdeviceOS + " MezzoSDKVer=1.0");						
		    			con.setConnectTimeout(mConnectTimeOut);
		    			con.setReadTimeout(mReadTimeOut);	
		    			// Opening and closing the input stream is what sends the GET; the body is
		    			// never read.
		    			con.getInputStream().close();
		    		}
		    		catch(Exception ex)
		    		{

		    		}
				}
			};
			thread.start();	
		}	
	}	
	
	/**
	 * Needs myWebView to exist, so it may only run after createWebView has built it. It sets up
	 * JavaScript, geolocation and the clients, then starts loading.
	 */
	public void LoadingURL(String url)
	{   
		/**  웹뷰 초기화 */
		myWebView.clearView();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setVerticalScrollbarOverlay(true);
		myWebView.getSettings().setGeolocationEnabled(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	    
		myWebView.getSettings().setLoadsImagesAutomatically(true);	    	
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.setVerticalScrollBarEnabled(false);	

		/** 웹뷰 클라이언트 생성  */
		myWebView.setWebViewClient(new WebViewClient()
		{
			// Returning true keeps every navigation the page starts out of the WebView. The click
			// is logged first and the URL is handed to whatever app handles ACTION_VIEW. With no
			// such app, the tap is only logged.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{				
				//클릭로깅       
				SendClickInfoToServer();
		       
				
				//새 Intent로 열기
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try
				{
					mContext.startActivity(intent);
				}
				catch(ActivityNotFoundException ex)
				{
					//링크를 열 앱이 없음
				}
				return true;
			}
				    
			// Hides the spinner once a page load ends; onPageStarted shows it again for any later
			// load.
			public void onPageFinished(WebView view, String url)
			{
				//ProgressBar 종료
				m_progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
				    
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				//ProgressBar 시작
				m_progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		}); 
			    
		//웹크롬클라이언트 생성
		myWebView.setWebChromeClient(new MyWebChromeClient());
		//URL로딩
		myWebView.loadUrl(url);
	}
		
	/** 
	 * 웹 크롬 클라이언트 
	 * Alert등을 처리하기 위함 
	 **/
	public class MyWebChromeClient extends WebChromeClient
	{
		/**
		 * Shows a JavaScript alert() as a native dialog. The page's script waits until OK confirms
		 * or a cancel (back key) cancels the JsResult. Returning true stops the WebView from
		 * showing its own dialog.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{				    	
			new AlertDialog.Builder(view.getContext())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
		    {
				@Override

		    	public void onClick(DialogInterface dialog, int which) 
		    	{
		    		result.confirm();
		    	}
		    })
		    .setOnCancelListener(new DialogInterface.OnCancelListener()
		    {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					result.cancel();
				}
		    })
		    .setCancelable(true)
		    .create()
		    .show();
		    return true;
		}
			    	
		/** confirm용 */
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{			
			// OK confirms, while Cancel or dismissal cancels, so confirm() in the page returns
			// true only when OK is pressed.
			new AlertDialog.Builder(view.getContext()).setMessage(message)
			.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					result.confirm();
				}
			})
			.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() 
		    {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					result.cancel();
				}
		    })
		    .setOnCancelListener(new DialogInterface.OnCancelListener()
		    {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					result.cancel();
				}
		    })
		    .create().show();
			return true;
		}			
	}
}
