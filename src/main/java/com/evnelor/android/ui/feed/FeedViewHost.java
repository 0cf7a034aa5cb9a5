/*
 * Declares what a presentation needs from its hosting view: position, scroll offsets and size,
 * child and visible-view access, deferred layout and runnables, and the markVisibleViews and
 * onScrollComplete callbacks through which it reports range changes and scroll ends.
 */
package com.evnelor.android.ui.feed;

import android.view.View;

import com.evnelor.android.controller.FeedController;

import java.util.Collection;

public interface FeedViewHost<T> {
    int getCurrentItemPosition();
    void setCurrentItemPosition(int position);
    FeedController getController();
    void addView(View view);
    Collection<T> getVisibleViews();
    T getViewAt(int position);
    void setSearchButtonAlpha(float progress);
    int getScrollX();
    int getScrollY();
    void scrollTo(int x, int y);
    void scrollToX(int x);
    void scrollToY(int y);
    int getWidth();
    int getHeight();
    void requestLayout();
    void postRunnable(Runnable runnable);
    boolean removeCallbacks(Runnable runnable);
    void markVisibleViews(int firstVisibleFrameIndex, int lastVisibleFrameIndex);
    void onScrollComplete();
    void requestParentDisallowInterceptTouchEvent();
}
