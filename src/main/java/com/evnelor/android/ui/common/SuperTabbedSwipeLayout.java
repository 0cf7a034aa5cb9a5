/*
 * Lays out a header stack, a tab strip and a ViewPager vertically, and turns vertical drags
 * anywhere in it into one shared scroll offset. Scrolling first moves the header away; after that
 * the tab strip stays pinned at the visible top, and onScrollChanged hands the remaining offset to
 * the current page. Touches from both interception and normal dispatch go through one handler,
 * which uses a VelocityTracker and FlingRunnable for flings. Pulling down past the top reports
 * progress to an OnRefreshListener and fires a refresh beyond a threshold. Pages are added through
 * addPage and served to the pager by an inner adapter.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.evnelor.android.R;
import com.evnelor.android.utils.MathUtils;
import com.evnelor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout which contains swipeable tabs with a pager below them.
 *
 * Other children are placed above the tabs. While scrolling, the tabs stick
 * to the top and the current page is scrolled by the remaining offset.
 * Pulling down past the threshold triggers a refresh.
 */

public class SuperTabbedSwipeLayout extends ViewGroup implements ViewPager.OnPageChangeListener {

    /**
     * Pager found by pagerRefId in onFinishInflate; its current item picks which PageWrapper
     * receives scroll offsets.
     */
    private ViewPagerMultiListener pagerView;
    /**
     * Tab strip found by tabsRefId; laid out at max(initialTabsTop, scrollY) so it sticks once the
     * header is gone.
     */
    private View scrollView;
    private MyOnScrollChangeListener scrollChangeListener;
    private final List<PageWrapper> pages = new ArrayList<>();

    private final FlingRunnable flingRunnable = new FlingRunnable();

    private OnRefreshListener refreshListener;

    private final int overScrollDistance;

    private final int touchSlop;
    private final int maximumVelocity;

    private float touchStartX;
    private float touchStartY;
    /**
     * Scroll offset at ACTION_DOWN; drags compute the new offset from it plus the raw finger
     * movement, not incrementally.
     */
    private int touchStartScrollY;
    private boolean isTouched;
    private boolean isDragged;
    /**
     * Set when a horizontal move passes touch slop before a vertical one, handing the rest of the
     * gesture to the pager.
     */
    private boolean isScrollBlocked;

    private final int tabsRefId;
    private final int pagerRefId;

    /**
     * Given in dp and converted to pixels in the constructor, like pullToRefreshThreshold.
     */
    private int maxSpringStretchValue = 170;
    private int pullToRefreshThreshold = 150;

    private boolean isFirstMeasure;

    /**
     * Height of the tallest header child, which is also the scroll offset at which the tabs reach
     * the top.
     */
    private int initialTabsTop;

    private static final int SCROLL_TO_TOP_DURATION = 200;

    public SuperTabbedSwipeLayout(Context context) {
        this(context, null);
    }

