package com.evvanex.professor.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A list cell. Clickable, so its touch listener gets the whole gesture up to ACTION_UP. */
public class CustomRelativeLayout extends RelativeLayout {
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super applies the XML, so it overrides any android:clickable given there.
		setClickable(true);
	}
}
