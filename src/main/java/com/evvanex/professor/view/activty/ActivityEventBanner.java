/*
 * Shows an event page in a WebView, loading the "URL" extra after passing it through
 * Util.addLoginInfo. Page script can open a login popup through the bridge object. Links starting
 * with "tel:" open the dialer, and links starting with "http" are reloaded in the same WebView
 * with login info added again. The back key steps through WebView history before leaving for
 * ActivityMain. The left button hides the banner by writing the two preference keys that
 * ActivityIntro.checkEventBanner reads on the next launch.
 */
package com.evvanex.professor.view.activty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvanex.professor.R;
import com.evvanex.professor.util.BaseActivity;
import com.evvanex.professor.util.SharedPreferenceManager;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

/**
 * 이벤트 공지사항을 출력하는 Activity
 */

public class ActivityEventBanner extends BaseActivity implements View.OnClickListener, PopupOnclickListener {
	WebView webView;
	LinearLayout ll_right_area;
	Button btn_left_area;
	SharedPreferenceManager spm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_banner);
		spm = new SharedPreferenceManager(this);
		
		webView = (WebView) findViewById(R.id.webview);
		ll_right_area = (LinearLayout) findViewById(R.id.ll_right_area);
		ll_right_area.setOnClickListener(this);
		btn_left_area = (Button) findViewById(R.id.btn_left_area);
		btn_left_area.setOnClickListener(this);
		
		// The bridge is registered under the script name "Android" before the first loadUrl, so
		// the first page can already call showLoginPopup.
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientClass());
		webView.loadUrl(Util.addLoginInfo(this,getIntent().getStringExtra("URL")));
	}
	
	public class WebAppInterface {
		@JavascriptInterface
		public void showLoginPopup() {
			// Javascript는 다른 스레드에서 부르므로 팝업은 UI 스레드에서 띄웁니다.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogPopup dialogPopup = new DialogPopup(ActivityEventBanner.this, DialogPopup.MODE_LOGIN);
					dialogPopup.addPopupOnclickListener(ActivityEventBanner.this);
					dialogPopup.show();
				}
			});
		}
	}
	
	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView that the app handled the link and it should not
			// load it itself.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.startsWith("http")) {
				view.loadUrl(Util.addLoginInfo(ActivityEventBanner.this,url));
				return true;
			} else {
				// Other schemes are left for the WebView to handle itself.
				return false;
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The current page stays as it is; the user only gets a network error toast.
			Util.showCustomToast(ActivityEventBanner.this, getString(R.string.popup_content_error_network));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in both branches, so the screen is only ever left through
		// gotoMainActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				gotoMainActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void gotoMainActivity() {
		Intent intent = new Intent(ActivityEventBanner.this, ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing removes the banner from the back stack, so back from the main screen does not
		// return here.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == ll_right_area) {
			gotoMainActivity();
		} else if(v == btn_left_area){
			// checkEventBanner in ActivityIntro skips the banner while this flag is false and the
			// stored date lies ahead. The date must parse with its "yyyyMMdd" pattern; if it does
			// not, that method falls back to the main screen.
			spm.putBoolean("KEY_EVENT_BANNER_SHOW", false);
			spm.putString("KEY_EVENT_BANNER_DONT_USE_TIME", Util.getNextDay(7));
			gotoMainActivity();
		}
	}

	@Override
	public void onPopupResult(int dialogType, int which) {
		// Only the left button of the login popup opens settings. onActivityResult just defers to
		// super, so the page is not reloaded when the user returns.
		if(dialogType == DialogPopup.MODE_LOGIN && which == DialogPopup.BUTTON_LEFT ){
			startActivityForResult(new Intent(ActivityEventBanner.this, ActivitySetting.class), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
