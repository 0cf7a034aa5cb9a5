/*
 * A ViewPager whose paging can be switched off. While locked is true, both touch hooks return
 * false without reaching the superclass, so no drag or page swipe starts.
 */
package com.evnelor.core.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockingViewPager extends ViewPager {
    private boolean locked = false;

    public LockingViewPager(Context context) {
        super(context);
    }

    public LockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass entirely when locked.
        return !locked && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }
}
