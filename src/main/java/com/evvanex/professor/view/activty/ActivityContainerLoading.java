/*
 * Base activity that shows a progress bar inside the content area while a screen loads its data.
 * onCreate sets the shared container layout, wires the home button to act as back, and starts
 * GetDataTask. The task calls requestData and passes the result to setView, both of which
 * subclasses override. setView is expected to build the screen and call showView, which swaps the
 * progress bar for the content. A null result, or an exception in requestData, shows a network
 * error toast and reveals the empty content area instead.
 */
package com.evvanex.professor.view.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvanex.professor.R;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.BaseFragmentActivity;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;

/* 콘텐츠 영역 안에서 ProgresBar가 나오는 activity */

public class ActivityContainerLoading extends BaseFragmentActivity implements View.OnClickListener {
	Button btn_titlebar_home;
	LinearLayout ll_home_area;
	TextView tv_titlebar_title;

	FrameLayout viewContent;
	ProgressBar progressBar;
	GetDataTask getDataTask;

	SharedPreferenceManager spm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spm = new SharedPreferenceManager(this);

		setContentView(R.layout.activity_container);

		viewContent = (FrameLayout) findViewById(R.id.view_content);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		btn_titlebar_home = (Button) findViewById(R.id.btn_titlebar_home);
		btn_titlebar_home.setOnClickListener(this);
		ll_home_area = (LinearLayout) findViewById(R.id.ll_home_area);
		ll_home_area.setOnClickListener(this);
		
		getDataTask = new GetDataTask();
		// The load starts from onCreate, so a subclass's requestData runs without any further call
		// from the subclass.
		getDataTask.execute("");
	}

	protected void showView(View mainView) {
		// The error path passes null, which only hides the progress bar and shows the content
		// area.
		if (mainView != null) {
			viewContent.addView(mainView);
		}
		progressBar.setVisibility(View.GONE);
		viewContent.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		if(getDataTask != null){
			// Stops the task started in onCreate when the screen is destroyed.
			getDataTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * 액티비티 타이틀 바에 타이틀 문자열을 출력합니다.
	 * 
	 * @param title
	 */
	protected void setTitleBar(String title) {
		tv_titlebar_title = (TextView) findViewById(R.id.tv_titlebar_title);
		tv_titlebar_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_titlebar_home || v == ll_home_area) {
			// Unlike ActivityContainer, the home button here always acts as back.
			onBackPressed();
		}
	}

	/** 각 액티비티 별로 호출해서 데이터를 가져가는 작업을 진행합니다. */
	protected Object requestData() throws Exception {
		// The default null is treated by GetDataTask as a failure, so a subclass that does not
		// override this method gets the error toast.
		return null;
	}

	/** requestData를 거쳐 받아온 데이터로 View를 호출해 보여줍니다. 각 액티비티마다 다르게 적용 가능합니다. */
	protected void setView(Object dataObj) {
	}

	class GetDataTask extends UserTask {
		@Override
		public Object doInBackground(Object... params) {
			try {
				return requestData();
			} catch (Exception e) {
				// Exceptions are turned into a null result, so onPostExecute cannot tell a failure
				// from a null return.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Object dataObj) {
			if (dataObj != null) {
				// Nothing in this class hides the progress bar on success; the subclass's setView
				// must call showView.
				setView(dataObj);
			} else {
				Util.showCustomToast(ActivityContainerLoading.this, getString(R.string.popup_content_error_network));
				showView(null);
			}
		}
	}
}
