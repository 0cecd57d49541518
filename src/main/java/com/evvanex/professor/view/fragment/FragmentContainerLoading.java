/*
 * Shows a progress bar while a background task loads data, then reveals the content area. On the
 * first call, onCreateView inflates the loading layout and starts GetDataTask; on later calls it
 * detaches the cached rootView from its old parent and returns it again. The task waits 300 ms and
 * calls requestData off the UI thread. A non-null result then goes to setView; a null result or an
 * exception shows a network-error toast and an empty content area. Subclasses override requestData
 * and setView, and showView is the step that hides the spinner.
 */
package com.evvanex.professor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evvanex.professor.R;
import com.evvanex.professor.task.UserTask;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;

public abstract class FragmentContainerLoading extends Fragment {

	public static final byte MODE_REQUEST_INIT = 0;
	public static final byte MODE_REQUEST_NEXT = 1;

	public byte modeRequest;

	ViewGroup container;
	FrameLayout viewContent;
	ProgressBar progressBar;

	View rootView;
	GetDataTask getDataTask;

	SharedPreferenceManager spm; 

	boolean isDoneLoad;

	public FragmentContainerLoading(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cached root keeps the loaded content across view recreation, so the task starts once
		// per fragment instance.
		if(rootView == null){
			isDoneLoad = true;
			spm = new SharedPreferenceManager(getActivity());

			this.container = container;
			rootView = (ViewGroup)inflater.inflate(R.layout.fragment_loading, container, false);
			viewContent = (FrameLayout)rootView.findViewById(R.id.view_content);
			progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);

			getDataTask = new GetDataTask();
			getDataTask.execute("");
		} else{
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	/**
	 * A null view adds nothing but still hides the spinner; the error path relies on this.
	 */
	protected void showView(View view){
		if(view != null){
			viewContent.addView(view);
		}
		progressBar.setVisibility(View.GONE);
		viewContent.setVisibility(View.VISIBLE);
	}


	@Override
	public void onDetach() {
		// Cancels a pending load when the fragment leaves its activity, since onPostExecute calls
		// getActivity().
		if(getDataTask != null)
			getDataTask.cancel(true);
		super.onDetach();
	}

	class GetDataTask extends UserTask{

		@Override
		public Object doInBackground(Object... object) {
			try{
				// Fixed 300 ms pause before the request; an interruption is swallowed and the
				// request still runs.
				Thread.sleep(300);
			}catch(Exception e){}

			try{
				// Exceptions are caught so that a failure reaches onPostExecute as null and takes
				// the error path.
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
	 * The default null result makes every load take the error path until a subclass overrides
	 * this.
	 */
	protected Object requestData() throws Exception{
		return null;
	}

	protected void setView(Object object){
		
	}
}
