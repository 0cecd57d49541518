/*
 * Abstract base fragment that wires a shared title bar: the title text, the my-page, notification
 * and home buttons, and a notification badge. It finds these views inside the container view
 * passed to onCreateView, then routes their clicks. Subclasses inflate their own layout, pass it
 * as the container to super.onCreateView and return their own root, because this method returns
 * null. onResume and onPause register and unregister the FCM receiver that drives the badge, and
 * onResume also refreshes the badge from FcmManager's flag. The my-page and notification buttons
 * open ActivityMypage when logged in; otherwise they show a login popup whose left button opens
 * ActivitySetting through onPopupResult.
 */
package com.evvanex.professor.view.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.push.fcm.FcmBroadcastTask;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.view.activty.ActivityMain;
import com.evvanex.professor.view.activty.ActivityMypage;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.activty.NavigationController;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public abstract class FragmentContainer extends Fragment implements OnClickListener, PopupOnclickListener {

	/**
	 * Set by casting getActivity(), so this fragment must be hosted by ActivityMain or
	 * onCreateView throws ClassCastException.
	 */
	ActivityMain activityMain;
	TextView tv_titlebar_title;
	Button btn_titlebar_mypage;
	Button btn_titlebar_noti;
	ImageView iv_titlebar_noti;
	Button btn_titlebar_home;
	LinearLayout ll_home_area;

	/**
	 * Badge receiver helper bound to iv_titlebar_noti; null after hideNoti, which makes onResume
	 * and onPause skip it.
	 */
	FcmBroadcastTask fcmBroadcastTask;

	SharedPreferenceManager spm; 


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		spm = new SharedPreferenceManager(getActivity());
		activityMain = (ActivityMain) getActivity();

		// Views are looked up in the container argument, so the caller must pass a tree that
		// already holds the title bar; a missing id gives null and the setOnClickListener calls
		// below throw.
		tv_titlebar_title = (TextView) container.findViewById(R.id.tv_titlebar_title);
		btn_titlebar_mypage = (Button) container.findViewById(R.id.btn_titlebar_mypage);
		btn_titlebar_noti = (Button) container.findViewById(R.id.btn_titlebar_noti);
		btn_titlebar_home = (Button) container.findViewById(R.id.btn_titlebar_home);
		iv_titlebar_noti = (ImageView) container.findViewById(R.id.iv_titlebar_noti);
		ll_home_area = (LinearLayout) container.findViewById(R.id.ll_home_area);
		
		btn_titlebar_mypage.setOnClickListener(this);
		btn_titlebar_noti.setOnClickListener(this);
		btn_titlebar_home.setOnClickListener(this);
		ll_home_area.setOnClickListener(this);

		// Created after the badge view lookup so the task receives the image it toggles.
		fcmBroadcastTask = new FcmBroadcastTask(getActivity(), iv_titlebar_noti);

		// Subclasses ignore this value and return their own inflated root.
		return null; 
	}

	@Override
	public void onStart() {
		super.onStart(); 
	}

	@Override
	public void onResume() {
		// The null check is what lets subclasses that called hideNoti skip the receiver entirely.
		if(fcmBroadcastTask != null){
			fcmBroadcastTask.registerReceiver();

			// The badge is resynced from the stored flag because the receiver was unregistered
			// while paused and missed any updates then.
			if(FcmManager.getInstance().isNotificationTag()){
				iv_titlebar_noti.setVisibility(View.VISIBLE);
			} else {
				iv_titlebar_noti.setVisibility(View.INVISIBLE);
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if(fcmBroadcastTask != null){
			// Pairs with the registration in onResume, so the receiver is held only while the
			// fragment is resumed.
			fcmBroadcastTask.unregisterReceiver();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if(v == btn_titlebar_home || v == ll_home_area){
			NavigationController.getInstance().openHiddenMenu();
			
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus; the keyboard is hidden only when
			// there is a focused window token to pass.
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if(v == btn_titlebar_mypage){
			// Logged-in users go straight to the my-page mode; others get the login popup, whose
			// answer arrives in onPopupResult.
			if(LoginInfo.getInstance().isLogin(getActivity())){
				Intent intent = new Intent(getActivity(), ActivityMypage.class);
				intent.putExtra("mode", ActivityMypage.INTENT_MYPAGE);
				getActivity().startActivityForResult(intent, 1);
			} else {
				DialogPopup diaApp = new DialogPopup(getActivity(), DialogPopup.MODE_LOGIN);
				diaApp.addPopupOnclickListener(this);
				diaApp.show();
			}
		} else if(v == btn_titlebar_noti){
			if(LoginInfo.getInstance().isLogin(getActivity())){
				// Clears every posted notification and the unread flag before opening the alarm
				// mode, so the badge stays hidden on return.
				NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				FcmManager.getInstance().setNotificationTag(false);
				Intent intent = new Intent(getActivity(), ActivityMypage.class);
				intent.putExtra("mode", ActivityMypage.INTENT_ALRAM);
				getActivity().startActivityForResult(intent, 1);
			} else {
				DialogPopup diaApp = new DialogPopup(getActivity(), DialogPopup.MODE_LOGIN);
				diaApp.addPopupOnclickListener(this);
				diaApp.show();
			}
		} 
	}

	protected void hideMypage(){
		btn_titlebar_mypage.setVisibility(View.INVISIBLE);
	}	

	protected void hideNoti(){
		btn_titlebar_noti.setVisibility(View.INVISIBLE);
		// Call from onCreateView, before the first onResume, so that both registration and
		// unregistration are skipped.
		fcmBroadcastTask = null;
	}
	
	@Override
	public void onPopupResult(int mode, int result) {
		// Only the left button of the login popup acts; any other mode or button does nothing.
		if(mode == DialogPopup.MODE_LOGIN && result == DialogPopup.BUTTON_LEFT){
			Intent intent = new Intent(getActivity(), ActivitySetting.class);
			getActivity().startActivityForResult(intent, 0);
		}
	}

	/**
	 * Depends on onCreateView having found the title view first.
	 */
	protected void setTitleBar(String strTitle){
		tv_titlebar_title.setText(strTitle);
	}
}
