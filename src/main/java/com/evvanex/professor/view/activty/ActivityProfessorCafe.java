/*
 * Shows a cafe web page inside the loading container. There is nothing to fetch, so setView builds
 * the screen from intent extras. It wires the buttons, resolves the home URL and loads the initial
 * URL with login parameters added. The WebViewClient keeps http links inside the view, also with
 * login parameters, and hands tel: links to the dialer. The "Android" bridge lets page script
 * close the screen or ask for a login popup. onPopupResult turns those popup answers into
 * ActivitySetting or a home-screen shortcut. Back walks the web history before leaving the screen.
 */
package com.evvanex.professor.view.activty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

/** 전문가 카페 화면 */
public class ActivityProfessorCafe extends ActivityContainerLoading implements PopupOnclickListener {

	WebView webView;
	ProgressBar progressBar;
	View btn_cafe_home;
	View btn_cafe_shortcut;
	String cafeHomeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(getIntent().getStringExtra("nickname"));
	}

	@Override
	protected Object requestData() throws Exception {
		// The returned object is ignored by setView.
		return new Object();
	}

	@Override
	protected void setView(Object data) {
		View view = getLayoutInflater().inflate(R.layout.activity_professor_cafe, null, false);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		btn_cafe_home = view.findViewById(R.id.btn_cafe_home);
		btn_cafe_home.setOnClickListener(this);
		btn_cafe_shortcut = view.findViewById(R.id.btn_cafe_shortcut);
		btn_cafe_shortcut.setOnClickListener(this);

		// 바로가기로 온 경우에는 카페 홈 주소가 없으므로 처음 주소를 홈으로 씁니다.
		cafeHomeUrl = getIntent().getStringExtra("CAFE_HOME_URL");
		if (cafeHomeUrl == null) {
			cafeHomeUrl = getIntent().getStringExtra("INIT_URL");
		}

		webView = (WebView) view.findViewById(R.id.webview);
		// Registered before the first load, so page script can call Android.ClosePopup() and
		// Android.showLoginPopup() from the start.
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientClass());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100; onPageFinished hides the bar.
				progressBar.setProgress(newProgress);
			}
		});
		// addLoginInfo adds session and user_id only to the app's own server URLs when logged in
		// and none are present. A null INIT_URL stays null.
		webView.loadUrl(Util.addLoginInfo(this, getIntent().getStringExtra("INIT_URL")));

		super.showView(view);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_cafe_home) {
			// Reloading home goes through addLoginInfo again, so a session gained since the first
			// load is included.
			webView.loadUrl(Util.addLoginInfo(this, cafeHomeUrl));
		} else if (v == btn_cafe_shortcut) {
			// The shortcut is added only after the popup returns, in onPopupResult.
			DialogPopup popup = new DialogPopup(this, DialogPopup.MODE_ADD_SHORTCUT);
			popup.addPopupOnclickListener(this);
			popup.show();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView is null until setView runs, so back presses before then get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 이 카페로 바로 가는 아이콘을 바탕화면에 추가합니다. ActivityIntro가 URL, IP_NO, NICKNAME을 읽습니다. */
	private void addCafeShortcut() {
		Intent shortcutIntent = new Intent(this, ActivityIntro.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		// The shortcut stores the home URL, not the page currently shown. Note that the incoming
		// extra key is lowercase ip_no but the stored key is IP_NO.
		shortcutIntent.putExtra("URL", cafeHomeUrl);
		shortcutIntent.putExtra("IP_NO", getIntent().getStringExtra("ip_no"));
		shortcutIntent.putExtra("NICKNAME", getIntent().getStringExtra("nickname"));
		Util.addShortcut(this, shortcutIntent, getIntent().getStringExtra("nickname"));
	}

	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				// ACTION_DIAL only fills in the number; the user still places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			} else if (url.startsWith("http")) {
				// Every http or https link, on any host, loads inside this WebView. Returning true
				// stops WebView from loading the unmodified URL itself.
				view.loadUrl(Util.addLoginInfo(ActivityProfessorCafe.this, url));
				return true;
			}
			// Other schemes are left to WebView's default handling.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Each reported load error shows the network toast.
			Util.showCustomToast(ActivityProfessorCafe.this, getString(R.string.popup_content_error_network));
		}
	}

	/** 카페 페이지의 Javascript가 호출합니다. */
	public class WebAppInterface {
		@android.webkit.JavascriptInterface
		public void ClosePopup() {
			finish();
		}

		/** Javascript는 다른 스레드에서 부르므로 팝업은 UI 스레드에서 띄웁니다. */
		@android.webkit.JavascriptInterface
		public void showLoginPopup() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogPopup popup = new DialogPopup(ActivityProfessorCafe.this, DialogPopup.MODE_LOGIN);
					popup.addPopupOnclickListener(ActivityProfessorCafe.this);
					popup.show();
				}
			});
		}
	}

	@Override
	public void onPopupResult(int modePopup, int result) {
		// Only the left button acts in either popup; any other result does nothing. The login
		// choice opens ActivitySetting with request code 0.
		if (modePopup == DialogPopup.MODE_LOGIN && result == DialogPopup.BUTTON_LEFT) {
			startActivityForResult(new Intent(this, ActivitySetting.class), 0);
		} else if (modePopup == DialogPopup.MODE_ADD_SHORTCUT && result == DialogPopup.BUTTON_LEFT) {
			addCafeShortcut();
		}
	}
}