    public SuperTabbedSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTabbedSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        overScrollDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTabbedSwipeLayout);
        // Styleable index 0 holds the tab strip id and index 1 the pager id; both are resolved
        // after inflation.
        tabsRefId = a.getResourceId(0, 0);
        pagerRefId = a.getResourceId(1, 0);
        isFirstMeasure = true;
        maxSpringStretchValue = (int) Utils.dpToPx(getResources(), maxSpringStretchValue);
        pullToRefreshThreshold = (int) Utils.dpToPx(getResources(), pullToRefreshThreshold);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        scrollView = findViewById(tabsRefId);
        pagerView = (ViewPagerMultiListener) findViewById(pagerRefId);

        pagerView.addOnPageChangeListener(this);
        pagerView.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            return;
        }

        // Header heights are only measured once the view already has a size, so initialTabsTop
        // stays 0 until the first layout pass.
        if (getHeight() > 0) {

            initialTabsTop = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != scrollView && v != pagerView) {
                    // A spec of 0 is UNSPECIFIED mode, so each header child reports its natural
                    // height.
                    v.measure(widthMeasureSpec, 0);
                    initialTabsTop = Math.max(v.getMeasuredHeight(), initialTabsTop);
                }
            }
            isFirstMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Tabs sit below the header until the scroll passes it, then follow scrollY. Example:
        // header 300, scrollY 500 gives tabsTop 500, which is the visible top.
        final int tabsTop = getScrollY() < initialTabsTop ? initialTabsTop : getScrollY();
        final int tabsHeight = scrollView.getLayoutParams().height;
        final int pagerTop = tabsTop + scrollView.getMeasuredHeight();
        // The pager fills whatever is visible below the tabs. Example: height 1000, header 300,
        // tabs 100, scrollY 0 gives pagerTop 400 and pagerHeight 599.
        final int pagerHeight = getMeasuredHeight() - (pagerTop - getScrollY()) - 1;

        // OR-ing a size with EXACTLY builds the measure spec directly.
        scrollView.measure(getMeasuredWidth() | MeasureSpec.EXACTLY, MeasureSpec.EXACTLY | tabsHeight);
        pagerView.measure(getMeasuredWidth() | MeasureSpec.EXACTLY, MeasureSpec.EXACTLY | pagerHeight);

        scrollView.layout(0, tabsTop, getMeasuredWidth(), pagerTop);
        pagerView.layout(0, pagerTop,
                pagerView.getMeasuredWidth(),
                pagerView.getMeasuredHeight() + pagerTop);

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != scrollView && v != pagerView) {
                // When pulled down (negative scrollY) the header grows by the pull. Example:
                // header 300, scrollY -100 gives h 400 and top -100, so it stretches up to the
                // visible edge.
                final int h = Math.max(initialTabsTop - getScrollY(), initialTabsTop);
                v.measure(getMeasuredWidth() | MeasureSpec.EXACTLY, MeasureSpec.EXACTLY | h);
                v.layout(0, initialTabsTop - v.getMeasuredHeight(), v.getMeasuredWidth(), initialTabsTop);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        final PageWrapper currentPageWrapper = getCurrentPageWrapper();

        if (currentPageWrapper != null) {
            // The page only scrolls once the header is fully off; below that it is held at 0.
            if (getScrollY() < initialTabsTop) {
                currentPageWrapper.scrollTo(0);
            } else {
                currentPageWrapper.scrollTo(t - initialTabsTop);
            }
        }

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(t);
        }

        // Relayout is needed on every scroll so the tabs and pager move to their pinned positions.
        requestLayout();
    }

    private PageWrapper getCurrentPageWrapper() {
        return pages.isEmpty() ? null : pages.get(pagerView.getCurrentItem());
    }

    /**
     * Requests from children are ignored, so a child can never stop this layout from intercepting
     * a vertical drag.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev, false);
    }

    /**
     * In interception phase, returning true steals the gesture from children; in normal phase it
     * keeps the event stream coming.
     */
    private boolean onTouchEvent(MotionEvent ev, boolean interceptionPhase) {

        boolean handled = false;
        addVelocityValue(ev);

        float offsetX = ev.getRawX() - touchStartX;
        float offsetY = ev.getRawY() - touchStartY;

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {

                final boolean wasFlinging = !flingRunnable.isFinished();
                flingRunnable.stop();
                isScrollBlocked = false;
                isTouched = true;
                touchStartX = ev.getRawX();
                touchStartY = ev.getRawY();
                touchStartScrollY = getScrollY();

                // A tap during a running fling is claimed so it only stops the fling; otherwise
                // ACTION_DOWN is left for children.
                if (interceptionPhase && !wasFlinging) {
                    break;
                }

                handled = true;

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (!isScrollBlocked) {
                    cancelDragging(offsetY);
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (isScrollBlocked || !isTouched) {
                    break;
                }

                // The vertical check runs first, so if both axes pass slop on the same event the
                // drag wins.
                if (!isDragged && Math.abs(offsetY) >= touchSlop) {
                    isDragged = true;
                }

                if (!isDragged && Math.abs(offsetX) >= touchSlop) {
                    isScrollBlocked = true;
                    break;
                }

                if (isDragged) {

                    int newScrollValue = (int) (touchStartScrollY - offsetY);

                    // A negative offset means pulling down past the top.
                    if (newScrollValue < 0) {

                        if (refreshListener != null) {
                            // Reports pull progress as a fraction of the threshold. Example:
                            // threshold 150 and pull 75 gives 0.5.
                            refreshListener.onRefreshTrigger(-newScrollValue / (float) pullToRefreshThreshold);
                        }

                        // Crossing the threshold fires the refresh once and ends the drag, which
                        // animates the offset back to 0.
                        if (Math.abs(newScrollValue) > pullToRefreshThreshold) {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                            cancelDragging(offsetY);
                            break;
                        }

                        // The overshoot is passed through MathUtils.springInterpolation with
                        // maxSpringStretchValue instead of following the finger one to one.
                        newScrollValue = -MathUtils.springInterpolation(-newScrollValue, maxSpringStretchValue);

                    } else if (newScrollValue > getMaxScrollValue()) {

                        newScrollValue = getMaxScrollValue();

                    }

                    scrollTo(0, newScrollValue);
                }

                if (isDragged || !flingRunnable.isFinished()) {
                    handled = true;
                }

                break;
            }
        }

        return handled;
    }

    private void cancelDragging(float offsetY) {
        int newScrollValue = (int) (touchStartScrollY - offsetY);

        // Velocity is in pixels per second, capped at the system maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
        final float yVel = velocityTracker.getYVelocity();
        // A positive offset flings with the negated velocity, since an upward finger (negative
        // yVel) must increase scrollY; a pull-down or zero offset animates back to 0.
        if (newScrollValue > 0) {
            flingRunnable.fling(-yVel);
        } else {
            flingRunnable.scrollTo(0);
        }

        recycleVelocityTracker();
        isDragged = false;
        isTouched = false;

        // Resets the pull indicator after every drag end, refresh or not.
        if (refreshListener != null) {
            refreshListener.onRefreshTrigger(0);
        }
    }

    /**
     * Needs at least one page, because getCurrentPageWrapper returns null when pages is empty.
     * Short content is padded to the area below the tabs so the header can still scroll off.
     * Example: header 300, tabs 100, height 1000, content 2000 gives 1400; content 500 is raised
     * to 900, giving 300.
     */
    private int getMaxScrollValue() {
        final int contentHeight = Math.max(getCurrentPageWrapper().getContentHeight(),
                                                getHeight() - scrollView.getHeight());
        return initialTabsTop + contentHeight + scrollView.getHeight() - getHeight();
    }

    public void addPage(PageWrapper page) {
        pages.add(page);
        pagerView.getAdapter().notifyDataSetChanged();

        // The first page becomes current without a page change, so it is marked selected here.
        if (pages.size() == 1) {
            getCurrentPageWrapper().onSelected();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The newly selected page starts from its top, and any scroll past the header is pulled
        // back to initialTabsTop so the tabs stay at the top.
        getCurrentPageWrapper().scrollTo(0);
        getCurrentPageWrapper().onSelected();

        if (getScrollY() > initialTabsTop) {
            setScrollY(initialTabsTop);
        }

        ((FeedMosaicPage) getCurrentPageWrapper()).startRefresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Contract for a pager page: its view, title, and a content height that bounds the shared
     * scroll. It also receives the offset beyond the header and a call when selected.
     */
    public interface PageWrapper {

        int getContentHeight();

        View getView();

        CharSequence getTitle();

        void scrollTo(int scrollY);

        void onSelected();
    }

    /**
     * Uses each PageWrapper as the pager's item key and matches it to its view in
     * isViewFromObject.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final PageWrapper pageWrapper = pages.get(position);
            container.addView(pageWrapper.getView());

            return pageWrapper;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final PageWrapper pageWrapper = pages.get(position);
            container.removeView(pageWrapper.getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object instanceof PageWrapper && ((PageWrapper) object).getView() == view;
        }
    }

    public interface MyOnScrollChangeListener {
        public void onScrollChanged(int position);
    }

    public void setOnScrollChangeListener(MyOnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * Animates scrollY with an OverScroller, reposting itself each frame until the scroller ends;
     * each setScrollY goes through onScrollChanged.
     */
    private class FlingRunnable implements Runnable {

        private final OverScroller scroller;

        private FlingRunnable() {
            scroller = new OverScroller(getContext());
        }

        @Override
        public void run() {
            if (!scroller.isFinished()) {
                final boolean more = scroller.computeScrollOffset();
                setScrollY(scroller.getCurrY());
                if (more) {
                    post(this);
                }
            }
        }

        public void fling(float yVel) {
            // The fling is bounded to 0 to getMaxScrollValue, with overscroll allowed only when
            // the offset is already above 0.
            scroller.fling(0, getScrollY(), 0, (int) yVel, 0, 0, 0,
                    getMaxScrollValue(), 0, getScrollY() > 0 ? overScrollDistance : 0);
            post(this);
        }

        public void scrollTo(int yPos) {
            // Animates from the current offset to yPos over SCROLL_TO_TOP_DURATION ms.
            scroller.startScroll(0, getScrollY(), 0, yPos - getScrollY(), SCROLL_TO_TOP_DURATION);
            post(this);
        }

        public void stop() {
            scroller.abortAnimation();
        }

        public boolean isFinished() {
            return scroller.isFinished();
        }
    }

    private VelocityTracker velocityTracker;

    private void addVelocityValue(MotionEvent ev) {
        // Obtained lazily on the first event after each recycle in cancelDragging.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();

        /**
         * Receives pull progress, 0 when a drag ends.
         */
        void onRefreshTrigger(float value);
    }
}
