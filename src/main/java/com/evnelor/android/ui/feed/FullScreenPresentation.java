/*
 * Lays out a feed as horizontal full-screen pages. Item n fills the band from n times the host
 * width to (n+1) times it, at full host height, and the scroll targets, visible range and nearest
 * item all come from that band. The constructor adds a ProgressBar to the host. It is centred on
 * the current page while the feed has no items, or placed in the slot just past the last item
 * while a bottom page loads. Scrolling to an item goes through the inner Flinger, which either
 * steps a Scroller through runnables posted to the host or posts a single jump. Both paths end
 * with host.onScrollComplete.
 */
package com.evnelor.android.ui.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;

public class FullScreenPresentation<T extends View> extends FeedViewPresentation<T>
{
    /**
     * Single scroll driver reused by every scrollToView call; each new request aborts the one in
     * flight.
     */
    private final Flinger flinger = new Flinger();
    /**
     * Scratch rectangle for updateProgressIndicators, so no Rect is allocated on each pass.
     */
    private Rect tmpRect = new Rect();
    private ProgressBar updateIndicator;

    public FullScreenPresentation(Context context, FeedViewHost<T> root)
    {
        super(context, root);
        // The indicator is attached to the host once and stays hidden until
        // updateProgressIndicators shows it.
        updateIndicator = new ProgressBar(context);
        root.addView(updateIndicator);
        updateIndicator.setVisibility(View.GONE);
    }

    @Override
    public void updateScrollingPosition()
    {
        // Jumps without animation so the current item's page sits flush with the left edge;
        // vertical scroll is kept at 0.
        host.scrollTo(getViewXToScrollTo(host.getCurrentItemPosition()), 0);
    }

    @Override
    public void updateVisibleRange()
    {
        int viewPortWidth = host.getWidth();
        int itemViewWidth = host.getWidth();
        int pos = host.getController().getFirstItemPosition();

        // Moves pos past every page whose right edge lies left of scrollX, stopping at the first
        // page at least partly on screen. With width 1000 and scrollX 2500, pages 0 and 1 end at
        // 1000 and 2000, so pos stops at 2.
        for (; pos < host.getController().getLastItemPosition() && ((pos + 1) * host.getWidth()) < host.getScrollX(); pos++)
        {
        }

        // Also marks the page left of the first visible one, clamped at 0; in the example this
        // gives 1.
        int start = Math.max(pos - 1, 0);

        // Continues from the same pos to the page that reaches the viewport's right edge. In the
        // example, page 2 ends at 3000, which is less than 3500, so pos becomes 3; page 3 ends at
        // 4000 and the loop stops.
        for (; pos < host.getController().getLastItemPosition() && ((pos + 1) * itemViewWidth) < (host.getScrollX() + viewPortWidth); pos++)
        {
        }

        // The end adds two pages past the last visible one, capped at the last item position, so
        // the example passes 1 and min(5, last).
        host.markVisibleViews(start, Math.min(pos + 2, host.getController().getLastItemPosition()));
    }

    @Override
    public void getViewBounds(Rect rect, int position)
    {
        int left = position * host.getWidth();
        rect.set(left, 0, left + host.getWidth(), host.getHeight());
    }

    @Override
    public void updateProgressIndicators()
    {
        if (emptyFeedLabel.getVisibility() == View.VISIBLE)
        {
            emptyFeedLabel.measure(0, 0);
            // Adding scrollX centres the label on the page currently shown, because children are
            // laid out in scrolled content coordinates.
            layoutChildCenterVertical(emptyFeedLabel, host.getWidth() / 2 - emptyFeedLabel.getMeasuredWidth() / 2 + host.getScrollX());
            updateIndicator.setVisibility(View.GONE);
        }
        else if (host.getController().getItemCount() == 0)
        {
            updateIndicator.setVisibility(View.VISIBLE);
            updateIndicator.measure(0, 0);
            layoutChildCenterVertical(updateIndicator, host.getWidth() / 2 - updateIndicator.getMeasuredWidth() / 2 + host.getScrollX());
        }
        else if (host.getController().isLoadingBottomPage())
        {
            updateIndicator.setVisibility(View.VISIBLE);
            updateIndicator.measure(0, 0);
            // Position itemCount is the slot just after the last loaded item, so the spinner
            // appears where the next page will arrive.
            getViewBounds(tmpRect, host.getController().getItemCount());
            layoutChildCenterVertical(updateIndicator, tmpRect.centerX() - updateIndicator.getMeasuredWidth() / 2);
        }
        else
        {
            updateIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getNearestItemPosition()
    {
        int scrCenter = host.getScrollX() + host.getWidth() / 2;
        // Integer division by the page width picks the page holding the viewport centre. With
        // width 1000 and scrollX 1700, the centre is 2200 and 2200 / 1000 = 2.
        return Math.round(scrCenter / host.getWidth());
    }

    private void layoutChildCenterVertical(View child, int left)
    {
        // Centres the child vertically within the host height at the given left; the child must
        // already be measured.
        child.layout(left,
                (host.getHeight() - child.getMeasuredHeight()) / 2,
                child.getMeasuredWidth() + left,
                (host.getHeight() + child.getMeasuredHeight()) / 2
        );
    }

    @Override
    public void scrollToView(final int position, boolean smooth)
    {
        flinger.scrollToView(position, smooth);
    }

    @Override
    public int getViewYToScrollTo(int position)
    {
        // Pages only move sideways, so the vertical target is 0 for every position.
        return 0;
    }

    @Override
    public void abortScrolling()
    {
        flinger.abort();
    }

    @Override
    public int getViewXToScrollTo(int position)
    {
        return host.getWidth() * position;
    }

    /**
     * Drives one scroll at a time. run is reposted to the host and advances the Scroller one step
     * per call until it reports no more movement.
     */
    private class Flinger implements Runnable
    {
        private Scroller scroller;
        private static final int SCROLL_DURATION = 200;

        public Flinger()
        {
            scroller = new Scroller(context, new DecelerateInterpolator());
        }

        @Override
        public void run()
        {
            // The step that reaches the end still returns true and reposts, so the next run sees
            // the finished state and reports completion.
            if (scroller.isFinished())
            {
                host.onScrollComplete();
            }
            else
            {
                boolean more = scroller.computeScrollOffset();
                host.scrollToX(scroller.getCurrX());

                if (more)
                {
                    host.postRunnable(this);
                }
            }
        }

        public void abort()
        {
            // Pending steps are removed before the Scroller is reset, so a stale step cannot run
            // afterwards.
            host.removeCallbacks(this);
            scroller.abortAnimation();
        }

        public void scrollToView(final int position, boolean smooth)
        {
            // Cancels the scroll in flight so the new request replaces it.
            abort();

            if (smooth)
            {
                int startX = host.getScrollX();
                int toX = getViewXToScrollTo(position);

                // Decelerates from the current scrollX to the target page over SCROLL_DURATION ms.
                // From 500 to page 2 at width 1000, dx is 1500.
                scroller.startScroll(startX, host.getScrollY(), toX - startX, 0, SCROLL_DURATION);
                host.postRunnable(this);
            }
            else
            {
                // The jump is deferred through postRunnable rather than applied immediately.
                host.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        host.scrollToX(getViewXToScrollTo(position));
                        host.onScrollComplete();
                    }
                });
            }
        }
    }
}
