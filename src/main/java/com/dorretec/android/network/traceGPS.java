/*
 * Tracks device location through static state only, so every caller shares one listener, one
 * manager and one set of results. GetDeviceLocation stores the context, then registers the
 * listener with the best enabled provider. Each fix is written into the public latitude and
 * longitude strings and starts a background reverse geocode that updates mUzipcode. GpsTraceStop
 * unregisters the listener, and the saved context is what the geocode threads later use.
 */
package com.dorretec.android.network;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class traceGPS {
	private static LocationManager mLocationManager = null;
	private static boolean mDebug = false;
	private static Context mContext = null;
	public static volatile String mUzipcode = "";
	/**
	 * Counts geocode requests so that only the thread started by the latest fix may overwrite
	 * mUzipcode.
	 */
	private static volatile int mPostRequest = 0;
	public static String m_strlatitude = "";
	public static String m_strlongitude = "";
	
	private static LocationListener mListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {

			if (location != null) {
				// "%f" prints six decimals in the default locale, for example 37.5665 becomes
				// "37.566500".
				m_strlatitude = String.format("%f", location.getLatitude());
				m_strlongitude = String.format("%f", location.getLongitude());
				if (mDebug) {
					Log.i("ADSDK", "get onLocationChanged() m_strlatitude : "
							+ m_strlatitude + ", m_strlongitude : " + m_strlongitude);
				}
			}
			else {
				// A null fix clears the stored coordinates and leaves the postal code as it was.
				m_strlatitude = ""; 
				m_strlongitude = "";
			}

			if (location != null) {
				getPostNumber(location.getLatitude(), location.getLongitude());
			}
			if (mDebug) {
				Log.i("ADSDK", "post number : " + mUzipcode);	
			}
		}
	};

	public static void GpsTraceStop(){
		if(mLocationManager != null){
			// Removing the shared listener stops both coordinate updates and new geocode requests.
			// Geocode threads already started can still finish.
			mLocationManager.removeUpdates(mListener);	
		}
		
	}

	public static void GetDeviceLocation(Context context, boolean isDebug) {
		mDebug = isDebug;
		if (mDebug){
			Log.i("ADSDK", " in GetDeviceLocation : mLocationManager - " + mLocationManager);
		}
		mContext = context;
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		try {
			// Requests updates at most every 1000 ms and 1 m of movement. Any exception, such as
			// no enabled provider or a missing permission, is discarded, so no updates arrive and
			// nothing is reported.
			mLocationManager.requestLocationUpdates(mLocationManager.getBestProvider(
									new Criteria(), true), 1000, 1, mListener);
		} catch (Exception e) {}
	}

	private static void getPostNumber(double lat, double lng) {
		
		final double latitude = lat;
		final double longitude = lng;
		// Each call raises the counter. The fix at request 3 cannot overwrite the result once
		// request 4 has started.
		final int request = ++mPostRequest;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getFromLocation can block on the network, which is why it runs on its own thread
				// instead of the listener's thread.
				Geocoder gc = new Geocoder(mContext, Locale.getDefault());
				try {
					List<Address> addresses = gc.getFromLocation(latitude,longitude, 1);
					// no address may be found for the location
					if (addresses == null || addresses.isEmpty()) {
						return;
					}
					Address address = addresses.get(0);
					if(address.getPostalCode() != null && request == mPostRequest){
						// Dashes are stripped, e.g. "123-456" becomes "123456". A null postal code,
						// or one of a location that a newer one has replaced, keeps the previous value.
						mUzipcode = address.getPostalCode().replace("-", "");
					}
					
					
				} catch (IOException e) {
					// On a geocoding failure mUzipcode keeps its last value, and the error is only
					// logged in debug mode.
					if (mDebug)
						Log.e("ADSDK", "get postnumber fail : " + e.toString());
				}
			}
		}).start();
	}
}
