/*
 * Lays out a feed as a vertical list of square slots, each as tall as the host is wide, starting
 * below a header of containerHeaderHeight. Each card is inset by PADDING on every side of its
 * slot. The visible range, nearest item and scroll targets all come from getViewTop. The
 * constructor adds two extra children: a ProgressBar for initial and bottom-page loading, and a
 * PullRefresherView. setRefresherState drives the refresher's offset, alpha and spin, and
 * animateRefresherBack eases them back to zero. Scrolling goes through the inner Flinger, which
 * animates scrollY with a Scroller or posts one jump; both end with host.onScrollComplete.
 */
package com.evnelor.android.ui.feed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;

import com.evnelor.android.R;
import com.evnelor.android.ui.PullRefresherView;

public final class NormalPresentation<T extends View> extends FeedViewPresentation<T>
{
    private final PullRefresherView refresher;
    /**
     * The y at which the refresher's bottom edge is laid out; 0 or less hides it.
     */
    private int refresherOffset;
    /**
     * Height of the area above the first item; item 0's slot starts at this y.
     */
    private final int containerHeaderHeight;
    /**
     * Pixel inset between a slot edge and its card, read once from resources.
     */
    private int PADDING;
    private static final long REFRESHER_RETURN_DURATION = 300;
    private NormalPresentation<T>.Flinger scroller;
    private ProgressBar updateIndicator;

    public NormalPresentation(Context context, FeedViewHost<T> hostView, int containerHeaderHeight, int pullRefreshThreshold)
    {
        super(context, hostView);
        this.containerHeaderHeight = containerHeaderHeight;
        scroller = new Flinger();
        updateIndicator = new ProgressBar(context);
        hostView.addView(updateIndicator);
        updateIndicator.setVisibility(View.GONE);

        PADDING = (int) context.getResources().getDimension(R.dimen.coub_card_padding_in_feed);

        refresher = new PullRefresherView(context);
        hostView.addView(refresher);
        refresher.setVisibility(View.GONE);
    }

    @Override
    public void updateScrollingPosition()
    {
        // Scrolls so the current item's slot top meets the viewport top, with the header scrolled
        // away.
        host.scrollTo(0, getViewYToScrollTo(host.getCurrentItemPosition()));
    }

    @Override
    public void updateVisibleRange()
    {
        int viewPortHeight = host.getHeight();
        int pos = host.getController().getFirstItemPosition();

        // Skips items whose next neighbour starts above scrollY. With width 1000, header 200 and
        // scrollY 2500, the slot tops are 1200, 2200 and 3200, so pos stops at 2, whose slot 2200
        // to 3200 contains 2500.
        for (; pos < host.getController().getLastItemPosition() && getViewTop(pos + 1) < host.getScrollY(); pos++)
        {
        }

        int start = pos;

        // With viewport height 1800 the bottom is 4300. Tops 3200 and 4200 are both below it, so
        // pos ends at 4.
        for (; pos < host.getController().getLastItemPosition() && getViewTop(pos + 1) < (host.getScrollY() + viewPortHeight); pos++)
        {
        }

        // No neighbours are added beyond the visible items, and the end, pos + 1 (5 in the
        // example), is not capped.
        host.markVisibleViews(start, pos + 1);
    }

    /**
     * Slots are square: height equals host width.
     */
    private int getViewHeight()
    {
        return host.getWidth();
    }

    private int getViewTop(int position)
    {
        return getViewHeight() * position + containerHeaderHeight;
    }

    private void layoutChildCenterHorizontal(View view, int top)
    {
        int left = (host.getWidth() - view.getMeasuredWidth()) / 2;
        view.layout(left,
                top,
                left + view.getMeasuredWidth(),
                top + view.getMeasuredHeight()
        );
    }

    @Override
    public void scrollToView(int position, boolean smooth)
    {
        scroller.scrollToView(position, smooth);
    }

    @Override
    public void getViewBounds(Rect rect, int position)
    {
        int top = getViewTop(position);
        // The card side is the slot side minus padding on both edges. With width 1000, PADDING 20
        // and header 200, item 1 gets (20, 1220, 980, 2180).
        int sizeWithPadding = getViewHeight() - PADDING * 2;
        rect.set(PADDING, top + PADDING, PADDING + sizeWithPadding, top + PADDING + sizeWithPadding);
    }

