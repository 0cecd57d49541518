/*
 * Loads the native library NDKInterface when the class first initializes, and logs a link failure
 * instead of throwing it.
 */
package kr.co.brabevio.elive3;

import android.util.Log;

//Native Development Kit Interface
public class NDKInterface
{
	static 
	{
		try
		{
		    System.setProperty("elive3.package", "kr/co/brabevio/elive3/");
			System.loadLibrary("NDKInterface");
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.v("ERROR", "" + e);
		}
    }
}
