/*
 * Animates the current item's bounds between its rectangle in a normal presentation and the
 * full-screen rectangle, acting as a temporary presentation while layouts switch. start captures
 * both rectangles and runs a ValueAnimator for DURATION ms; each update sets currentRect and calls
 * onUpdateTransition. start also posts this object on the item view with the same delay, and that
 * run calls onExitTransition and then the finish callback. Meanwhile the current item reports
 * currentRect as its bounds and other items defer to the normal presentation, while scrolling,
 * visible range and indicators do nothing. stop cancels the animation and exits without the
 * callback.
 */
package com.evnelor.android.ui.feed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.evnelor.android.utils.MathUtils;

import timber.log.Timber;

public abstract class TransitionPresentation<T extends View> extends FeedViewPresentation<T> implements ValueAnimator.AnimatorUpdateListener, Runnable
{
    public static final int DURATION = 300;
    private final Rect currentRect = new Rect();
    private final Rect rectNormal = new Rect();
    private final Rect rectFullscreen = new Rect();
    /**
     * Must be set through setOnFinishAction before start, which calls it directly when there is no
     * view.
     */
    private Runnable callback;
    private FeedViewPresentation<T> normal;
    protected T view;
    private ValueAnimator animator;

    public TransitionPresentation(Context context, FeedViewHost<T> host)
    {
        super(context, host);
    }

    public void setOnFinishAction(Runnable callback)
    {
        this.callback = callback;
    }

    @Override
    public void updateScrollingPosition()
    {

    }

    @Override
    public void updateVisibleRange()
    {

    }

    @Override
    public void scrollToView(int position, boolean smooth)
    {

    }

    @Override
    public void updateProgressIndicators()
    {
    }

    @Override
    public int getNearestItemPosition()
    {
        // The nearest item stays pinned to the current position while animating.
        return host.getCurrentItemPosition();
    }

    @Override
    public void getViewBounds(Rect rect, int position)
    {
        if (position == host.getCurrentItemPosition())
        {
            rect.set(currentRect);
        }
        else
        {
            normal.getViewBounds(rect, position);
        }
    }

    public void start(FeedViewPresentation<T> normal, FeedViewPresentation<T> fullscreen, boolean toFullscreen)
    {
        view = host.getViewAt(host.getCurrentItemPosition());
        Timber.d("start %s");

        if (view == null)
        {

            Timber.d("v == 0");
            callback.run();
            return;
        }

        this.normal = normal;
        // Progress runs 0 to 1 toward fullscreen and 1 to 0 back; 0 stands for rectNormal and 1
        // for rectFullscreen.
        animator = ValueAnimator.ofFloat(toFullscreen ? 0 : 1, !toFullscreen ? 0 : 1);
        animator.setDuration(DURATION).addUpdateListener(this);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The moving view gets a black background once the animation begins.
                view.setBackgroundColor(Color.rgb(0, 0, 0));
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });

        animator.start();
        // Completion is driven by this delayed post, not by onAnimationEnd, which is empty.
        view.postDelayed(this, DURATION);
        normal.getViewBounds(rectNormal, host.getCurrentItemPosition());
        // Fullscreen bounds of position 0 give the page size at the origin; offsetTo below moves
        // that rectangle to the new scrollY.
        fullscreen.getViewBounds(rectFullscreen, 0);
        // Scrolls to where the normal layout puts the item, so the full-screen rectangle can be
        // placed at the matching scrollY.
        host.scrollTo(0, normal.getViewYToScrollTo(host.getCurrentItemPosition()));
        rectFullscreen.offsetTo(0, host.getScrollY());
        onEnterTransition();
    }

    public void stop()
    {
        animator.cancel();
        // Removing the delayed post keeps the finish callback from running after a stop.
        view.removeCallbacks(this);
        onExitTransition();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float progress = (Float) animation.getAnimatedValue();
        // currentRect is recomputed from the progress and both end rectangles on every frame, and
        // the host is then asked to relayout.
        MathUtils.lerpRect(currentRect, progress, rectNormal, rectFullscreen);
        onUpdateTransition(progress);
        host.requestLayout();
    }

    @Override
    public void run()
    {
        onExitTransition();
        callback.run();
    }

    protected abstract void onEnterTransition();

    protected abstract void onExitTransition();

    protected abstract void onUpdateTransition(float t);
}
