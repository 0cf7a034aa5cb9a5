/*
 * Lays out a paged feed of item views supplied by the controller. It scrolls vertically through a
 * list in the normal presentation, pages horizontally in the fullscreen presentation, and can run
 * an optional transition presentation between the two. Drags become scrollTo calls; on release a
 * target position is chosen from the presentation or from fling velocity and passed to
 * setCurrentItemPosition. Position changes and scrolls set needUpdateVisibleRange and request
 * layout. onLayout then asks the current presentation to update its visible range, which calls
 * back into markVisibleViews to bind, reuse or park item views, and finally sizes and places each
 * visible view. A controller must be set before layout or touch events arrive, because those paths
 * call it without a null check.
 */
package com.evnelor.android.ui.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evnelor.android.R;
import com.evnelor.android.controller.FeedController;
import com.evnelor.android.ui.common.BackPressedHandler;
import com.evnelor.android.ui.coubCard.CoubCardView;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedView<T extends View, I> extends ViewGroup implements FeedViewHost<T>, FeedController.FeedViewInterface {
    /**
     * Marks "no position yet"; clearViews resets positions to it so the next markVisibleViews pass
     * cannot match a stale range.
     */
    private static final int INVALID_POSITION = Integer.MIN_VALUE;
    /**
     * markVisibleViews asks for page loading as if this many extra items past the last visible one
     * were on screen, e.g. visible 10..12 checks up to 15.
     */
    public static final int PRELOADING_TAIL = 3;

    private final int pullRefreshThreshold;
    /**
     * Cap handed to the spring curve for overscroll, 1.5 times the refresh threshold, e.g. 100 px
     * threshold gives 150.
     */
    private final int pullRefreshSpringMaxValue;
    private FeedController<T, I> controller;
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, T> visibleViews = new HashMap<>();
    /**
     * Views unbound from any position but kept as hidden children for reuse; markVisibleViews
     * trims this to at most one after each pass.
     */
    private final List<T> offStageViews = new ArrayList<>();
    private FeedViewListener listener;
    private int currentItemPosition = INVALID_POSITION;
    private int previousItemPosition = INVALID_POSITION;
    private int previousFirstVisibleItemPos = INVALID_POSITION;
    private int previousLastVisibleItemPos = INVALID_POSITION;
    /**
     * Set by postUpdateVisibleRange and consumed by the next onLayout, so many requests in one
     * frame collapse into one update.
     */
    private boolean needUpdateVisibleRange;
    /**
     * Set on a mode switch so the next layout re-applies the scroll position under the new
     * presentation's geometry.
     */
    private boolean positionIsDirty;
    /**
     * True while a vertical drag is pulled above the top; handleUp then springs the refresher back
     * unless a refresh has started.
     */
    private boolean refresherVisible;
    /**
     * True from startPullRefresh until onPullToRefreshLoaded.
     */
    private boolean isPullRefresh;
    private OverlayType overlayType = OverlayType.NORMAL;

    private final FullScreenPresentation<T> fullScreenPresentation;
    private final NormalPresentation<T> normalPresentation;

    private FeedViewPresentation currentPresentation;

    private boolean isDown;
    private boolean isBeingDragged;
    private Point pressStartPoint;
    private Point scrollStartPoint;
    private int scrollStartScrollValueX;
    private int scrollStartScrollValueY;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    /**
     * Ten times the platform fling limits: the minimum is the speed handleUp needs to jump one
     * item, the maximum caps computeCurrentVelocity.
     */
    private float minJumpVelocity;
    private float maxJumpVelocity;
    /**
     * Set by every setCurrentItemPosition and cleared by onScrollComplete; a touch down while it
     * is set gets intercepted.
     */
    private boolean isSettlingPerforming;
    private DragMode dragMode;
    /**
     * Lets onLayout bring the current item to front only after the position actually moved;
     * cleared at the end of each layout.
     */
    private boolean itemPositionChanged;
    private int settlingDir;

    /**
     * Reused for every child in onLayout to avoid allocating a Rect per view per pass.
     */
    private final Rect tmpRect = new Rect();
    private TransitionPresentation<T> transitionPresentation;
    private boolean isTransitionToNormal;

    public FeedView(Context context) {
        this(context, null);
    }

    public FeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both presentations are built here. Each adds its own hidden empty-feed label as a child, so
     * the view holds two such labels before any item exists. The view starts in the normal
     * presentation.
     */
    public FeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullRefreshThreshold = (int) getResources().getDimension(R.dimen.pull_refresh_threshold);
        pullRefreshSpringMaxValue = (int) (pullRefreshThreshold * 1.5f);
        fullScreenPresentation = new FullScreenPresentation<>(getContext(), this);
        normalPresentation = new NormalPresentation<>(getContext(), this,
                (int) getResources().getDimension(R.dimen.coub_feed_header_height),
                pullRefreshThreshold);
        currentPresentation = normalPresentation;
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minJumpVelocity = vc.getScaledMinimumFlingVelocity() * 10;
        maxJumpVelocity = vc.getScaledMaximumFlingVelocity() * 10;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null) {
            controller.onRelease();
        }
        currentPresentation = null;
        controller = null;
        listener = null;
        super.onDetachedFromWindow();
    }

    public void onRelease() {
    }

    public void setTransitionPresentation(final TransitionPresentation<T> transitionPresentation) {
        this.transitionPresentation = transitionPresentation;
    }

    public void setListener(FeedViewListener listener) {
        this.listener = listener;
    }

    /**
     * Registers this view as the controller's callback target, so load results come back through
     * the FeedViewInterface methods below.
     */
    public void setController(FeedController<T, I> itemProvider) {
        this.controller = itemProvider;
        this.controller.setViewInterface(this);
    }

    /**
     * Children are dropped at once and positions become INVALID_POSITION until
     * onFeedInitialDataLoaded sets the start position.
     */
    public void reload() {
        if (controller != null) {
            controller.reload();
        }
        clearViews();
    }

    @Override
    public FeedController getController() {
        return controller;
    }

    public T getCurrentItemView() {
        return getViewAt(currentItemPosition);
    }

    @Override
    public void onFeedInitialDataLoaded(int startPosition) {
        setCurrentItemPosition(startPosition, false);
    }

    @Override
    public void onTopPageLoaded() {
        postUpdateVisibleRange();
    }

    @Override
    public void onBottomPageLoaded() {
        postUpdateVisibleRange();
    }

    @Override
    public void onPullToRefreshLoaded(boolean added) {
        if (added) {
            clearViews();
            setCurrentItemPosition(0, false);
            postUpdateVisibleRange();
        }
        isPullRefresh = false;
        normalPresentation.animateRefresherBack();
        listener.onCurrentItemChanged(FeedView.this);
    }

    @Override
    public OverlayType getOverlayType() {
        return overlayType;
    }

    /**
     * Returns false when there is no current view, since instanceof is false for null, or when
     * that view does not handle back presses.
     */
    public boolean handleBackPressed() {
        return getCurrentItemView() instanceof BackPressedHandler
                && ((BackPressedHandler) getCurrentItemView()).handleBackPressed();
    }

    /**
     * Only bound views are removed; parked offStageViews remain as hidden children and stay
     * available for reuse.
     */
    private void clearViews() {
        for (T v : visibleViews.values()) {
            removeView(v);
        }
        currentItemPosition = INVALID_POSITION;
        previousLastVisibleItemPos = INVALID_POSITION;
        previousFirstVisibleItemPos = INVALID_POSITION;
        visibleViews.clear();
    }

    /**
     * Three cases apply. If a transition is already running, it is stopped and the switch happens
     * at once. With no transition presentation, the switch also happens at once. Otherwise the
     * transition animates between the two presentations and switches when it finishes. Items
     * receive a non-fullscreen mode before the animation, but receive FULLSCREEN only at the final
     * switch.
     */
    public void setMode(final OverlayType overlayType) {
        if (currentPresentation == transitionPresentation) {
            transitionPresentation.stop();
            switchControllers(overlayType);
        } else if (transitionPresentation == null) {
            switchControllers(overlayType);
        } else {
            isTransitionToNormal = overlayType.equals(OverlayType.FULLSCREEN);
            currentPresentation = transitionPresentation;
            transitionPresentation.setOnFinishAction(new Runnable() {
                @Override
                public void run() {
                    switchControllers(overlayType);
                }
            });
            if (!overlayType.equals(OverlayType.FULLSCREEN)) {
                for (T v : getVisibleViews()) {
                    setModeForView(v, overlayType);
                }
            }
            transitionPresentation.start(normalPresentation, fullScreenPresentation,
                    overlayType.equals(OverlayType.FULLSCREEN));
            postUpdateVisibleRange();
        }
    }

    /**
     * NORMAL selects the normal presentation; every other overlay type selects the fullscreen one.
     */
    private void switchControllers(@NonNull OverlayType overlayType) {
        this.overlayType = overlayType;
        currentPresentation = OverlayType.NORMAL.equals(overlayType) ? normalPresentation : fullScreenPresentation;
        positionIsDirty = true;
        setModeForAll(overlayType);
        postUpdateVisibleRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        postUpdateVisibleRange();
    }

    @Override
    public void scrollToX(int x) {
        scrollTo(x, getScrollY());
    }

    @Override
    public void scrollToY(int y) {
        scrollTo(getScrollX(), y);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        post(runnable);
    }

    /**
     * The range is clamped to the controller's bounds: start -2 and end 5 with items 0..3 gives
     * first 0 and last 3. Nothing is rebound when the clamped range matches the previous call.
     */
    @Override
    public void markVisibleViews(int start, int end) {
        final int first = Math.max(start, controller.getFirstItemPosition());
        final int last = Math.min(end, controller.getLastItemPosition());
        if (!controller.isInitialized()) {
            return;
        }
        if (previousFirstVisibleItemPos != first || previousLastVisibleItemPos != last) {

            previousFirstVisibleItemPos = first;
            previousLastVisibleItemPos = last;
            //Список тех вьюшек, которые уходят со сцены
            final List<T> goingOff = new ArrayList<>();
            //Список позиций вьюшек, которые уходят со сцены
            final List<Integer> goingOffscreenList = new ArrayList<>();

            //Уходят со сцены те незанятые вьюшки, которые находятся за границами
            for (int i : visibleViews.keySet()) {
                // A view whose CoubCardView is started stays bound to its position even when out
                // of range.
                if (!(i >= first && i < last) && !isViewLockedToRecycle(visibleViews.get(i))) {
                    goingOffscreenList.add(i);
                }
            }

            // Removal happens in a second loop because removing keys while iterating keySet would
            // throw ConcurrentModificationException.
            for (int i : goingOffscreenList) {
                final T goingV = visibleViews.remove(i);
                goingOff.add(goingV);
            }

            int p = first;
            // For each position without a view, a view is taken first from those just evicted,
            // then from the parked ones (made visible again). Only if neither is available does
            // the controller create a new view.
            while (p <= last && p <= controller.getLastItemPosition()) {
                //если в видимых индексах нет этого, то таскаем
                if (!visibleViews.containsKey(p)) {
                    T v = null;
                    if (!goingOff.isEmpty()) {
                        v = goingOff.remove(0);
                    } else {
                        if (!offStageViews.isEmpty()) {
                            v = offStageViews.remove(0);
                            v.setVisibility(View.VISIBLE);
                        }
                    }
                    //flag that we need to add view to hierarchy
                    boolean needToAddView = false;
                    //Если контроллер вернул другую вьюшку, то
                    //переиспользуемую кидаем в конец списка уходящих, а
                    //новую добавляем в иерархию.
                    if (v != null) {
                        T convertView = v;
                        // The controller may rebind the offered view or return another one. In the
                        // second case the offered view returns to goingOff and the new one is
                        // added as a child.
                        v = controller.getView(p, v);
                        if (convertView != v) {
                            goingOff.add(convertView);
                            needToAddView = true;
                        }
                    } else {
                        //В ином случае, если не нашли подходящую вьюшку, будем создавать новую
                        v = controller.getView(p, null);
                        needToAddView = true;
                    }
                    if (needToAddView) {
                        Log.d("123", "+ view");
                        addView(v);
                    }
                    visibleViews.put(p, v);
                }
                p++;
            }
            // Leftover views are parked, and all but the most recently parked are removed from the
            // hierarchy. For example, three leftovers plus one already parked leave only the last
            // leftover. Survivors are hidden with GONE so they take no layout space.
            offStageViews.addAll(goingOff);
            while (offStageViews.size() > 1) {//todo: make offstagefying more smart
                removeView(offStageViews.remove(0));
                Log.d("123", "- view");
            }
            for (View v: offStageViews) {
                v.setVisibility(View.GONE);
            }
            if (goingOffscreenList.size() > 0) {
            }
            controller.checkIfNeedPageLoading(first, last + PRELOADING_TAIL);
        }
    }

    private boolean isViewLockedToRecycle(T view) {
        return (view instanceof CoubCardView && ((CoubCardView) view).isStarted());
    }

    @Override
    public void requestParentDisallowInterceptTouchEvent() {
        // Lets the feed keep a gesture that an ancestor would otherwise take over; touch handling
        // calls this on every event in fullscreen.
        ViewGroup parent = (ViewGroup) getParent();
        if (getParent() != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public Collection<T> getVisibleViews() {
        // A read-only live view of the map values, so it reflects later binding changes.
        return Collections.unmodifiableCollection(visibleViews.values());
    }

    @Override
    public T getViewAt(int position) {
        return visibleViews.get(position);
    }

    @Override
    public void setSearchButtonAlpha(float value) {
        listener.onChangeSearchButtonAlpha(value);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (currentPresentation == null) return;

        currentPresentation.setFeedEmptyIndicatorVisible(controller.isEmptyFeed());
        if (controller.isEmptyFeed()) return;

        if (currentPresentation != null) {
            currentPresentation.updateProgressIndicators();
        }
        if (positionIsDirty || changed) {
            positionIsDirty = false;
            currentPresentation.updateScrollingPosition();
        }
        if (needUpdateVisibleRange) {
            currentPresentation.updateVisibleRange();
            needUpdateVisibleRange = false;
            // Bringing the current item to front happens only when a listener is set and the
            // position moved since the last layout.
            if (listener != null && itemPositionChanged && getCurrentItemView() != null) {
                getCurrentItemView().bringToFront();
            }
        }
        itemPositionChanged = false;

        for (Map.Entry<Integer, T> entry : visibleViews.entrySet()) {
            View v = entry.getValue();
            // Reset so a presentation that leaves the rect untouched yields a 0×0 child rather
            // than the previous child's bounds.
            tmpRect.set(0, 0, 0, 0);
            currentPresentation.getViewBounds(tmpRect, entry.getKey());
            // EXACTLY specs force each item to the presentation's size regardless of its own
            // preferences.
            v.measure(MeasureSpec.makeMeasureSpec(tmpRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tmpRect.height(), MeasureSpec.EXACTLY));
            v.layout(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getController().getItemCount() == 0) {
            return false;
        }
        if (currentPresentation == fullScreenPresentation) {
            requestParentDisallowInterceptTouchEvent();
        }
        boolean done = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                done = handleDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(ev);
        }
        return isBeingDragged || done;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (getController().getItemCount() == 0) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(ev);
        }
        return true;
    }

    /**
     * Stops any presentation scroll and records the press point and scroll offsets that later
     * moves are measured against.
     */
    private boolean handleDown(MotionEvent ev) {
        if (!isBeingDragged) {
            currentPresentation.abortScrolling();
            isDown = true;
            isBeingDragged = false;
            pressStartPoint = getPoint(ev);
            scrollStartScrollValueX = getScrollX();
            scrollStartScrollValueY = getScrollY();
            getVelocityTracker().addMovement(ev);
            return isSettlingPerforming;
        }
        return true;
    }

    /**
     * Ignored after handleUp(null) ended the gesture early, until the next down.
     */
    private boolean handleMove(MotionEvent ev) {
        if (!isDown) {
            return false;
        }

        int hOffset = (int) (ev.getX() - pressStartPoint.x);
        int vOffset = (int) (ev.getY() - pressStartPoint.y);

        Point thisPoint = getPoint(ev);

        boolean justDragged = false;

        // A drag starts only along the current presentation's axis: horizontal in fullscreen,
        // vertical in normal. With touchSlop 16, a 20 px downward move in normal starts a vertical
        // drag.
        if (!isBeingDragged) {
            if (Math.abs(hOffset) >= touchSlop) {
                if (currentPresentation == fullScreenPresentation) {
                    justDragged = true;
                    isBeingDragged = true;
                    // Measuring from the point where the slop was crossed keeps content from
                    // jumping by the slop distance.
                    scrollStartPoint = thisPoint;
                    dragMode = DragMode.HORIZONTAL;
                }
            }
            if (Math.abs(vOffset) >= touchSlop) {
                if (currentPresentation == normalPresentation) {
                    justDragged = true;
                    isBeingDragged = true;
                    scrollStartPoint = thisPoint;
                    dragMode = DragMode.VERTICAL;
                }
            }
        }

        if (justDragged) {
            switch (dragMode) {
                case HORIZONTAL:
                    if (currentPresentation == normalPresentation) {
                        setCurrentItemPosition(getCurrentItemPosition());
                    }
                    break;
                case VERTICAL:
                    break;
            }
        }

        if (isBeingDragged) {
            switch (dragMode) {
                case HORIZONTAL:
                    if (currentPresentation == fullScreenPresentation) {
                        // Start offset minus finger travel: scrollX 1000 with the finger moved 50
                        // px left gives 1050.
                        int newValue = scrollStartScrollValueX - (thisPoint.x - scrollStartPoint.x);
                        scrollToX(newValue);
                    }
                    break;
                case VERTICAL:
                    if (currentPresentation == normalPresentation) {
                        int newValue = scrollStartScrollValueY - (thisPoint.y - scrollStartPoint.y);
                        boolean startRefresh = false;
                        // Pulling above the top gives a negative value, damped by the spring
                        // curve. Once the damped pull reaches the threshold, a refresh starts and
                        // the gesture is ended at once.
                        if (newValue < 0) {
                            newValue = -MathUtils.springInterpolation(-newValue, pullRefreshSpringMaxValue);
                            if (Math.abs(newValue) >= pullRefreshThreshold) {
                                startRefresh = true;
                            }
                            if (startRefresh) {
                                startPullRefresh();
                                handleUp(null);
                            }
                        }
                        if (newValue < 0) {
                            // The refresher gets the pull clamped to the threshold and its
                            // fraction, e.g. threshold 100 and pull 60 gives 0.6.
                            int n = -newValue;
                            if (n > pullRefreshThreshold) {
                                n = pullRefreshThreshold;
                            }
                            normalPresentation.setRefresherState(n, startRefresh, (float) n / pullRefreshThreshold);
                        }
                        refresherVisible = newValue < 0;
                        // Negative values never scroll the view; it stays at the top and only the
                        // refresher moves.
                        if (newValue >= 0) {
                            scrollToY(newValue);
                        }
                    }
                    break;
            }
        }
        getVelocityTracker().addMovement(ev);
        return isBeingDragged;
    }

    private void handleUp(MotionEvent ev) {
        // The default target is the nearest item. A fling along the drag axis with speed at least
        // minJumpVelocity instead moves exactly one item against the velocity sign: current 4 with
        // upward yVel gives 5. An up during settling alone snaps to the nearest item.
        if (isBeingDragged || isSettlingPerforming) {
            int idOfFrameJumpTo = currentPresentation.getNearestItemPosition();
            if (isBeingDragged) {
                VelocityTracker vt = getVelocityTracker();
                // Null when called from handleMove to end a pull-to-refresh gesture.
                if (ev != null) {
                    vt.addMovement(ev);
                }
                vt.computeCurrentVelocity(1000, maxJumpVelocity);

                float xVel = vt.getXVelocity();
                float yVel = vt.getYVelocity();
                if (dragMode != null) {
                    switch (dragMode) {
                        case HORIZONTAL:
                            if (Math.abs(xVel) >= minJumpVelocity) {
                                if (currentPresentation == fullScreenPresentation) {
                                    idOfFrameJumpTo = (int) (currentItemPosition + Math.signum(-xVel));
                                }
                            }
                            break;
                        case VERTICAL:
                            if (Math.abs(yVel) >= minJumpVelocity) {
                                if (currentPresentation == normalPresentation) {
                                    idOfFrameJumpTo = (int) (currentItemPosition + Math.signum(-yVel));
                                }
                            }
                            break;
                    }
                }
            }
            setCurrentItemPosition(idOfFrameJumpTo);
        }
        isDown = false;
        isBeingDragged = false;
        recycleVelocityTracker();
        if (refresherVisible && !isPullRefresh) {
            normalPresentation.animateRefresherBack();
        }
    }

    private void startPullRefresh() {
        isPullRefresh = true;
        controller.startPullToRefresh();
    }

    private VelocityTracker getVelocityTracker() {
        // Obtained lazily on the first event of a gesture and recycled in handleUp.
        return velocityTracker != null
                ? velocityTracker
                : (velocityTracker = VelocityTracker.obtain());
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private Point getPoint(MotionEvent ev) {
        return new Point((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    @Override
    public void setCurrentItemPosition(int position) {
        setCurrentItemPosition(position, true);
    }

    /**
     * Clamps to the controller's range, e.g. 12 with last item 9 gives 9. scrollToView runs even
     * when the position is unchanged, which snaps a partial drag back. previousItemPosition is
     * overwritten on every call. Rewind is requested only for backward moves to a position above
     * 0.
     */
    public void setCurrentItemPosition(int position, boolean smooth) {
        settlingDir = (int) Math.signum(position - previousItemPosition);
        previousItemPosition = currentItemPosition;
        currentItemPosition = Math.max(controller.getFirstItemPosition(), Math.min(position, controller.getLastItemPosition()));
        currentPresentation.scrollToView(currentItemPosition, smooth);
        if (currentItemPosition != previousItemPosition) {
            itemPositionChanged = true;
            postUpdateVisibleRange();
        }
        if (listener != null) {
            if (currentItemPosition < previousItemPosition && currentItemPosition > 0) {
                listener.onRequestShowRewind();
            } else {
                listener.onRequestHideRewind();
            }
        }
        isSettlingPerforming = true;
    }

    @Override
    public void onScrollComplete() {
        if (currentPresentation != null) {
            currentPresentation.updateVisibleRange();
            listener.onCurrentItemChanged(this);
        }
        isSettlingPerforming = false;
    }

    private void postUpdateVisibleRange() {
        // Defers the work to the next layout pass.
        needUpdateVisibleRange = true;
        requestLayout();
    }

    private void setModeForAll(OverlayType overlayType) {
        for (T v : visibleViews.values()) {
            setModeForView(v, overlayType);
        }
    }

    private void setModeForView(T v, OverlayType overlayType) {
        // Item views that do not implement FeedViewItem keep their mode.
        if (v instanceof FeedViewItem) {
            final FeedViewItem i = (FeedViewItem) v;
            i.setMode(overlayType);
        }
    }

    public int getPreviousItemPosition() {
        return previousItemPosition;
    }

    public interface FeedViewListener {
        public void onChangeSearchButtonAlpha(float value);

        public void onCurrentItemChanged(FeedView feedPagesView);

        public void onRequestShowRewind();

        public void onRequestHideRewind();
    }

    private enum DragMode {
        HORIZONTAL, VERTICAL
    }
}
