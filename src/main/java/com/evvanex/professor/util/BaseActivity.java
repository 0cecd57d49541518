/*
 * An empty Activity subclass with no fields, methods or overrides.
 */
package com.evvanex.professor.util;

import android.app.Activity;

public class BaseActivity extends Activity {
}
