/*
 * A LinearLayout that tells an optional listener each time its intercept check runs for a touch
 * event, while leaving the decision to intercept to LinearLayout itself.
 */
package com.evnelor.android.ui.coubCardLegacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptTouchLinearLayout extends LinearLayout {
	public InterceptTouchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listener != null) {
			listener.onIntercept();
		}
		// The listener only observes; returning the superclass result keeps children receiving the
		// gesture as before.
		return super.onInterceptTouchEvent(ev);
	}

	public TouchInterceptListener listener;

	public void setTouchEventListener(TouchInterceptListener listener) {
		this.listener = listener;
	}

	public interface TouchInterceptListener {
		void onIntercept();
	}
}
