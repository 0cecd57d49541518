/*
 * Combines the loading flow with its own title bar. On the first call, onCreateView inflates a
 * layout holding both, sets the title from the "TITLE" argument, wires the title-bar clicks,
 * starts GetDataTask and creates the FCM badge task; later calls detach and return the cached
 * rootView. The task sleeps 300 ms and runs requestData off the UI thread. A non-null result goes
 * to setView; otherwise a network-error toast is shown and an empty content area is revealed.
 * onResume and onPause register and unregister the badge receiver. Title-bar clicks behave as in
 * FragmentContainer: ActivityMypage opens for logged-in users, and others get a login popup whose
 * left button opens ActivitySetting.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.push.fcm.FcmBroadcastTask;
import com.evvanex.professor.push.fcm.FcmManager;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.activty.ActivityMypage;
import com.evvanex.professor.view.activty.ActivitySetting;
import com.evvanex.professor.view.activty.NavigationController;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public abstract class FragmentContainerLoadingTitle extends Fragment implements OnClickListener, PopupOnclickListener{

	public static final byte MODE_REQUEST_INIT = 0;
	public static final byte MODE_REQUEST_NEXT = 1;

	public byte modeRequest;

	View rootView;
	ViewGroup container;

	FrameLayout viewContent;
	ProgressBar progressBar;
	ImageView iv_loading;

	GetDataTask getDataTask;	

	TextView tv_titlebar_title;
	Button btn_titlebar_mypage;
	Button btn_titlebar_noti;
	ImageView iv_titlebar_noti;
	Button btn_titlebar_home;
	LinearLayout ll_home_area;


	SharedPreferenceManager spm; 

	boolean isDoneLoad;

	FcmBroadcastTask fcmBroadcastTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			isDoneLoad = true;

			spm = new SharedPreferenceManager(getActivity());

			this.container = container;
			// Unlike FragmentContainer, the title bar views come from this fragment's own inflated
			// layout, not from the container.
			rootView = (ViewGroup)inflater.inflate(R.layout.fragment_loading_title, container, false);
			viewContent = (FrameLayout)rootView.findViewById(R.id.view_content);
			progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
			tv_titlebar_title = (TextView) rootView.findViewById(R.id.tv_titlebar_title);
			btn_titlebar_mypage = (Button) rootView.findViewById(R.id.btn_titlebar_mypage);
			btn_titlebar_noti = (Button) rootView.findViewById(R.id.btn_titlebar_noti);
			btn_titlebar_home = (Button) rootView.findViewById(R.id.btn_titlebar_home);
			iv_titlebar_noti = (ImageView) rootView.findViewById(R.id.iv_titlebar_noti);
			ll_home_area = (LinearLayout) rootView.findViewById(R.id.ll_home_area);

			// getArguments() must be non-null and hold a "TITLE" string; with no arguments this
			// line throws NullPointerException.
			tv_titlebar_title.setText(getArguments().getString("TITLE"));

			btn_titlebar_mypage.setOnClickListener(this);
			btn_titlebar_noti.setOnClickListener(this);
			btn_titlebar_home.setOnClickListener(this);
			ll_home_area.setOnClickListener(this);

			getDataTask = new GetDataTask();
			getDataTask.execute("");

			// Created only on the first view creation; onResume and onPause call it without a null
			// check, so they rely on onCreateView having run first.
			fcmBroadcastTask = new FcmBroadcastTask(getActivity(), iv_titlebar_noti);
		} else{
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		fcmBroadcastTask.registerReceiver();

		// The badge is refreshed from FcmManager's flag because anything that arrived while paused
		// was not received.
		if(FcmManager.getInstance().isNotificationTag()){
			iv_titlebar_noti.setVisibility(View.VISIBLE);
		} else {
			iv_titlebar_noti.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Matches the registration in onResume, so the receiver lives only while the fragment is
		// resumed.
		fcmBroadcastTask.unregisterReceiver();
		super.onPause();
	}

	/**
	 * Passing null only hides the progress bar and shows the empty content area.
	 */
	protected void showView(View view){
		if(view != null){
			viewContent.addView(view);
		}
		progressBar.setVisibility(View.GONE);
		viewContent.setVisibility(View.VISIBLE);
	}

	public void showIntroBg(){
		iv_loading.setVisibility(View.VISIBLE);
	}

	public void hideIntroBg(){
		iv_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both the home button and the wider home area open the hidden menu and close the soft
		// keyboard if a view has focus.
		if(v == btn_titlebar_home || v == ll_home_area){
			NavigationController.getInstance().openHiddenMenu();
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if(v == btn_titlebar_mypage){
			if(v == btn_titlebar_mypage){
				// The login check gates the my-page launch; without a login, the popup routes to
				// ActivitySetting through onPopupResult.
				if(LoginInfo.getInstance().isLogin(getActivity())){
					Intent intent = new Intent(getActivity(), ActivityMypage.class);
					intent.putExtra("mode", ActivityMypage.INTENT_MYPAGE);
					getActivity().startActivityForResult(intent, 1);
				} else {
					DialogPopup diaApp = new DialogPopup(getActivity(), DialogPopup.MODE_LOGIN);
					diaApp.addPopupOnclickListener(this);
					diaApp.show();
				}
			}
		} else if(v == btn_titlebar_noti){
			if(LoginInfo.getInstance().isLogin(getActivity())){
				NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears all posted notifications and the unread flag before opening the alarm
				// mode, so the badge stays off on return.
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

	@Override
	public void onPopupResult(int mode, int result) {
		// Only the left button of the login popup starts ActivitySetting; other results are
		// ignored.
		if(mode == DialogPopup.MODE_LOGIN && result == DialogPopup.BUTTON_LEFT){
			Intent intent = new Intent(getActivity(), ActivitySetting.class);
			getActivity().startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onDetach() {
		// Cancels the load on detach because onPostExecute uses getActivity() for the toast.
		if(getDataTask != null)
			getDataTask.cancel(true);
		super.onDetach();
	}

	class GetDataTask extends UserTask{

		@Override
		public Object doInBackground(Object... object) {
			try{
				// 300 ms pause before requesting; an interrupt is ignored.
				Thread.sleep(300);
			}catch(Exception e){}

			try{
				// A thrown exception becomes a null result, which shows the network-error toast.
				return requestData();
			}catch(Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Object object){

			if(object != null){
				setView(object);
			} else{
				Util.showCustomToast(getActivity(), getActivity().getString(R.string.popup_content_error_network));
				showView(null);
			}
		}
	}

	/**
	 * Runs on the background thread; returning null counts as a failed load.
	 */
	protected Object requestData() throws Exception{
		return null;
	}

	/**
	 * Receives the non-null result on the UI thread; it must call showView, or the progress bar
	 * stays visible.
	 */
	protected void setView(Object object){

	}

}
