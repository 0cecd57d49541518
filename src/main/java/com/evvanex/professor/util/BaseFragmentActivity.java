package com.evvanex.professor.util;

import android.support.v4.app.FragmentActivity;

/** Sets no content: ActivityMypage calls setContentView before super.onCreate. */
public class BaseFragmentActivity extends FragmentActivity {
}
