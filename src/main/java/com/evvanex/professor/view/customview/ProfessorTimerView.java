/*
 * Draws a pie wedge clockwise from twelve o'clock, sized by how much of the start-to-end span has
 * passed. changeTimer sets the span, and each draw reposts a redraw a minute later until the wedge
 * is full.
 */
package com.evvanex.professor.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Date;

/** Shows how much of a broadcast has passed, between its start and end, as a pie; redrawn each minute. */
public class ProfessorTimerView extends ImageView {
	Date startTime;
	Date endTime;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rect = new RectF();

	Runnable refresh = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public ProfessorTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x99E32138);
	}

	public void changeTimer(Date start, Date end) {
		startTime = start;
		endTime = end;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drops any pending refresh so that extra draws don't stack up callbacks.
		removeCallbacks(refresh);
		if (startTime == null || endTime == null) {
			return;
		}
		long total = endTime.getTime() - startTime.getTime();
		long passed = System.currentTimeMillis() - startTime.getTime();
		// A zero or negative span counts as finished; for example, 30 of 120 minutes gives 0.25, a
		// 90-degree wedge.
		float ratio = total > 0 ? Math.max(0f, Math.min(1f, (float) passed / total)) : 1f;
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.drawArc(rect, -90, 360 * ratio, true, paint);
		if (ratio < 1f) {
			postDelayed(refresh, 60000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the minute refresh once the view leaves the window.
		removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}
}
