/*
 * Base class whose _Log writes error-level logs tagged with the runtime class name.
 */
package kr.co.brabevio.elive3.core;

import android.util.Log;

public class SObject
{
	protected void _Log(CharSequence a_rLog)
	{
		Log.e(getClass().getSimpleName(), a_rLog.toString());
	}
}
