// Stand-in for the Naver login SDK's OAuthLogin: a sign-in issues an access token and reports success; logout forgets it.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OAuthLogin {
	private static final OAuthLogin instance = new OAuthLogin();

	public static OAuthLogin getInstance() {
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("naver_oauth_login", Context.MODE_PRIVATE);
	}

	/** Signs in: keeps the current access token or issues a new one, then tells the handler. */
	public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
		// Reports success at once, without the sign-in screen the Naver SDK shows.
		if (getAccessToken(activity) == null) {
			prefs(activity).edit().putString("ACCESS_TOKEN", UUID.randomUUID().toString()).commit();
		}
		handler.sendEmptyMessage(1);
	}

	public String getAccessToken(Context context) {
		return prefs(context).getString("ACCESS_TOKEN", null);
	}

	public void logout(Context context) {
		prefs(context).edit().remove("ACCESS_TOKEN").commit();
	}
}
