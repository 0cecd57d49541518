/*
 * Reports whether the device currently has a connected mobile-data or Wi-Fi network, asking
 * ConnectivityManager through the Context given at construction.
 */
package com.dorretec.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork {
	Context mContext;

	public NetWork(Context ctx){
		mContext = ctx;
	}
	
	public boolean IsNetWorkConnected(){
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without a mobile network type gets null here, so the answer comes from Wi-Fi
		// alone.
		if (netInfo == null ){
			if(wifiInfo.isConnected())
				return true; 
			else
				return false;
		}
		else{
			// True as soon as either the mobile or the Wi-Fi network is connected.
			if((netInfo.isConnected() || wifiInfo.isConnected()) == true)
				return true;
			else
				return false;
		}
	}
}
