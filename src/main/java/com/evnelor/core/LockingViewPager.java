/*
 * A ViewPager whose paging can be switched off by a flag. While the pager is locked, both touch
 * hooks return false without calling ViewPager, so it neither takes gestures from its children nor
 * scrolls on its own touches. Unlocked, it behaves as a plain ViewPager.
 */
package com.evnelor.core;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockingViewPager extends ViewPager {

    /**
     * Starts false, so a new pager pages normally until lock is called.
     */
    private boolean locked = false;

    public LockingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockingViewPager(Context context) {
        super(context);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!locked) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!locked) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
