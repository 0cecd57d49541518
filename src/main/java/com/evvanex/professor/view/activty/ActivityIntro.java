/*
 * Startup screen that picks where the app goes first. After the base onCreate, it swaps in its own
 * layout and stops rooted devices with a popup. It records push and cafe launch extras in
 * preferences. On first run it wipes preferences, offers a shortcut, then waits for the agree
 * button. On later runs it either logs in again through LoginTask, whose callback continues the
 * flow, or goes straight to checkEventBanner. That method chooses between the main screen and
 * fetching an event banner. A banner opens ActivityEventBanner after 2000 ms; otherwise the app
 * moves on to ActivityMain.
 */
package com.evvanex.professor.view.activty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvanex.professor.R;
import com.evvanex.professor.data.EventBannerData;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.task.LoginTask;
import com.evvanex.professor.task.TaskEventListener;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.Plog;
import com.evvanex.professor.util.RootingUtil;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 인트로 화면 */

public class ActivityIntro extends ActivityContainerLoading implements PopupOnclickListener, TaskEventListener, View.OnClickListener {
	/**
	 * This field hides the base class's field of the same name and is set only on the non-rooted
	 * path; all methods here read this one.
	 */
	SharedPreferenceManager spm;
	boolean isExcuteByAlarm;
	Button btn_agree;
	RelativeLayout rl_agree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_intro);

		// On a rooted device none of the setup below runs; onPopupResult finishes the screen if
		// the left button is pressed.
		if (RootingUtil.isDeviceRooted()) {
			DialogPopup dialogPopup = new DialogPopup(this, DialogPopup.MODE_ROOTING_PHONE);
			dialogPopup.addPopupOnclickListener(this);
			dialogPopup.show();
		} else {
			rl_agree = (RelativeLayout) findViewById(R.id.rl_agree);
			btn_agree = (Button)findViewById(R.id.btn_yes);
			btn_agree.setOnClickListener(this);
			spm = new SharedPreferenceManager(this);
			
			FcmManager fcmManager = new FcmManager(this);
			fcmManager.checkGcmRegistration();
			
			// 알람을 눌러 실행되었는가 체크합니다.
			isExcuteByAlarm = getIntent().getBooleanExtra("PUSH", false);

			// 카페 바로 가기로 왔는가를 체크합니다.
			String url = getIntent().getStringExtra("URL");
			// A null or empty URL counts as a normal launch. The flag is written on every launch,
			// so an earlier cafe launch does not carry over.
			if(url != null && !url.equals("")){
				spm.putBoolean("KEY_CAFE_RUN",true);
				spm.putString("KEY_CAFE_URL",getIntent().getStringExtra("URL"));
				spm.putString("KEY_CAFE_IP_NO",getIntent().getStringExtra("IP_NO"));
				spm.putString("KEY_CAFE_NICKNAME",getIntent().getStringExtra("NICKNAME"));
			}else{
				spm.putBoolean("KEY_CAFE_RUN",false);
			}

			// 최초 실행인가 체크합니다.
			if (!spm.getBoolean("KEY_ALREADY_RUN")) {
				// 최초 실행시 저장된 정보 삭제
				spm.removeAllkeys();
				// Setting this key stops the wipe on later launches; auto-login is switched on by
				// default.
				spm.putBoolean("KEY_ALREADY_RUN", true);
				spm.putBoolean("KEY_SETTING_AUTO_LOGIN", true);
				String deviceId = Util.getDeviceId(this);
				spm.putString("KEY_DEVICE_ID", deviceId);
				// The first-run path stops here. It continues in onPopupResult, which shows the
				// agree panel, and onClick then calls checkEventBanner.
				DialogPopup dialogPopup = new DialogPopup(ActivityIntro.this, DialogPopup.MODE_ADD_SHORTCUT);
				dialogPopup.addPopupOnclickListener(this);
				dialogPopup.show();
			} else {
				if (spm.getBoolean("KEY_SETTING_AUTO_LOGIN")) { // 자동 로그인 체크인 경우
					String loginType = spm.getString("KEY_LOGIN_TYPE");
					if (!TextUtils.isEmpty(LoginInfo.getInstance().getUserId(this))) { // 로그인 상태인 경우
						if (loginType.equals("LOGIN_TYPE_SNS")) {
							// LoginTask reports back through recieveTaskResult, which continues
							// startup whatever the login result is.
							new LoginTask(ActivityIntro.this, this).setSns(spm.getString("KEY_SNS_TOKEN"), spm.getString("KEY_SNS_PLATFORM_TYPE")).execute();
						} else {
							new LoginTask(ActivityIntro.this, this).setIdPw(LoginInfo.getInstance().getUserId(this), LoginInfo.getInstance().getUserPwd(this)).execute();
						}
					} else { // 로그아웃 상태인 경우
						checkEventBanner();
					}
				} else {
					// When auto-login is off, every launch begins logged out.
					LoginInfo.getInstance().logout(this); //자동로그인이 아닐 경우 이전 로그인 기록 삭제
					checkEventBanner();
				}
			}
		}
	}

	@Override
	protected Object requestData() throws Exception {
		// Returns a non-null dummy so the base task counts the load as a success and shows no
		// error toast; the base setView ignores it.
		return new Object();
	}
	
	/** 이벤트 배너가 있는지 체크합니다. */
	public void checkEventBanner(){
		try {
			// Checked in order: a cafe launch, then a push launch, then the banner flag; the first
			// match wins.
			if(spm.getBoolean("KEY_CAFE_RUN")){
				gotoMainActivity();
			}else if(isExcuteByAlarm){
				gotoMainActivity();
			}else if (spm.getBoolean("KEY_EVENT_BANNER_SHOW",true)){
				new GetDataTask(ActivityIntro.this).execute("");
			}else{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				simpleDateFormat.parse(spm.getString("KEY_EVENT_BANNER_DONT_USE_TIME"));
				// getCalendar now holds the parsed date at midnight. For a stored day D,
				// today.before is true until D begins, so the banner is skipped through the day
				// before D and fetched again from D onward.
				Calendar dont_use_time = simpleDateFormat.getCalendar();
				Calendar today = Calendar.getInstance();
				if(today.before(dont_use_time)){
					gotoMainActivity();
				}else{
					// Re-enabling the flag lets later launches skip the date check entirely.
					spm.putBoolean("KEY_EVENT_BANNER_SHOW",true);
					new GetDataTask(ActivityIntro.this).execute("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing or unparsable date, or any other failure here, falls back to the main
			// screen.
			gotoMainActivity();
		}
	}
	
	public void gotoMainActivity() {
		// Cafe launches switch at once; other launches keep the intro on screen for 2000 ms.
		int time = spm.getBoolean("KEY_CAFE_RUN") ? 0 : 2000;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ActivityIntro.this, ActivityMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("IS_EXCUTE_BY_ALARM", isExcuteByAlarm);
				startActivity(intent);
				finish();
				// Called after startActivity and finish to pick the transition: none for a cafe
				// launch, a fade otherwise.
				if(spm.getBoolean("KEY_CAFE_RUN")){
					overridePendingTransition(0, 0);
				}else{
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}, time);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPopupResult(int dialogType, int which) {
		// Either answer reveals the agree panel; only the left button adds the shortcut.
		if (dialogType == DialogPopup.MODE_ADD_SHORTCUT) {
			if (which == DialogPopup.BUTTON_LEFT) {
				Util.addShortcut(this);
			}
			rl_agree.setVisibility(View.VISIBLE);
		} else if (dialogType == DialogPopup.MODE_ROOTING_PHONE) {
			// Only the left button closes the app; any other answer leaves the screen as it is.
			if (which == DialogPopup.BUTTON_LEFT) {
				finish();
			}
		}
	}
	
	class GetDataTask extends UserTask {
		public GetDataTask(Activity activity){
			super(activity);
		}

		@Override
		public Object doInBackground(Object... params) {
			try {
				// The result is cast to EventBannerData in onPostExecute.
				return DataRequestHandler.getInstance().requestEvent();
			} catch (Exception e) {
				Plog.d("이벤트 정보 가져오기 실패");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object dataObj) {
			if (dataObj != null) {
				final EventBannerData eventBannerData = (EventBannerData) dataObj;
				if (eventBannerData.isExistEvent()) {
					// Uses the same 2000 ms delay as a normal gotoMainActivity, and finishes so
					// back does not return to the intro.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(ActivityIntro.this, ActivityEventBanner.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("URL", eventBannerData.getEventUrl());
							startActivity(intent);
							finish();
						}
					}, 2000);
				} else {
					gotoMainActivity();
				}
			} else {
				// Only this failure path also calls super.onPostExecute.
				gotoMainActivity();
				super.onPostExecute(dataObj);
			}
		}
	}

	@Override
	public void recieveTaskResult(Object task, byte result, Object obj) {
		// Any LoginTask result, success or failure, moves on to the banner check.
		if(task instanceof LoginTask){
			checkEventBanner();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btn_agree){
			checkEventBanner();
		}
	}
}
