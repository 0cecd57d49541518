/*
 * Runs an SNS sign-up web page inside a dialog WebView. onCreate posts the platform type, SNS id
 * and stored push registration id to the join page. The page answers by calling methods on the
 * object exposed to JavaScript as "android". completeJoinSns and errorJoinSns close the dialog and
 * forward the code or message to the SnsJoinListener passed to the constructor. Below Lollipop,
 * cookies go through CookieSyncManager, which is created in onCreate, started in onStart, stopped
 * in onStop and synced after each page load; newer versions flush CookieManager instead.
 */
package com.evvanex.professor.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvanex.professor.R;
import com.evvanex.professor.util.Plog;
import com.evvanex.professor.util.PreferenceUtil;

public class SnsJoinPopup extends Dialog {	
	WebView webView;
	String snsPlatformType;
	String snsId;
	SnsJoinListener snsJoinListener;

	public interface SnsJoinListener{ 
		void completeJoinSns(String code);
		void errorJoinSns(String msg);
	}
	
    /**
     * Only stores its arguments. The window and WebView are built in onCreate, which runs when the
     * dialog is first created or shown.
     */
    public SnsJoinPopup(Context context, String snsPlatformType, String snsId, SnsJoinListener snsJoinListener){
    	super(context);
    	this.snsPlatformType = snsPlatformType;
    	this.snsId = snsId;
    	this.snsJoinListener = snsJoinListener;
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
		// Must precede setContentView, or the title-bar request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sns_join);
        
        webView = (WebView)findViewById(R.id.webview);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Dims whatever is behind the dialog to 80%.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		// Registered before the page loads so its script can call back; the name "android" must
		// match what the page uses.
		webView.addJavascriptInterface(new WebAppInterface(), "android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientClass());  
    
        // Form body of key=value pairs joined by '&', e.g.
        // mobile_req=Y&app_cd=004&sns_type=<type>&sns_id=<id>&device_no=<push id>.
        StringBuilder sbPostData = new StringBuilder();
        sbPostData.append("mobile_req=").append("Y").append("&");
        sbPostData.append("app_cd=").append("004").append("&");
    	sbPostData.append("sns_type=").append(snsPlatformType).append("&");
    	sbPostData.append("sns_id=").append(snsId).append("&");
        
        sbPostData.append("device_no=").append(PreferenceUtil.get(getContext(), "KEY_PUSH_REG_ID"));
        byte[] postData = sbPostData.toString().getBytes();
        webView.postUrl("https://member.company.example/rpan/member/join/snsJoinStep", postData); 
        
        // The sync manager must exist before onStart, onStop and onPageFinished call getInstance,
        // which is why it is created under the same version check.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
        	CookieSyncManager.createInstance(getContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();  
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
        	CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();  
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
        	CookieSyncManager.getInstance().stopSync();
        }
    }
    
    private class WebViewClientClass extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
 
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            	CookieSyncManager.getInstance().sync();
            }
            else {
            	// Writes cookies from the page to storage after each load.
            	CookieManager.getInstance().flush();
            }
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        	
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself, inside the dialog.
            return false;
        } 
    } 
    
    public class WebAppInterface {
    	@JavascriptInterface
		public void completeJoinSns(String code, String token) {
    		Plog.i("sns join completeJoinSns code : "+code);
    		dismiss();
    		if(snsJoinListener != null) {
    			snsJoinListener.completeJoinSns(code);
    		}
		}
    	
    	@JavascriptInterface
		public void errorJoinSns(String msg) {
    		// Same order as completeJoinSns: close first, then pass the page's message to the
    		// listener.
    		Plog.i("sns join errorJoinSns msg : "+msg);
    		dismiss();
    		if(snsJoinListener != null) {
    			snsJoinListener.errorJoinSns(msg);
    		}
		}
    	
    }
}
