package com.evvanex.professor.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Util;

/**
 * Runs doInBackground on a worker thread and the other callbacks on the UI thread. A null result
 * shows the network-error toast.
 */
public abstract class UserTask extends AsyncTask<Object, Object, Object> {
	protected Context context;

	/**
	 * Without a context, a null result shows no toast.
	 */
	public UserTask() {
	}

	public UserTask(Context context) {
		this.context = context;
	}

	@Override
	public abstract Object doInBackground(Object... params);

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
		if (result == null && context != null)
			Util.showCustomToast(context, context.getString(R.string.popup_content_error_network));
	}
}
