/*
 * A TextView that switches between a one-line preview ending in an ellipsis and its full text. Its
 * constructors only pass through, so it can be created in code or inflated from XML.
 */
package com.evvanex.professor.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {

	public ExpandTextView(Context context) {
		super(context);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Collapsed: one line ending in an ellipsis. Expanded: all lines. */
	public void storeCurrentStatus(boolean expanded) {
		// Integer.MAX_VALUE removes the line cap.
		setMaxLines(expanded ? Integer.MAX_VALUE : 1);
		setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
	}
}
