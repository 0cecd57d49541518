/*
 * Shows a full-screen WebView that loads the URL passed in the "weburl" extra. The page can close
 * the screen by navigating to "closeWeb:". On destroy the view's cache is cleared and the view is
 * destroyed.
 */
package com.dorretec.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AlertNotiView extends Activity
{
	private WebView myWebView;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // ContentView 설정.
        LinearLayout localLinearLayout = new LinearLayout(this);
        // Match-parent in both directions, shared by the layout and the WebView so the page fills
        // the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
        
        localLinearLayout.setGravity(Gravity.CENTER);
        localLinearLayout.setLayoutParams(params);
        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
        
        // add the webview
        myWebView = new WebView(this);
        myWebView.setLayoutParams(params);
		
		localLinearLayout.addView(myWebView);	
		
		setContentView(localLinearLayout);
		
		Intent it = getIntent();
		// A missing or empty extra skips loading, leaving an empty screen.
		String strUrl = it.getStringExtra("weburl");
		if(strUrl != null && strUrl.length() > 0)
		{
			LoadingURL(strUrl);
		}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check covers a destroy that happens before the WebView exists.
		if(myWebView != null)
		{
			myWebView.clearCache( true );
			myWebView.destroy();
		}
	}
	
    /**
     * Applies all WebView settings and clients before loading. Calling it again reapplies them and
     * replaces what is shown.
     */
    public void LoadingURL(String strUrl)
    {
    	// LOADING URL
    	myWebView.clearView();
    	myWebView.setBackgroundColor(Color.TRANSPARENT);
    	
    	myWebView.setVerticalScrollBarEnabled(false);
    	myWebView.setHorizontalScrollBarEnabled(false);
    	
    	myWebView.getSettings().setJavaScriptEnabled( true );
    	myWebView.setVerticalScrollbarOverlay( true );

    	//GPS  관련 설정
		myWebView.getSettings().setGeolocationEnabled(true);
		
		//팝업 관련 설정
    	myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	
    	myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url != null && url.length() > 0)
				{
					// The match is exact apart from case, so "closeWeb:" with anything appended is
					// loaded normally instead of closing.
					if(url.equalsIgnoreCase("closeWeb:") == true)
					{
						finish();
						return true;
					}
				}
				// Every other URL gets the default handling, which returns false and lets this
				// WebView load the page itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		myWebView.setWebChromeClient(new MyWebChromeClient());
		
    	myWebView.loadUrl(strUrl);	
	}

    /**
     * Has no overrides, so it behaves like the base WebChromeClient.
     */
    public class MyWebChromeClient extends WebChromeClient{
    }
   
}
