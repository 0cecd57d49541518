/*
 * Wraps the Naver OAuth login singleton. initSnsInfo must supply the context, activity and
 * listener before checkLoginStatus starts the login activity. The handler then passes the access
 * token, tagged "n", to the listener, or reports the failure. logoutSns logs out through the same
 * singleton.
 */
package com.evvanex.professor.data.login;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

/** Naver sign-in: reports the access token, or the failure, to the listener. */
public class NaverLoginHandler {
	Context context;
	Activity activity;
	LoginSnsResultListener listener;

	/**
	 * The handler reads listener and context only when it runs, so it relies on initSnsInfo having
	 * been called before the login ends.
	 */
	public OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			if (success) {
				listener.resultSnsLoginInfo(new SnsLoginInfoBean(OAuthLogin.getInstance().getAccessToken(context), "n"));
			} else {
				listener.failSnsLogin();
			}
		}
	};

	public void initSnsInfo(Context context, Activity activity, LoginSnsResultListener listener) {
		this.context = context;
		this.activity = activity;
		this.listener = listener;
	}

	public void checkLoginStatus() {
		OAuthLogin.getInstance().startOauthLoginActivity(activity, mOAuthLoginHandler);
	}

	public void logoutSns() {
		OAuthLogin.getInstance().logout(context);
	}
}
