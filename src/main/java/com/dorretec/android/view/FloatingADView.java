/*
 * Shows a floating ad panel over a ListView or GridView. The view is a FrameLayout; when such a
 * list is added as a child, it builds a thumb panel on its right edge that moves with the list's
 * scroll position. The app-ID and attribute constructors read manifest metadata, gather display
 * and device data, and prepare mRunnable, which StartService posts. SendRequest then fetches ad
 * JSON on a worker thread into adverInfoBean, and ImageFileSave caches the image before posting
 * updateResults to the view's thread. ShowADFloatingView displays the image and SetRotateTimer
 * schedules the next request. Taps toggle the panel or open the landing URL, and StopService
 * cancels the schedule and reports the session.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

import org.json.JSONObject;

/**
 * Listens to its own child list for scrolling, so the thumb can follow the first visible item. It
 * also listens for hierarchy changes, so adding a ListView or GridView child builds the thumb
 * panel.
 */
public class FloatingADView extends FrameLayout implements
		AbsListView.OnScrollListener, ViewGroup.OnHierarchyChangeListener {

	private Context					mContext;

	private LinearLayout				m_baseLayout;
	private RelativeLayout					mThumbLayout;
	private ImageView					imgExpand;
	private ImageView					imgAD;

	/**
	 * Set true only after an ad bitmap is shown. onInterceptTouchEvent claims touches only while
	 * this holds.
	 */
	private boolean					mbActivate			= false;

	/**
	 * Thumb offset from the latest onScroll. startExpandAnimation also uses it as its fixed y.
	 */
	private int						mThumbY;
	private int						mExpandH;
	private int						mExpandW;
	private int						mThumbH;
	private int						mThumbW;
	private int						mADW;
	private int						mADH;

	private int						mVisibleItem;
	/**
	 * Set by onSizeChanged or setSizeChange. The next onScroll over a list with more items than
	 * fit on screen animates the thumb and then clears this flag.
	 */
	private boolean					bSizeChange			= false;
	/**
	 * True while the ad image is slid in (expanded). Each toggle in onTouchEvent flips it, and the
	 * animations read it to pick their x offset.
	 */
	private boolean					bExpand				= true;

	private ListView					mList;
	private GridView					mGrid;

	/**
	 * Margin at the last thumb animation, so the next animation starts from where the thumb was
	 * drawn.
	 */
	private int						mPrevThumbTopMargin;
	/**
	 * Always zero or negative, because setThumbPosition negates positive input.
	 */
	private int						mThumbTopMargin;

	private long					mAppStartTime		= 0L;
	private long					mAppEndTime			= 0L;
	private boolean					mIsTimeCheck;
	private boolean					isErrorState;
	private String					mUserAge			= "";
	private String					mUserGender			= "";

	/**
	 * Timeouts in milliseconds, applied to every HTTP connection this view opens.
	 */
	private int						mConnectTimeOut		= 4000;
	private int						mReadTimeOut		= 3000;

	private Runnable				mRunnable			= null;
	/**
	 * Created on the constructing thread, so mRunnable and rotation timers run on that thread's
	 * looper even when posted from the download thread.
	 */
	Handler							mHandler			= new Handler();

	/**
	 * Carries updateResults from the download thread back to the constructing thread, where the
	 * ImageViews may be touched.
	 */
	private Handler					SendMsghandler		= new Handler();
	private NetWork					network				= null;

	private final String			MEZZO_DIRECTORY		= "/mezzo/";
	private final String			MEZZO_IMAGE			= "image";
	private final String			MEZZO_FILE			= "xml";
	private final int				IO_BUFFER_SIZE		= 4096;
	/**
	 * Files directory of the app. The image cache lives at this path plus MEZZO_DIRECTORY,
	 * strAppID and MEZZO_IMAGE.
	 */
	private String					CANONICAL_PATH		= "";

	private String					strAppID			= "";
	private String					strCetiID			= "";

	private ParcelHelper			parcel				= null;


	private int						mLocationType		= 0;

	/**
	 * Gates mRunnable; SendRequest runs only while this is true.
	 */
	private boolean					mfinNetWork			= true;

	private boolean					mIsGPSUse			= false;
	private boolean					mDebug				= false;
	/**
	 * Set by an ad click so the next StopService skips the session report once.
	 */
	private boolean					mIsClick			= false;
	private String					mdeviceVersion		= "";
	private String					mdeviceModel		= "";
	private String					mdeviceOS			= "Android OS";

	private String					m_strOsversion		= null;
	private int						m_displayWith		= 0;
	private int						m_displayHeight		= 0;

	private String					m_strDeviceID		= null;
	private final String			m_strOS				= "3";

	private AdverTiseInfoBean		adverInfoBean		= new AdverTiseInfoBean();
	/**
	 * Delay in milliseconds before the next ad request; SetRotateTimer derives it from the
	 * server's rotatetime.
	 */
	private int						mRotationTime		= 10000;

	private ManAdListner			mManListner			= null;

	/**
	 * Divisor in onScroll that maps the first visible item index to a thumb offset.
	 */
	private int						m_rSize				= 80;
	/**
	 * Screen density in dpi, used to choose between the normal and big image paths.
	 */
	private int						mdensity			= 0;
	private final String			URL_TAG				= "http://adserver.example/float.mezzo";
	private final String			URL_RETURN			= "http://adserver.example/sdkreturn.mezzo";
	private final String			URL_CLICK			= "http://adserver.example/sdkclk.mezzo";
	private final String			URL_DESTROY			= "http://adserver.example/appanal.mezzo";
	@SuppressWarnings("unused")
	private final String			URL_EXCEPTION		= "http://adserver.example/excep.mezzo";

	/**
	 * init(Context) is empty, so this constructor prepares no network object, metadata or ad
	 * request, and mRunnable stays null.
	 */
	public FloatingADView(Context context) {
		super(context);

		init(context);
	}

	/**
	 * The app ID comes from the styled attribute appID. A request is prepared only when attrs is
	 * non-null.
	 */
	public FloatingADView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * The app ID is given directly and used as the path prefix of each request.
	 */
	public FloatingADView(Context context, String strAppID) {
		super(context);

		init(context, strAppID);
	}

	private void init(Context context) {
	}

	/**
	 * A null listener is ignored and any earlier listener is kept.
	 */
	public void setManAdListner(ManAdListner event) {
		if (event != null) {
			mManListner = event;
		}
	}

	/**
	 * Passing true makes the next onScroll over a scrollable list animate the thumb to its new
	 * position.
	 */
	public void setSizeChange(boolean change) {
		bSizeChange = change;
	}

	public String GetCetiID() {
		return strCetiID;
	}

	public String GetAppID() {
		return strAppID;
	}

	@SuppressWarnings("unused")
	private int GetDisplayWidth() {
		return m_displayWith;
	}

	@SuppressWarnings("unused")
	private int GetDisplayHeight() {
		return m_displayHeight;
	}

	private String GetDeviceSerialNumber() {
		return m_strDeviceID;
	}

	private String GetDeviceOSVersion() {
		return m_strOsversion;
	}

	/**
	 * When enabled, AppDestroyReportToServer sends the seconds elapsed since the last start.
	 */
	public void SetDurationTimeCheck(boolean isCheck) {
		mIsTimeCheck = isCheck;
	}

	public int get_rSize() {
		return m_rSize;
	}

	public void set_rSize(int m_rSize) {
		this.m_rSize = m_rSize;
	}

	/**
	 * Dereferences mThumbLayout, imgExpand and imgAD, so makeThumbLayout must run first. The three
	 * sizes drive touch hit areas and animation distances.
	 */
	private void setThumbSize() {
		measureView(mThumbLayout);
		mThumbW = mThumbLayout.getMeasuredWidth();
		mThumbH = mThumbLayout.getMeasuredHeight();

		measureView(imgExpand);
		mExpandH = imgExpand.getMeasuredHeight();
		mExpandW = imgExpand.getMeasuredWidth();

		measureView(imgAD);
		mADH = imgAD.getMeasuredHeight();
		mADW = imgAD.getMeasuredWidth();
	}

	/**
	 * A parent spec of 0 is UNSPECIFIED with size 0, so only a positive width is measured exactly
	 * and other widths are left to the view. Height follows the same rule, which yields each
	 * view's natural size.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec =
					MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Without a thumb panel this does nothing. A positive input is negated, so 120 becomes a top
	 * margin of -120, and the value is kept for startThumbAnimation.
	 */
	public void setThumbPosition(int nTop) {
		if (mThumbLayout == null) {
			return;
		}

		nTop = nTop > 0 ? nTop * -1 : nTop;
		mThumbTopMargin = nTop;
		FrameLayout.LayoutParams params = (LayoutParams) mThumbLayout.getLayoutParams();
		params.topMargin = nTop;
		mThumbLayout.setLayoutParams(params);
	}

	/**
	 * strCetiID is fixed to "floating", so the setup branch always runs once the package info is
	 * read. Any exception silently ends setup, leaving later steps such as Initalize undone.
	 */
	private void init(Context context, String strAppID) {
		mdensity = context.getResources().getDisplayMetrics().densityDpi;
		mAppStartTime = System.currentTimeMillis();
		this.mContext = context;
		this.setWillNotDraw(false);
		this.setOnHierarchyChangeListener(this);

		this.strAppID = strAppID;

		network = new NetWork(mContext);

		File file = mContext.getFilesDir();
		String path = "";
		try {
			path = file.getCanonicalPath();
			this.CANONICAL_PATH = path;

			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
				mContext.getPackageName(), PackageManager.GET_META_DATA);

			if (info != null) {
				Bundle metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
				metaData.get("MEZZO_WINDOW_ID");
				strCetiID = "floating";

				// A missing key gives String.valueOf(null), which is "null", so GPS stays off;
				// both the string "1" and the integer 1 turn it on.
				if (String.valueOf(metaData.get("GPS_USE")).equalsIgnoreCase("1")) {
					mIsGPSUse = true;
				}

				Object objDebug = metaData.get("DEBUG_MODE");
				if (objDebug != null) {
					if (objDebug.toString().toString().equals("1")) {
						mDebug = true;
					}
				}

				if (mIsGPSUse) {
					traceGPS.GetDeviceLocation(context, mDebug);
				}

				// GetDisplayInfo must run before GetDeviceInfo, which reads m_displayWith to pick
				// the display suffix.
				if (strCetiID.length() > 0) {
					GetDisplayInfo();
					GetDeviceInfo();
					Initalize(strCetiID, this.strAppID, true);
				}
			}
		} catch (Exception e) {
		}
	}

	private void init(Context context, AttributeSet attrs) {
		mdensity = context.getResources().getDisplayMetrics().densityDpi;
		mAppStartTime = System.currentTimeMillis();
		this.mContext = context;
		this.setWillNotDraw(false);
		this.setOnHierarchyChangeListener(this);

		network = new NetWork(mContext);

		File file = mContext.getFilesDir();
		String path = "";
		try {
			path = file.getCanonicalPath();
			this.CANONICAL_PATH = path;

			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
				mContext.getPackageName(), PackageManager.GET_META_DATA);

			if (info != null) {
				Bundle metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
				metaData.get("MEZZO_WINDOW_ID");
				strCetiID = "floating";

				if (String.valueOf(metaData.get("GPS_USE")).equalsIgnoreCase("1")) {
					mIsGPSUse = true;
				}
				Object objDebug = metaData.get("DEBUG_MODE");
				if (objDebug != null) {
					if (objDebug.toString().toString().equals("1")) {
						mDebug = true;
					}
				}
				if (mIsGPSUse) {
					traceGPS.GetDeviceLocation(context, mDebug);
				}

				if (strCetiID.length() > 0) {
					// The styleable array and attribute index are looked up by name through
					// ParcelHelper, not from a generated R class.
					parcel = new ParcelHelper("", context);
					if (attrs != null) {
						int[] styleMezzoView =
								parcel.getStyleableArray("com_dorretec_android_view_FloatingADView");
						TypedArray typedArray =
								this.getContext().obtainStyledAttributes(attrs,
									styleMezzoView, 0, 0);
						// If the attribute is absent, getString returns null and strAppID becomes
						// null.
						strAppID =
								typedArray.getString(parcel.getStyleableId(
									"com_dorretec_android_view_FloatingADView", "appID"));
						typedArray.recycle();
						GetDisplayInfo();
						GetDeviceInfo();
						Initalize(strCetiID, strAppID, true);
					}

				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the default display's pixel size, which GetDeviceInfo turns into a display-type
	 * suffix.
	 */
	private void GetDisplayInfo() {
		Display display =
				((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		m_displayWith = display.getWidth();
		m_displayHeight = display.getHeight();
	}

	/**
	 * Builds the hashed device ID and an OS tag. For example, release "4.4.2" on a 480-pixel-wide
	 * display becomes "A4.4_2", and widths other than 240, 320 and 480 fall back to "_1".
	 */
	private void GetDeviceInfo() {
		m_strDeviceID = getDeviceid();
		m_strDeviceID = getMD5Hash(m_strDeviceID);

		String strOSVersion = Build.VERSION.RELEASE;
		mdeviceVersion = strOSVersion;
		mdeviceModel = Build.MODEL;

		if (strOSVersion.length() > 3) {
			strOSVersion = strOSVersion.substring(0, 3);
		}

		String strDisplayType = "";

		if (m_displayWith == 240) {
			strDisplayType = "_0";
		} else if (m_displayWith == 320) {
			strDisplayType = "_1";
		} else if (m_displayWith == 480) {
			strDisplayType = "_2";
		} else {
			strDisplayType = "_1";
		}

		m_strOsversion = "A" + strOSVersion + strDisplayType;
	}

	/**
	 * Runs on a new thread. The path is app ID plus "floating", and the query carries device, age,
	 * gender and the location fields held statically by traceGPS. A network or I/O exception sets
	 * rotatetime to "10" so SetRotateTimer retries in ten seconds.
	 */
	private void SendRequest() {

		Thread downloader = new Thread() {

			public void run() {
				try {
					String strDeviceID = GetDeviceSerialNumber();

					String strinfo =
							"/" + GetAppID() + strCetiID + "?device="
									+ strDeviceID + "&os=3" + "&age="
									+ mUserAge + "&gender=" + mUserGender
									+ "&region=" + traceGPS.mUzipcode + "&ratitude="
									+ traceGPS.m_strlatitude + "&longitude="
									+ traceGPS.m_strlongitude;

					URL url = new URL(URL_TAG + strinfo);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("User-Agent",
							mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0");
					conn.setConnectTimeout(mConnectTimeOut);
					conn.setReadTimeout(mReadTimeOut);

					// Any status other than 200 calls the listener with -200 on this worker
					// thread, and nothing is rescheduled.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader reader = new BufferedReader(isr);
						StringBuilder result = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							result.append(line + "\n");
						}
						reader.close();
						String strJson = result.toString();

						if (strJson != null && strJson.length() > 0) {
							// Each getString throws on a missing key, so fields read before it
							// keep their new values and later ones keep the previous ad's values.
							// The finally block still caches whatever image path the bean now
							// holds.
							try {
								JSONObject jsonObj =
										new JSONObject(strJson);

								String strVer = jsonObj.getString("version");
								adverInfoBean.setVersion(strVer);

								String strRotatetime =
										jsonObj.getString("rotatetime");
								adverInfoBean.setRotatetime(strRotatetime);

								String strAdsNo =
										jsonObj.getString("ads_no");
								adverInfoBean.setAdsno(strAdsNo);

								String strImgNo =
										jsonObj.getString("img_no");
								adverInfoBean.setImgno(strImgNo);

								String strAdType =
										jsonObj.getString("ad_type");
								adverInfoBean.setAd_type(strAdType);

								String strImgPath = "";

								// Low, medium and high densities use img_path; xhigh, xxhigh and
								// any other density use big_img_path.
								switch (mdensity) {
									case DisplayMetrics.DENSITY_LOW:
										strImgPath =
												jsonObj.getString("img_path");
										break;
									case DisplayMetrics.DENSITY_MEDIUM:
										strImgPath =
												jsonObj.getString("img_path");
										break;
									case DisplayMetrics.DENSITY_HIGH:
										strImgPath =
												jsonObj.getString("img_path");
										break;
									case DisplayMetrics.DENSITY_XHIGH:
										strImgPath =
												jsonObj.getString("big_img_path");
										break;
									case DisplayMetrics.DENSITY_XXHIGH:
										strImgPath =
												jsonObj.getString("big_img_path");
										break;
									default:
										strImgPath =
												jsonObj.getString("big_img_path");
										break;
								}

								adverInfoBean.setImgpath(strImgPath);

								String strUrl =
										jsonObj.getString("randing_url");

								adverInfoBean.setRandingurl(strUrl);

								String strClickAction_Type =
										jsonObj.getString("click_action_type");
								adverInfoBean.setClicktype(strClickAction_Type);

								String filename =
										jsonObj.getString("filename");
								adverInfoBean.setFilename(filename);

								String endtime =
										jsonObj.getString("end_datetime");
								adverInfoBean.setEnddatetime(endtime);


							} catch (Exception e) {
								// keep what was parsed; the image is still saved below
							} finally {
								if (adverInfoBean.getImgpath() != null
										&& adverInfoBean.getImgpath().toString().length() > 0) {
									ImageFileSave(
										adverInfoBean.getImgpath(),
										adverInfoBean.getFilename());
								}
							}
						}
						is.close();
						isr.close();
					} else {
						if (mManListner != null) {
							mManListner.onFailedToReceive(
								FloatingADView.this, -200);
						}
					}

				} catch (Exception e) {
					if (mDebug) {
						Log.e("ADSDK",
								"SendRequest() exception : " + e.toString());
					}

					if (mDebug) {
						Log.d("ADSDK",
								"SendRequest() Retry Request");
					}
					adverInfoBean.setRotatetime("10");
					SetRotateTimer();
				}
			}
		};

		downloader.start();

	}

	/**
	 * Sends a session report, and only while the network is connected. Duration is in seconds and
	 * counted once: after reporting, mAppStartTime is 0, so later calls send 0 until StartService
	 * resets it.
	 */
	private void AppDestroyReportToServer() {
		String strAppId = GetAppID();

		long duration = 0;

		if (mIsTimeCheck) {

			if (mAppStartTime != 0) {
				mAppEndTime = System.currentTimeMillis();
				duration = (mAppEndTime - mAppStartTime) / 1000;
				mAppStartTime = 0;
			}
		}

		// Drops the last character of the app ID, so "abc1" is sent as "abc".
		String str = strAppId.substring(0, strAppId.length() - 1);

		final String strParam =
				"/" + str + "?device=" + m_strDeviceID + "&os=3"
						+ "&age=" + mUserAge + "&gender=" + mUserGender + "&duration=" + duration;

		if (network.IsNetWorkConnected()) {
			Thread t = new Thread(new Runnable() {

				public void run() {

					try {
						URL url;

						url = new URL(URL_DESTROY + strParam);
						URLConnection conn = url.openConnection();

						conn.setRequestProperty("User-Agent",
									mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0");
						conn.setConnectTimeout(mConnectTimeOut);
						conn.setReadTimeout(mReadTimeOut);
						// Opening the input stream is what sends the GET; the response body is
						// discarded.
						InputStream is = conn.getInputStream();
						is.close();

					} catch (Exception ex) {
						if (mDebug)
							Log.e("ADSDK",
								"Failed to AppDestroyReportToServer : " + ex.toString());
					}

				}
			});

			t.start();
		}

	}

	/**
	 * Reports that the current ad was shown, sending ad number, image number, house flag, device
	 * and location. This is called from updateResults only after a successful display.
	 */
	private void SendRollingInfoToServer() {
		String strCetiId = GetCetiID();
		String strAppId = GetAppID();
		String strDeviceID = GetDeviceSerialNumber();

		final String strParam =
				"/" + strAppId + strCetiId + "?ads_no="
						+ adverInfoBean.getAdsno()
						+ "&img_no=" + adverInfoBean.getImgno() + "&device="
						+ strDeviceID + "&os=3" + "&age=" + mUserAge
						+ "&gender=" + mUserGender + "&house="
						+ adverInfoBean.getHouse() + "&ratitude="
						+ traceGPS.m_strlatitude + "&longitude="
						+ traceGPS.m_strlongitude;

		if (network.IsNetWorkConnected()) {
			Thread t = new Thread(new Runnable() {

				public void run() {

					try {
						URL url;
						url = new URL(URL_RETURN + strParam);
						URLConnection conn = url.openConnection();
						conn.setRequestProperty("User-Agent",
									mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0");
						conn.setConnectTimeout(mConnectTimeOut);
						conn.setReadTimeout(mReadTimeOut);
						InputStream is = conn.getInputStream();
						is.close();

					} catch (Exception ex) {
						if (mDebug)
							Log.e("ADSDK",
								"Failed to AppDestroyReportToServer : " + ex.toString());
					}

				}
			});

			t.start();
		}

	}

	/**
	 * Reports a tap on the ad with ad number, image number and house flag only. The request goes
	 * out on its own thread when connected.
	 */
	private void SendClickInfoToServer() {
		String strCetiId = GetCetiID();
		String strAppId = GetAppID();

		final String strParam =
				"/" + strAppId + strCetiId + "?ads_no="
						+ adverInfoBean.getAdsno()
						+ "&img_no=" + adverInfoBean.getImgno() + "&house="
						+ adverInfoBean.getHouse();

		if (network.IsNetWorkConnected()) {
			Thread t = new Thread(new Runnable() {

				public void run() {

					try {
						URL url;
						url = new URL(URL_CLICK + strParam);
						URLConnection conn = url.openConnection();
						conn.setRequestProperty("User-Agent",
								mdeviceModel + " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0");
						conn.setConnectTimeout(mConnectTimeOut);
						conn.setReadTimeout(mReadTimeOut);
						InputStream is = conn.getInputStream();
						is.close();

					} catch (Exception ex) {
						if (mDebug)
							Log.e("ADSDK",
								"Failed to SendClickInfoToServer : " + ex.toString());
					}

				}
			});

			t.start();
		}

	}

	/**
	 * Only builds mRunnable and does not post it, so no request happens until StartService or
	 * SetRotateTimer schedules it. Both string parameters are not read here.
	 */
	private void Initalize(String strCetiID, String strAppID, boolean finNetWork) {
		mfinNetWork = finNetWork;

		mRunnable = new Runnable() {

			public void run() {
				if (mfinNetWork) {
					SendRequest();
				}

			}

		};

	}

	/**
	 * Cancels any pending request and stops GPS tracking. The session report is skipped when the
	 * stop follows an ad click, and the click flag is then cleared.
	 */
	public void StopService() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);

			if (mIsGPSUse) {
				traceGPS.GpsTraceStop();
			}
		}

		if (!mIsClick) {
			AppDestroyReportToServer();
		}
		mIsClick = false;

	}

	/**
	 * Removing first keeps repeated calls from queueing two requests. The first request fires
	 * after 100 ms and the session clock restarts.
	 */
	public void StartService() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 100);
			if (mIsGPSUse) {
				traceGPS.GetDeviceLocation(mContext, mDebug);
			}
		}

		mAppStartTime = System.currentTimeMillis();
	}

	/**
	 * Records an image's expiry under a key with dots replaced, so "ad.png" becomes "ad_png". A
	 * non-numeric end time throws, and ImageFileSave's catch then treats the download as failed.
	 */
	private void SetPreference(String filename, String end_datetime) {
		String strText = filename;

		strText = strText.replace(".", "_");

		long nValue = Long.parseLong(end_datetime);

		SharedPreferences.Editor editor =
				mContext.getSharedPreferences(
					"Search_of_endtime_float",
					Activity.MODE_PRIVATE).edit();
		editor.putLong(strText, nValue);
		editor.commit();

	}

	/**
	 * The stored end time is in seconds. For example, a value of 1000 becomes 1,000,000 ms and is
	 * long past, so the file is expired. A missing key reads as 0 and never expires.
	 */
	private boolean ImgDelAfterDateCheck(String filename) {
		boolean fResult = false;

		String strText = filename;

		strText = strText.replace(".", "_");
		SharedPreferences prefs =
				mContext.getSharedPreferences(
					"Search_of_endtime_float",
					Activity.MODE_PRIVATE);
		Long nValue = prefs.getLong(strText, 0);

		if (nValue != 0) {
			nValue = nValue * 1000;

			if (nValue < System.currentTimeMillis()) {
				fResult = true;
			}
		}

		return fResult;
	}

	/**
	 * Sweeps the cache directory first, deleting expired files. If a non-expired file matches the
	 * wanted name ignoring case, the sweep stops and no download happens. Success or a cache hit
	 * ends in EndOperator; failure schedules a ten-second retry instead.
	 */
	protected void ImageFileSave(String image, String filename) {
		isErrorState = false;

		boolean bExistFile = false;
		String strDirectory = CANONICAL_PATH + MEZZO_DIRECTORY;
		strDirectory = strDirectory + strAppID + MEZZO_IMAGE;
		String strFilename = filename.trim();
		File saveDir = null;

		saveDir = new File(strDirectory);

		File[] fBuff = null;
		fBuff = saveDir.listFiles();

		if (fBuff != null) {
			for (int nCnt = 0; nCnt < fBuff.length; nCnt++) {
				boolean delExist = ImgDelAfterDateCheck(fBuff[nCnt].getName());
				if (delExist) {
					File f = new File(strDirectory, fBuff[nCnt].getName());
					f.delete();
				} else if (fBuff[nCnt] != null) {
					if (fBuff[nCnt].getName().equalsIgnoreCase(strFilename)) {
						bExistFile = true;
						break;
					}
				}
			}
		}

		if (!bExistFile) {
			try {
				URL url = new URL(image);

				URLConnection conn = url.openConnection();
				conn.setRequestProperty("User-Agent", mdeviceModel
					+ " " + mdeviceVersion + " " + mdeviceOS + " MezzoSDKVer=1.0");
				conn.setConnectTimeout(mConnectTimeOut);
				conn.setReadTimeout(mReadTimeOut);
				InputStream in = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(in, IO_BUFFER_SIZE);

				// The whole image is buffered in memory before anything is written, so a failed
				// download leaves no partial file.
				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
				copy(bis, out);

				out.flush();

				byte[] data = dataStream.toByteArray();

				File f = new File(strDirectory);
				f.mkdirs();
				File saveFile = resolveInDirectory(f, strFilename);

				// If a file of that name already exists, it is kept as is and its expiry is not
				// rewritten.
				if (!saveFile.isFile()) {
					saveFile.createNewFile();
					FileOutputStream fosSave =
							new FileOutputStream(saveFile.getAbsolutePath());

					fosSave.write(data);
					fosSave.close();

					SetPreference(strFilename, adverInfoBean.getEnddatetime());
				}

				bis.close();
				out.close();

			} catch (Exception e) {
				if (mDebug)
					Log.e("ADSDK",
						"Failed to grab image : " + e.toString());
				isErrorState = true;
				adverInfoBean.setRotatetime("10");
				SetRotateTimer();

			} finally {
				if (!isErrorState) {
					EndOperator();
				}
			}
		} else {
			if (isErrorState) {
				return;
			}
			EndOperator();
		}
	}

	/**
	 * Rejects names that resolve outside dir, such as "../x.png". The separator is appended so
	 * that a sibling like "imageX" does not pass a prefix check against "image".
	 */
	private File resolveInDirectory(File dir, String name) throws IOException {
		File file = new File(dir, name);
		String base = dir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * Copies in IO_BUFFER_SIZE chunks until read returns -1; neither stream is closed here.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Flags that the thumb position must be re-animated on the next scroll, since its range
	 * depends on height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bSizeChange = true;
	}

	/**
	 * When scrolling settles to idle, animates the thumb from its last drawn margin to the current
	 * one.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				startThumbAnimation(true);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {

		// Runs only when the list holds more items than fit on screen. For example, height 800,
		// mThumbH 100, first item 8 and m_rSize 80 give (700*8)/80 = 70, so the top margin becomes
		// -70; integer division truncates.
		if (totalItemCount - visibleItemCount > 0) {
			mThumbY =
					((getHeight() - mThumbH) * firstVisibleItem) / m_rSize;
			setThumbPosition(mThumbY);
			if (bSizeChange) {
				startThumbAnimation(true);
				bSizeChange = false;
			}
		}

		if (firstVisibleItem == mVisibleItem) {
			return;
		}

		mVisibleItem = firstVisibleItem;
	}

	/**
	 * Builds a horizontal row of the expand button (collapse image 0) and the ad image
	 * (placeholder 2), right-aligned. It stays hidden until ShowADFloatingView shows an ad. Each
	 * call adds a new panel to this view.
	 */
	public void makeThumbLayout() {
		mThumbLayout = new RelativeLayout(mContext);

		m_baseLayout = new LinearLayout(mContext);
		m_baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		imgExpand = new ImageView(mContext);
		imgExpand.setBackgroundDrawable(getDefaultImage(0));
		imgExpand.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		imgAD = new ImageView(mContext);
		imgAD.setBackgroundDrawable(getDefaultImage(2));
		imgAD.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		m_baseLayout.addView(imgExpand);
		m_baseLayout.addView(imgAD);
		mThumbLayout.addView(m_baseLayout);

		FrameLayout.LayoutParams prs =
				new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT, Gravity.RIGHT);
		mThumbLayout.setLayoutParams(prs);

		mThumbLayout.setGravity(Gravity.RIGHT);
		this.addView(mThumbLayout);
		mThumbLayout.setVisibility(View.GONE);
	}

	/**
	 * The list's own children also arrive here because this is registered on the list; they and
	 * the thumb panel itself match neither branch. Each ListView or GridView added builds its
	 * thumb panel and measures it.
	 */
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof ListView) {
			mList = (ListView) child;
			mList.setOnScrollListener(this);
			mList.setOnHierarchyChangeListener(this);

			this.makeThumbLayout();
			setThumbSize();
		} else if (child instanceof GridView) {
			mGrid = (GridView) child;
			mGrid.setOnScrollListener(this);
			mGrid.setOnHierarchyChangeListener(this);

			this.makeThumbLayout();
			setThumbSize();
		}
	}

	/**
	 * Removing the thumb panel clears the image references, so ShowADFloatingView will no longer
	 * display an ad.
	 */
	public void onChildViewRemoved(View parent, View child) {
		if (child == mList) {
			mList = null;
		} else if (child == mThumbLayout) {
			imgExpand = null;
			imgAD = null;
		} else if (child == mGrid) {
			mGrid = null;
		}
	}

	/**
	 * Only an ACTION_DOWN inside the top-right thumb rectangle (mThumbW wide, mThumbH tall) is
	 * taken from the list, and only while an ad is active.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mbActivate && ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (ev.getX() > getWidth() - mThumbW) {
				if (ev.getY() <= mThumbH && ev.getY() >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Consuming DOWN is what lets this view receive the matching UP.
		case MotionEvent.ACTION_DOWN:
			return true;

		case MotionEvent.ACTION_UP:
			// Adds 10 pixels of tolerance to the expand button, so a 40-pixel-wide button accepts
			// taps across 50 pixels.
			int nErrorWidth = 10;
			int nErrorExpandW = mExpandW + nErrorWidth;
			int nErrorExpandH = mExpandH + nErrorWidth;
			// When expanded, the button sits at the panel's left edge and the ad image lies to its
			// right. When collapsed, the panel is slid right by mADW, so the button area is
			// measured back from the view's right edge.
			if (bExpand) {
				if (ev.getX() > getWidth() - mThumbW &&
						ev.getX() < getWidth() - mThumbW + nErrorExpandW &&
						ev.getY() >= 0 &&
						ev.getY() <= nErrorExpandH) {
					playSoundEffect(SoundEffectConstants.CLICK);
					if (imgExpand != null) {
						imgExpand.setBackgroundDrawable(getDefaultImage(1));
					}
					startExpandAnimation(false);
					bExpand = false;

				} else if (ev.getX() > getWidth() - mThumbW + mExpandW &&
						ev.getX() < getWidth() &&
						ev.getY() >= 0 &&
						ev.getY() <= mADH) {

					// Ad taps are ignored after a failed image download.
					if (isErrorState) {
						return true;
					}

					playSoundEffect(SoundEffectConstants.CLICK);

					if (network.IsNetWorkConnected()) {

						String strUrl = adverInfoBean.getRandingurl();
						String strAdType = adverInfoBean.getAd_type();
						String strType = adverInfoBean.getClicktype();

						// The click is reported whenever the network is up, even when no page
						// opens because the URL or ad type is empty.
						SendClickInfoToServer();
						mIsClick = true;

						if (strUrl.length() > 0) {
							playSoundEffect(SoundEffectConstants.CLICK);
							if (strAdType != null && strAdType.length() > 0) {
								// Ad type 5 opens the URL in AlertNotiView; other types use click
								// type "1" for MultimediaView and anything else for a generic view
								// intent.
								if (Integer.parseInt(strAdType) == 5) {
									htm5Activity(strUrl);
								} else {
									if (adverInfoBean.getClicktype()
											.equalsIgnoreCase("1")) {
										Intent intent =
												new Intent(
													mContext,
													MultimediaView.class);
										intent.putExtra("mediaURL", strUrl);
										mContext.startActivity(intent);
									} else {
										Intent intent =
												new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(strUrl));
										mContext.startActivity(intent);
									}
								}
							}
						}
					}
				}

			} else {
				if (ev.getX() > getWidth() - (nErrorExpandW) && ev.getY() >= 0
						&& ev.getY() <= nErrorExpandH) {
					playSoundEffect(SoundEffectConstants.CLICK);
					if (imgExpand != null) {
						imgExpand.setBackgroundDrawable(getDefaultImage(0));
					}
					startExpandAnimation(true);
					bExpand = true;

				}
			}

			// Redraws the list or grid under the panel after the panel's state changes.
			if (mList != null) {
				mList.invalidate();
			}
			if (mGrid != null) {
				mGrid.invalidate();
			}

			return true;

		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Collapsing slides the panel right by mADW over 600 ms and expanding slides it back.
	 * Fill-after keeps the panel at the end position, since the layout itself never moves.
	 */
	private void startExpandAnimation(boolean bReverse) {
		Animation aniExpand;

		if (!bReverse) {
			aniExpand = new TranslateAnimation(0, mADW, mThumbY, mThumbY);
		} else {
			aniExpand = new TranslateAnimation(mADW, 0, mThumbY, mThumbY);
		}

		aniExpand.setDuration(600);
		AnimationSet animatS = new AnimationSet(true);
		animatS.setFillAfter(true);
		animatS.addAnimation(aniExpand);
		animatS.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}

		});

		mThumbLayout.clearAnimation();
		mThumbLayout.startAnimation(animatS);
	}

	private void startThumbAnimation(boolean bVisible) {
		Animation aniThumb;

		// Both branches animate from -mPrevThumbTopMargin to -mThumbTopMargin. For example,
		// current -70 and previous -30 give 70 + (-40) = 30 as the start. x stays 0 when expanded
		// and mADW when collapsed, so a vertical move keeps the slide state.
		if (mThumbTopMargin - mPrevThumbTopMargin > 0) {
			aniThumb =
					new TranslateAnimation(bExpand ? 0 : mADW, bExpand ? 0 : mADW, -mPrevThumbTopMargin,
						-mThumbTopMargin);
		} else {
			aniThumb =
					new TranslateAnimation(bExpand ? 0 : mADW,
						bExpand ? 0 : mADW, (-mThumbTopMargin) + (mThumbTopMargin - mPrevThumbTopMargin),
						-mThumbTopMargin);
		}

		aniThumb.setDuration(600);
		AnimationSet animatS = new AnimationSet(true);
		animatS.setFillAfter(true);
		animatS.addAnimation(aniThumb);

		mThumbLayout.clearAnimation();
		mThumbLayout.startAnimation(animatS);
		mPrevThumbTopMargin = mThumbTopMargin;
	}

	/**
	 * Image 0 is the collapse icon and 1 the expand icon, each with a high variant up to high
	 * density and an extra-high variant otherwise. Image 2 is the placeholder for any density.
	 * Bitmaps are scaled from 160 dpi, so a 320-dpi screen doubles them. Any failure, including an
	 * unknown imageVer, returns null.
	 */
	public Drawable getDefaultImage(int imageVer){
		AssetManager am = mContext.getAssets();
		BitmapDrawable bmpDrawable = null;
		
		try{
			InputStream is = null;
			int density = mContext.getResources().getDisplayMetrics().densityDpi;
			switch(imageVer){
			case 0:
				switch (density) {
				case DisplayMetrics.DENSITY_LOW:
					is = am.open("float_cllapse_high.png");
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					is = am.open("float_cllapse_high.png");
					break;
				case DisplayMetrics.DENSITY_HIGH:
					is = am.open("float_cllapse_high.png");
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					is = am.open("float_cllapse_exhigh.png");
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					is = am.open("float_cllapse_exhigh.png");
					break;
				default:
					is = am.open("float_cllapse_exhigh.png");
				}
				break;
			case 1:
				switch (density) {
				case DisplayMetrics.DENSITY_LOW:
					is = am.open("float_expand_high.png");
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					is = am.open("float_expand_high.png");
					break;
				case DisplayMetrics.DENSITY_HIGH:
					is = am.open("float_expand_high.png");
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					is = am.open("float_expand_exhigh.png");
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					is = am.open("float_expand_exhigh.png");
					break;
				default:
					is = am.open("float_expand_exhigh.png");
				}
				break;
			case 2:
				is = am.open("float_default.png"); 
				break;
			default:
				break;
			}
			
			BitmapFactory.Options bo = new BitmapFactory.Options();
			
	        bo.inDensity = DisplayMetrics.DENSITY_DEFAULT;
	        bo.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
	        bo.inScaled = true;
	        Bitmap bmp = BitmapFactory.decodeStream(is, null, bo);

			bmpDrawable = new BitmapDrawable(bmp);

			is.close();
		} catch(Exception e) {
		}
		
		return bmpDrawable;
	}
	
	/**
	 * rotatetime is in seconds: null or empty means 10 s, "0" cancels rotation entirely, and "15"
	 * becomes 15000 ms. A non-numeric value throws to the caller. Removing first keeps only one
	 * pending request.
	 */
	public void SetRotateTimer() {
		String strCountTime = adverInfoBean.getRotatetime();

		if (strCountTime == null || strCountTime.length() == 0) {
			mRotationTime = 10000;

		} else if (strCountTime.equalsIgnoreCase("0")) {

			mHandler.removeCallbacks(mRunnable);

			return;

		} else {

			mRotationTime = 1000 * Integer.parseInt(strCountTime);
		}

		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, mRotationTime);
	}

	/**
	 * Hops to SendMsghandler's thread, since ImageFileSave runs on the download thread and the
	 * view may only be changed on its own thread.
	 */
	protected void EndOperator() {
		SendMsghandler.post(updateResults);
	}

	/**
	 * Sends the shown report only when the bitmap was actually displayed.
	 */
	private Runnable	updateResults =
									new Runnable() {

										public void run() {

											boolean bVisible = ShowADFloatingView();

											if (bVisible) {
												SendRollingInfoToServer();
											}
										}

									};

	/**
	 * Loads the cached image through the same directory check used for saving and scales it to
	 * screen density. It sets the image as the ad background, re-measures the panel because its
	 * width changes, shows the panel and enables touches. The finally block schedules the next
	 * request whether or not display succeeded.
	 */
	private boolean ShowADFloatingView() {

		String strFilename = adverInfoBean.getFilename();
		strFilename = strFilename.trim();
		boolean bVisible = false;

		String strDir = CANONICAL_PATH + MEZZO_DIRECTORY;
		strDir = strDir + strAppID + MEZZO_IMAGE;

		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(resolveInDirectory(new File(strDir), strFilename));
			BitmapFactory.Options bo = new BitmapFactory.Options();

	        bo.inDensity = DisplayMetrics.DENSITY_DEFAULT;
	        bo.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
	        bo.inScaled = true;
	        Bitmap bitmap = BitmapFactory.decodeStream(fIn, null, bo);
			fIn.close();
			
			if (bitmap != null && imgAD != null) {

				imgAD.setBackgroundDrawable(new BitmapDrawable(bitmap));

				bVisible = true;

				setThumbSize();
				mThumbLayout.setVisibility(View.VISIBLE);

				mbActivate = true;
			}
		} catch (Exception e) {
			mbActivate = false;
			bVisible = false;

		} finally {
			SetRotateTimer();
		}

		return bVisible;
	}

	/**
	 * Marks a click, so the next StopService skips its session report, and opens the URL in
	 * AlertNotiView under the extra "weburl".
	 */
	public void htm5Activity(String URL) {
		if (URL != null && URL.length() > 0) {
			mIsClick = true;
			Intent intent = new Intent(mContext, AlertNotiView.class);
			intent.putExtra("weburl", URL);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Casts mContext to Activity, so this works only when the view was created with an Activity
	 * context.
	 */
	public int getDensityDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	/**
	 * BigInteger.toString(16) drops leading zeros, so a digest beginning 0x0a yields a string
	 * starting with "a" that is shorter than 32 characters.
	 */
	public static String getMD5Hash(String text) {
		String strMD5 = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes(), 0, text.length());
			BigInteger md5c = new BigInteger(1, md.digest());
			strMD5 = md5c.toString(16);
		} catch (NoSuchAlgorithmException noEx) {
			noEx.printStackTrace();
		}

		return strMD5;
	}

	/**
	 * Falls back from the telephony device ID to ANDROID_ID and then to a random UUID. The UUID
	 * case produces a new identifier on every construction.
	 */
	public String getDeviceid() {
		String strValue = "";

		TelephonyManager tManager;
		tManager =
				(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		if (tManager != null) {
			try {
				strValue = tManager.getDeviceId();
			} catch (SecurityException ex) {
				// 권한이 없으면 아래 ANDROID_ID로 대신한다
			}
			if (strValue == null || strValue.length() <= 0) {
				strValue =
						Settings.Secure.getString(
							mContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				if (strValue == null || strValue.length() <= 0) {
					UUID devUuId = UUID.randomUUID();
					strValue = devUuId.toString();
				}
			}
		} else {
			strValue =
					Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			if (strValue == null || strValue.length() <= 0) {
				UUID devUuId = UUID.randomUUID();
				strValue = devUuId.toString();
			}
		}

		return strValue;
	}
}
