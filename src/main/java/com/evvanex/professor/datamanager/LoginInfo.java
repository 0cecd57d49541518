/*
 * Keeps the signed-in state in the app's preferences through SharedPreferenceManager. login writes
 * a true flag plus the session, user id and password under fixed keys. logout writes false and
 * empty strings to those same keys, and the getters read each key back. Each call builds a new
 * manager from the given context, and the class itself keeps no fields.
 */
package com.evvanex.professor.datamanager;

import android.content.Context;

import com.evvanex.professor.util.SharedPreferenceManager;

/**
 * The login kept in the app's preferences: KEY_IS_LOGIN, the session, the user id and the
 * password (for auto-login).
 */
public class LoginInfo {
	/**
	 * Created eagerly and holding no state, so the shared instance only gives callers one entry
	 * point.
	 */
	private static final LoginInfo instance = new LoginInfo();

	public static LoginInfo getInstance() {
		return instance;
	}

	public void login(Context context, String session, String userId, String userPwd) {
		SharedPreferenceManager spm = new SharedPreferenceManager(context);
		spm.putBoolean("KEY_IS_LOGIN", true);
		spm.putString("KEY_LOGIN_SESSION", session);
		spm.putString("KEY_USER_ID", userId);
		spm.putString("KEY_USER_PWD", userPwd);
	}

	public void logout(Context context) {
		SharedPreferenceManager spm = new SharedPreferenceManager(context);
		spm.putBoolean("KEY_IS_LOGIN", false);
		// The values are overwritten with empty strings, not removed.
		spm.putString("KEY_LOGIN_SESSION", "");
		spm.putString("KEY_USER_ID", "");
		spm.putString("KEY_USER_PWD", "");
	}

	public boolean isLogin(Context context) {
		return new SharedPreferenceManager(context).getBoolean("KEY_IS_LOGIN");
	}

	public String getLoginSession(Context context) {
		return new SharedPreferenceManager(context).getString("KEY_LOGIN_SESSION");
	}

	public String getUserId(Context context) {
		return new SharedPreferenceManager(context).getString("KEY_USER_ID");
	}

	public String getUserPwd(Context context) {
		return new SharedPreferenceManager(context).getString("KEY_USER_PWD");
	}
}
