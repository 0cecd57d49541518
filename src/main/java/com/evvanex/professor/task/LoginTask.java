package com.evvanex.professor.task;

import android.content.Context;

import com.evvanex.professor.datamanager.LoginInfo;
import com.evvanex.professor.datarequest.DataRequestHandler;
import com.evvanex.professor.util.SharedPreferenceManager;

import org.json.JSONObject;

/**
 * Logs in by id and password, or by SNS token, and reports to the listener: 0 logged in, 1 failed,
 * 2 dormant (obj is the custId token; logged out, but the id entered stays the user id, which
 * ActivitySetting's dormant page reads), 3 SNS account not linked.
 */
public class LoginTask extends UserTask {
	TaskEventListener listener;
	String id;
	String pw;
	String snsToken;
	String platformType;

	public LoginTask(Context context, TaskEventListener listener) {
		super(context);
		this.listener = listener;
	}

	public LoginTask setIdPw(String id, String pw) {
		this.id = id;
		this.pw = pw;
		return this;
	}

	public LoginTask setSns(String token, String platformType) {
		this.snsToken = token;
		this.platformType = platformType;
		return this;
	}

	@Override
	public Object doInBackground(Object... params) {
		try {
			// An SNS token takes precedence over id and password when both are set.
			if (snsToken != null)
				return DataRequestHandler.getInstance().requestSnsLogin(snsToken, platformType);
			return DataRequestHandler.getInstance().requestLogin(id, pw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		// A null result becomes an empty object, so the code falls to 1, failed. super is not
		// called, so no network toast appears.
		JSONObject json = result != null ? (JSONObject) result : new JSONObject();
		byte code = (byte) json.optInt("result", 1);
		Object custId = null;
		SharedPreferenceManager spm = new SharedPreferenceManager(context);
		// The SNS token and platform are stored whatever the outcome.
		if (snsToken != null) {
			spm.putString("KEY_SNS_TOKEN", snsToken);
			spm.putString("KEY_SNS_PLATFORM_TYPE", platformType);
		}
		if (code == 0) {
			// pw is null for an SNS login.
			LoginInfo.getInstance().login(context, json.optString("session"), json.optString("user_id"), pw);
			spm.putString("KEY_NICKNAME", json.optString("nickname"));
			spm.putString("KEY_LOGIN_TYPE", snsToken != null ? "LOGIN_TYPE_SNS" : "LOGIN_TYPE_ID");
		} else {
			LoginInfo.getInstance().logout(context);
			if (code == 2) {
				custId = json.optString("custId");
				// The entered id, which is null for an SNS login.
				spm.putString("KEY_USER_ID", id);
			}
		}
		// listener must be non-null. obj is null except for code 2.
		listener.recieveTaskResult(this, code, custId);
	}
}