    @Override
    public void updateProgressIndicators()
    {
        if (emptyFeedLabel.getVisibility() == View.VISIBLE)
        {
            emptyFeedLabel.measure(0, 0);
            // Adding scrollY centres the label within the visible part of the scrolled content.
            layoutChildCenterHorizontal(emptyFeedLabel, host.getHeight() / 2 - emptyFeedLabel.getMeasuredHeight() / 2 + host.getScrollY());
            updateIndicator.setVisibility(View.GONE);
            refresher.setVisibility(View.GONE);
        }
        else
        {
            // The spinner shows during a bottom-page load and also while the feed has no items.
            if (host.getController().isLoadingBottomPage() || host.getController().getItemCount() == 0)
            {
                final Rect r = new Rect();
                getViewBounds(r, host.getController().getLastItemPosition());
                updateIndicator.setVisibility(View.VISIBLE);
                updateIndicator.measure(0, 0);

                // With items, the spinner sits just under the card at the last item position. With
                // none, it is centred in the viewport using the height from its previous layout.
                int layoutTop = host.getController().getItemCount() > 0 ? r.bottom : host.getScrollY() + (host.getHeight() - updateIndicator.getHeight()) / 2;

                layoutChildCenterHorizontal(updateIndicator, layoutTop);
            }
            else
            {
                updateIndicator.setVisibility(View.GONE);
            }

            // The refresher hangs from refresherOffset: its bottom edge sits at that y and it
            // extends upward.
            if (refresher.getVisibility() == View.VISIBLE)
            {
                int left = (host.getWidth() - refresher.getMeasuredWidth()) / 2;
                refresher.measure(0, 0);
                refresher.layout(left,
                        refresherOffset - refresher.getMeasuredHeight(),
                        left + refresher.getMeasuredWidth(),
                        refresherOffset
                );
            }
        }
    }

    @Override
    public int getNearestItemPosition()
    {
        int scrCenter = host.getScrollY() + host.getHeight() / 2;
        // Removes the header, then integer division by the slot height picks the slot holding the
        // viewport centre. With scrollY 2500, height 1800, header 200 and width 1000, the centre
        // is 3400 and (3400 - 200) / 1000 = 3.
        return Math.round((scrCenter - containerHeaderHeight) / getViewHeight());
    }

    /**
     * Called for each drag or animation frame. A positive offset shows the refresher, and alpha
     * sets both its opacity and its angle (250 times alpha). The search button fades by the
     * inverse amount, and the host is asked to relayout so the new offset takes effect.
     */
    public void setRefresherState(int offset, boolean startRefresh, float alpha)
    {
        refresher.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        refresherOffset = offset;
        refresher.setAlpha(alpha);
        refresher.setAngle(250 * alpha);
        host.setSearchButtonAlpha(1 - alpha);
        host.requestLayout();

        if (startRefresh)
        {
            // Only starts spinning; animateRefresherBack is what stops it.
            refresher.startSpinning();
        }
    }

    public void animateRefresherBack()
    {
        // Maps the animated fraction to 1 - fraction, so offset and alpha shrink from their
        // starting values to 0 over REFRESHER_RETURN_DURATION ms. An offset of 150 at fraction 0.6
        // becomes 60.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Start values are captured once, because each update rewrites refresherOffset and the
        // alpha.
        final int fromOffset = refresherOffset;
        final float fromAlpha = refresher.getAlpha();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                float value = 1 - valueAnimator.getAnimatedFraction();
                setRefresherState((int) (fromOffset * value), false, fromAlpha * value);
            }
        });

        valueAnimator.setDuration(REFRESHER_RETURN_DURATION);
        valueAnimator.start();

        // Spinning stops at once, while the refresher is still sliding back.
        refresher.stopSpinning();
    }

    private int clipScrollValue(int scrollY)
    {
        return scrollY;
    }

    @Override
    public int getViewYToScrollTo(int position)
    {
        // Subtracting the header sends item 0 to 0 and item n to n times the host width.
        return getViewTop(position) - containerHeaderHeight;
    }

    @Override
    public void abortScrolling()
    {
        scroller.abort();
    }

    @Override
    public int getViewXToScrollTo(int position)
    {
        // The list only moves vertically, so the horizontal target is always 0.
        return 0;
    }

    /**
     * Same stepping scheme as the horizontal Flinger, but on the Y axis: run is reposted until the
     * Scroller finishes, then reports completion on the following run.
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
            if (scroller.isFinished())
            {
                host.onScrollComplete();
            }
            else
            {
                boolean more = scroller.computeScrollOffset();
                host.scrollToY(scroller.getCurrY());

                if (more)
                {
                    host.postRunnable(this);
                }
            }
        }

        /**
         * frameId is an item position, passed on to getViewYToScrollTo.
         */
        public void scrollToView(final int frameId, boolean smooth)
        {
            abort();

            if (smooth)
            {
                int startY = host.getScrollY();
                int toY = clipScrollValue(getViewYToScrollTo(frameId));
                // dx is 0 and startX is the current scrollX, so only scrollY is animated.
                scroller.startScroll(host.getScrollX(), startY, 0, toY - startY, SCROLL_DURATION);
                host.postRunnable(this);
            }
            else
            {
                host.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        host.scrollToY(clipScrollValue(getViewYToScrollTo(frameId)));
                        host.onScrollComplete();
                    }
                });
            }
        }

        public void abort()
        {
            // Pending steps are removed before the Scroller is reset, so no stale step runs
            // afterwards.
            host.removeCallbacks(this);
            scroller.abortAnimation();
        }
    }
}
