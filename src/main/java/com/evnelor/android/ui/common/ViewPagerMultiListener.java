/*
 * ViewPager that keeps any number of page-change listeners in a set and forwards every scroll,
 * selection and scroll-state event to each of them. The constructor registers one dispatching
 * listener with the base pager. The set, add and remove listener methods are overridden to edit
 * this set rather than the pager's own listener list, so every event reaches listeners through
 * that one dispatcher.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

public class ViewPagerMultiListener extends ViewPager {
    /**
     * Being a HashSet, adding the same listener twice still gives one call per event, and the call
     * order among listeners is not defined.
     */
    private final Set<OnPageChangeListener> pageListeners = new HashSet<>();

    public ViewPagerMultiListener(Context context) {
        this(context, null);
    }

    public ViewPagerMultiListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        // single listener registered with the pager that fans events out to all added listeners
        super.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Adds instead of replacing, so a listener set earlier keeps receiving events.
        this.addOnPageChangeListener(listener);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Listeners are added to the set here and removed from it in removeOnPageChangeListener.
        pageListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // Removing a listener that is not in the set leaves it unchanged.
        pageListeners.remove(listener);
    }

}
