/*
 * Hosts a web page whose address and title come from the launching intent's "URL" and "TITLE"
 * extras, in a WebView with JavaScript enabled. setView builds the layout, ties the progress bar
 * to page loading, and adds a touch listener that opens a tapped image in an outside viewer unless
 * the finger moved like a scroll. Link clicks pass through WebViewClientClass: tel links open the
 * dialer, and http(s) links are reloaded in place after passing through Util.addLoginInfo. Page
 * scripts call back through the "Android" bridge to close the screen or ask for login, and the
 * login popup's answer arrives in onPopupResult.
 */
package com.evvanex.professor.view.activty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Util;
import com.evvanex.professor.view.popup.DialogPopup;
import com.evvanex.professor.view.popup.PopupOnclickListener;

public class ActivityProfessorWebView extends ActivityContainerLoading implements PopupOnclickListener {

	WebView webView;
	ProgressBar progressBar;
	/**
	 * Y of the last ACTION_DOWN, compared against each later ACTION_MOVE.
	 */
	float posY;
	/**
	 * Set on each ACTION_DOWN and cleared once the finger travels more than 50 px vertically; an
	 * image tap opens the viewer only while it is still set.
	 */
	boolean isSendWebbrowser;

	/**
	 * Activity가 처음 생성될 때 불리는 Callback
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(getIntent().getStringExtra("TITLE"));
	}


	
	/**
	 * 데이터 Request 필요한 경우
	 */
	@Override
	protected Object requestData() throws Exception {
		
		// Nothing is fetched for this screen, and setView does not read the returned object.
		return new Object();
	}

		
	
	@Override
	protected void setView(Object data) {
		
		// 화면 그리기
		View view = getLayoutInflater().inflate(R.layout.activity_professor_web_depth2, null, false);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
				
		webView = (WebView) view.findViewById(R.id.webview);
		// Exposes WebAppInterface to page scripts under the name Android, so a page can call
		// Android.showLoginPopup().
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(getIntent().getStringExtra("URL"));
		webView.setWebViewClient(new WebViewClientClass());
		webView.setWebChromeClient(new WebChromeClient() {			
			@Override
		    public void onProgressChanged(WebView view, int newProgress)
		    {
				progressBar.setProgress(newProgress);
		    }
		});
		
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Read on every event but used only on ACTION_UP.
				WebView.HitTestResult result = ((WebView) v).getHitTestResult();
				  switch(event.getAction()){
					 case MotionEvent.ACTION_DOWN:
						 posY = event.getY();
						 isSendWebbrowser = true;
						 break;
					 case MotionEvent.ACTION_UP:
					     // Example: a press at y=100 that moves to y=160 gives |100-160| = 60 >
					     // 50, so it counts as a scroll and the image is not opened; otherwise a
					     // non-empty image address opens in the viewer and returning true consumes
					     // the release.
					     if(result.getType() == WebView.HitTestResult.IMAGE_TYPE && isSendWebbrowser && result.getExtra() != null && !result.getExtra().equals("")){
					      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getExtra()));
					      startActivity(intent);
					      return true;
					     }
					  break;
					  
					 case MotionEvent.ACTION_MOVE:
						 float posY2 = event.getY();
						 // 일정 거리 이상 움직이면 스크롤로 보고 브라우저로 보내지 않음
						 if(Math.abs(posY - posY2) > 50){
							 isSendWebbrowser = false;						 
						 }
						 break;
				  }
				  // Returning false leaves every other event to the WebView, so scrolling and link
				  // taps keep working.
				  return false;		
			}
		});
					
		super.showView(view);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode == event.KEYCODE_BACK)
		{
			// Back steps through page history first; only when there is none does the activity
			// handle the key normally.
			if(webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
		
	

	
	private class WebViewClientClass extends WebViewClient{
		/** 링크(tel이나 다른 전화, 다른 소재지 등등..)를 클릭시 이 메서드가 실행됩니다. */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {						
			if(url.startsWith("tel:"))
			{
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				startActivity(intent);
				return true;
			}
			else if (url.startsWith("http")) {
				// Matches both http and https; the page loads in this WebView with login details
				// added by Util.addLoginInfo.
				view.loadUrl(Util.addLoginInfo(ActivityProfessorWebView.this, url));
				return true;
			}
			else 
			{
				// Other schemes are left to the WebView's default handling.
				return false;
			}
		}
				
		/** 페이지 로딩을 시작할 때 호출됩니다. */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {												
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}
				
		/** 페이지 로딩을 마칠 때 호출됩니다. */
		@Override
		public void onPageFinished(WebView view, String url) {																
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
		
		
		/** 웹페이지가 에러가 났을 때.. */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {						
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error shows the network error message as a toast.
			Util.showCustomToast(ActivityProfessorWebView.this, getString(R.string.popup_content_error_network));
		}
		
	}


	/** WebView 중 Javascript 호출을 제공한다. addJavascriptInterface 에 추가된 클래스만 자바스크립트가 호출가능하다. */
	public class WebAppInterface {		
		
		@android.webkit.JavascriptInterface
		public void ClosePopup() {
			// Lets page script close this screen by calling Android.ClosePopup().
			finish();
		}		
		
		/** 페이지에서 로그인이 필요할 때 이 메서드를 호출함 */
		@android.webkit.JavascriptInterface
		public void showLoginPopup() {
			// Javascript는 다른 스레드에서 부르므로 팝업은 UI 스레드에서 띄웁니다.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogPopup popup = new DialogPopup(ActivityProfessorWebView.this, DialogPopup.MODE_LOGIN);
					// Registers the activity so the chosen button comes back to onPopupResult.
					popup.addPopupOnclickListener(ActivityProfessorWebView.this);
					popup.show();
				}
			});
		}
		
	}
	
	@Override
	public void onPopupResult(int modePopup, int result) {
		if (modePopup == DialogPopup.MODE_LOGIN
				&& result == DialogPopup.BUTTON_LEFT) {
			// Only the login popup's left button acts, opening ActivitySetting with request code
			// 0; any other mode or button does nothing.
			startActivityForResult(new Intent(ActivityProfessorWebView.this, ActivitySetting.class), 0);	
		}
		
	}

}
