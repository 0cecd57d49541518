/*
 * Builds connection settings from the launch Intent's URI. Scheme, host and port come from the
 * URI, with port 80 when none is given. An "eliveh" URI names a file by its path, while an "elive"
 * URI carries ID, password and nick as path segments.
 */
package kr.co.brabevio.elive3.elive;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ELiveConnectInfo
{
	public String mHost;
	public String mPort;
	public String mID;
	public String mPass;
	public String mNick;
	public String mScheme;
	public String mFileName;

	protected void _Log(CharSequence msg){Log.e(this.getClass().getSimpleName(), msg.toString());}
	
	public ELiveConnectInfo(Intent intent)
	{
		mHost="192.168.0.2";
		mPort="8000";
		mID="sample_user";
		mPass="PASSWORD_PLACEHOLDER";
		mNick="모바일";
		Uri uri = intent.getData();
		mScheme= uri.getScheme();
		mHost=uri.getHost();
		
		Log.d("ELive3", "mScheme : " + mScheme);
		Log.d("ELive3", "mHost : " + mHost);
		
		if( -1 == uri.getPort() )
			mPort ="80";
		else
			mPort=Integer.toString( uri.getPort() ); 
		
		String path=uri.getPath();
		if( 0 == mScheme.compareTo("eliveh") ) // 파일
		{
			mFileName = path;
		}
		else if( 0 == mScheme.compareTo("elive") )
		{
			// The leading slash makes pathCut[0] empty, so the fields start at index 1; /a/b/c
			// gives ID a, password b and nick c.
			String []pathCut = path.split("/");
			mID = pathCut[1];
			mPass = pathCut[2];
			mNick = pathCut[3];
			
			Log.d("ELive3", "ID : " + mID);
			Log.d("ELive3", "mNick : " + mNick);
		
		}
		
	}


}
