// Stand-in for the Naver login SDK's OAuthLoginButton: a button that starts the sign-in with its handler.
package com.nhn.android.naverlogin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

public class OAuthLoginButton extends ImageView {
	public OAuthLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOAuthLoginHandler(final OAuthLoginHandler handler) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OAuthLogin.getInstance().startOauthLoginActivity((Activity) getContext(), handler);
			}
		});
	}

	public void setBgResourceId(int resId) {
		setBackgroundResource(resId);
	}
}
