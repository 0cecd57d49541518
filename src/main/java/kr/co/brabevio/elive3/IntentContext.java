/*
 * Fills connection settings (host, port, id, pass, nick) from an Intent. When the Intent has
 * extras, the values come from the extras. When it has none, they come from the data URI's host,
 * port and path. Any field not set keeps its default.
 */
package kr.co.brabevio.elive3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class IntentContext
{
	protected void _Log(CharSequence a_rLog)
	{
		Log.e(getClass().getSimpleName(), a_rLog.toString());
	}

	public String mHost = "192.168.0.2";
	public String mPort = "554"; 
	public String mID = "gmobile";
	public String mPass = "1111";
	public String mNick = "모바일";
	
	public IntentContext(Intent intent) 
	{
		Bundle b=intent.getExtras(); 

		// If the extras lack "host", every default is kept and the URI is not read; if "host" is
		// there, the other four keys are read too.
		if(b != null){ 
			if(b.get("host") != null)
			{
				mHost = b.get("host").toString();
				mPort = b.get("port").toString();
				mID = b.get("id").toString();
				mPass = b.get("pass").toString();
				mNick = b.get("nick").toString();
			}
		} 
		else
		{
			// 경로 형식: /id/pass/nick
			Uri uri = intent.getData();
			String host = uri.getHost();
			// getPort returns -1 when the URI gives no port, so "80" is used instead.
			String port = -1 == uri.getPort() ? "80" : Integer.toString(uri.getPort());
			String path = uri.getPath();
			// A leading slash makes element 0 empty: "/a/b/c" splits into ["", "a", "b", "c"], so
			// id, pass and nick are elements 1 to 3.
			String[] vPath = path.split("/");
			String id = vPath[1];
			String pass = vPath[2];
			String nick = vPath[3];

			mHost =host;
			mPort =port;
			mID =id;
			mPass =pass;
			mNick =nick;
			
			_Log(mHost+ " " + mPort+ " " + mID+ " " + mNick);
		}	
	}
}
