/*
 * Base for the geometry strategies a feed switches between. Each subclass decides item bounds,
 * scroll targets, the nearest item and the visible range, and drives the host's scrolling. The
 * constructor adds a hidden empty-feed label to the host, so every instance owns one label;
 * toggling it also refreshes the progress indicators.
 */
package com.evnelor.android.ui.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.evnelor.android.R;

public abstract class FeedViewPresentation<T extends View> {
    protected final FeedViewHost<T> host;
    protected final View emptyFeedLabel;
    protected final Context context;

    public FeedViewPresentation(Context context, FeedViewHost<T> host) {
        this.context = context;
        this.host = host;

        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied.
        emptyFeedLabel = LayoutInflater.from(context).inflate(R.layout.empty_feed_label, null);
        host.addView(emptyFeedLabel);
        emptyFeedLabel.setVisibility(View.GONE);
    }

    public void setFeedEmptyIndicatorVisible(boolean value) {
        emptyFeedLabel.setVisibility(value ? View.VISIBLE: View.GONE);
        updateProgressIndicators();
    }

    public abstract void abortScrolling();

    public abstract int getNearestItemPosition();

    public abstract int getViewXToScrollTo(int position);

    public abstract int getViewYToScrollTo(int position);

    public abstract void getViewBounds(Rect rect, int position);

    public abstract void scrollToView(int position, boolean smooth);

    public abstract void updateVisibleRange();

    public abstract void updateScrollingPosition();

    public abstract void updateProgressIndicators();
}
