/*
 * Hosts a single child inside a framed popup with a pin bitmap drawn below it, and shows, hides or
 * drags it closed as a "curtain" whose value from 0 to 1 drives alpha and scale together. show,
 * hide and toggle either set the curtain value directly or animate it through one shared
 * ValueAnimator. Touch handling lets the user drag the popup down once the child is scrolled to
 * its top, then settles it open or closed by fling velocity or by how far it was dragged.
 * onSizeChanged computes the frame rectangle that draw uses, and hide defers its work there when
 * the view has no size yet.
 */
package com.evnelor.android.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.evnelor.android.R;
import androidx.core.view.animation.PathInterpolatorCompat;

import timber.log.Timber;

public class SuperPopup extends ViewGroup {

    private static final long DURATION = 200L;

    /**
     * Below this curtain value a slow release closes the popup; above it, the popup springs back
     * open.
     */
    private static final float CURTAIN_HIDE_THRESHOLD = 0.7f;

    private static final Interpolator EASE_IN = PathInterpolatorCompat.create(0.28f, 0.81f, 0.57f, 0.97f);
    private static final Interpolator EASE_OUT = PathInterpolatorCompat.create(0.52f, 0.17f, 0.16f, 0.82f);

    /**
     * DRAGGING is set while the finger moves the curtain, and NONE otherwise; OPENING and CLOSING
     * are never assigned here.
     */
    private static enum CurtainMode {
        DRAGGING,
        OPENING,
        NONE,
        CLOSING,
    }

    private OnClosedListener onCloseListener;

    private CurtainMode curtainMode = CurtainMode.NONE;
    /**
     * Raw screen Y where the current drag began; it is moved up if the finger rises above it, so
     * the value never exceeds 1.
     */
    private float yCurtainStartDragging;
    private float currentCurtainValue = 0f;
    /**
     * Set when an immediate hide happens before the view has a size, so onSizeChanged can hide it
     * once measured.
     */
    private boolean waitForSizeAndThenHide;

    /**
     * Frame area: the drawing rect minus the pin height at the bottom, recomputed on every size
     * change.
     */
    private final Rect rect = new Rect();
    private VelocityTracker velocityTracker;
    private MotionEvent downEvent;
    private final ValueAnimator curtainAnimator = new ValueAnimator();
    private View child;

    /**
     * Alpha and both scales take the same value, so 0.5 means half opacity at half size; the pivot
     * sits at the pin's x and the bottom edge so the popup shrinks toward its pin.
     */
    private void applyCurtainValue() {
        this.setAlpha(currentCurtainValue);
        this.setScaleX(currentCurtainValue);
        this.setScaleY(currentCurtainValue);
        setPivotX(pinDistance);
        setPivotY(getHeight());
    }

    private final ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentCurtainValue = (float) animation.getAnimatedValue();
            applyCurtainValue();
            // Reaching exactly 0 removes the view from layout; any other value keeps it visible.
            setVisibility(currentCurtainValue == 0 ? View.GONE : View.VISIBLE);
        }
    };

    private final Drawable backgroundRes;

    private void startCurtainAnimation(float fromValue, float toValue, long duration) {
        curtainAnimator.setFloatValues(fromValue, toValue);
        // Opening (rising values) uses EASE_IN and closing uses EASE_OUT.
        curtainAnimator.setInterpolator(fromValue < toValue ? EASE_IN : EASE_OUT);
        curtainAnimator.addUpdateListener(animatorListener);
        curtainAnimator.setDuration(duration);
        curtainAnimator.start();
    }

    private float minVelocity;
    private float maxVelocity;
    private float pinDistance;
    private Paint paint;

    private final BitmapDrawable pinRes;

    private boolean isShown;

    public static interface OnClosedListener {
        void onPopupClosed(SuperPopup visibilityManagableLayout);
    }

    public SuperPopup(Context context) {
        this(context, null);
    }

    public SuperPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fling velocities come scaled for the screen density, and pinDistance is read from the first
     * SuperPopup attribute, defaulting to 0.
     */
    public SuperPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SuperPopup);
        pinDistance = ta.getDimension(0, 0);
        ta.recycle();
        paint = new Paint();
        paint.setFilterBitmap(true);

        backgroundRes = getResources().getDrawable(R.drawable.window_frame);
        pinRes = (BitmapDrawable) getResources().getDrawable(R.drawable.window_frame_pin);
        isShown = false;
        // Bottom padding grows by the pin height so onMeasure and onLayout keep the child above
        // the pin.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + pinRes.getIntrinsicHeight());
        setVisibility(View.INVISIBLE);
    }

    public void setPinDistance(int pinDistance) {
        this.pinDistance = pinDistance;
        invalidate();
    }

    public boolean shown() {
        return isShown;
    }

    /**
     * An animated show starts from the current curtain value, so a popup dragged halfway resumes
     * from there instead of restarting at 0.
     */
    public void show(boolean immediately) {
        ensureTarget();
        if (!isShown) {
            if (immediately) {
                curtainAnimator.cancel();
                currentCurtainValue = 1f;
                applyCurtainValue();
                setVisibility(View.VISIBLE);
            } else {
                startCurtainAnimation(currentCurtainValue, 1f, DURATION);
            }
            requestLayout();
            isShown = true;
        }
    }

    /**
     * The close listener fires as soon as hide is called, before an animated close has finished.
     */
    public void hide(boolean immediately) {
        if (isShown) {
            if (immediately) {
                curtainAnimator.cancel();
                // Without a size the view cannot be hidden yet; onSizeChanged finishes the job.
                if (getWidth() == 0 || getHeight() == 0) {
                    waitForSizeAndThenHide = true;
                } else {
                    setVisibility(View.INVISIBLE);
                }
            } else {
                startCurtainAnimation(currentCurtainValue, 0f, DURATION);
            }
            isShown = false;
            if (onCloseListener != null) {
                onCloseListener.onPopupClosed(this);
            }
        }
    }

    public void toggle(boolean immediately) {
        if (isShown) {
            hide(immediately);
        } else {
            show(immediately);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getDrawingRect(rect);
        rect.bottom -= pinRes.getIntrinsicHeight();
        if (waitForSizeAndThenHide) {
            setVisibility(View.GONE);
            waitForSizeAndThenHide = false;
        }
    }

    /**
     * Frame and pin are painted before super.draw so they sit behind the child; the pin is centred
     * on pinDistance, e.g. 100 with a 30-pixel pin gives a left edge of 85, and its top meets the
     * frame's bottom.
     */
    @Override
    public void draw(Canvas canvas) {
        backgroundRes.setBounds(rect);
        backgroundRes.draw(canvas);
        canvas.drawBitmap(pinRes.getBitmap(), pinDistance - (pinRes.getIntrinsicWidth() / 2), rect.bottom, paint);
        super.draw(canvas);
    }

    /**
     * Ignoring requests from children means a child can never stop this view from intercepting a
     * downward drag.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Do nothing, intercept always
    }

    /**
     * Events go through onTouchEvent only while the child is at its top (cannot scroll up), so
     * ordinary scrolling inside the child is left alone.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        ensureTarget();
        boolean interceptChildTouch = false;
        boolean canScrollUp = ViewCompat.canScrollVertically(child, -1);
        if (isEnabled() && !canScrollUp) {
            interceptChildTouch = onTouchEvent(ev);
        }
        return interceptChildTouch || super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns true while a drag is active or just began; after UP or CANCEL the mode is NONE, so
     * the result is false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean result = false;
        final boolean canScrollUp = ViewCompat.canScrollVertically(child, -1);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                addMovement(event);
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                addMovement(event);
                if (downEvent != null) {
                    float yRaw = event.getRawY();
                    float diff = yRaw - downEvent.getRawY();
                    // A drag starts only on a downward move (positive diff) with the child at its
                    // top and no drag already running.
                    if (diff > 0 && !canScrollUp && curtainMode == CurtainMode.NONE) {
                        yCurtainStartDragging = event.getRawY();
                        result = true;
                        curtainMode = CurtainMode.DRAGGING;
                    }
                    if (curtainMode == CurtainMode.DRAGGING) {
                        // Dragging half the view's height closes it fully: with a height of 400, a
                        // 100-pixel drag gives 1 - 0.5 = 0.5.
                        currentCurtainValue = 1f - (((event.getRawY() - yCurtainStartDragging) / getHeight()) * 2);
                        if (currentCurtainValue > 1) {
                            yCurtainStartDragging = event.getRawY();
                            currentCurtainValue = 1f;
                        }
                        if (currentCurtainValue < 0) {
                            currentCurtainValue = 0f;
                        }
                        applyCurtainValue();
                    }
                }
                break;
            // Velocity is in pixels per second and capped at maxVelocity. An upward fling reopens
            // and a downward one hides; otherwise a value above 0.7 reopens and anything lower
            // hides. This runs even when no drag took place.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VelocityTracker velocityTracker = obtainVelocityTracker();
                addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocityY = velocityTracker.getYVelocity();
                boolean velocityExceeded = Math.abs(velocityY) >= minVelocity;
                recycleVelocityTracker();
                curtainMode = CurtainMode.NONE;
                if (velocityExceeded) {
                    Timber.d(String.valueOf(velocityY));
                    if (velocityY < 0) {
                        startCurtainAnimation(currentCurtainValue, 1f, DURATION);
                    } else {
                        hide(false);
                    }
                } else if (currentCurtainValue > CURTAIN_HIDE_THRESHOLD) {
                    startCurtainAnimation(currentCurtainValue, 1f, DURATION);
                } else {
                    hide(false);
                }
                if (downEvent != null) {
                    downEvent.recycle();
                    downEvent = null;
                }
                break;
        }
        return result || curtainMode != CurtainMode.NONE;
    }

    /**
     * Raw screen coordinates are fed to the tracker so the view's own scaling during a drag does
     * not distort the measured velocity; the copy is recycled straight after.
     */
    private void addMovement(MotionEvent event) {
        MotionEvent eventToAdd = MotionEvent.obtain(event);
        eventToAdd.setLocation(event.getRawX(), event.getRawY());
        obtainVelocityTracker().addMovement(eventToAdd);
        eventToAdd.recycle();
    }

    private VelocityTracker obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Caches the first child for the scroll checks; more than one child is rejected, except in the
     * layout editor.
     */
    private void ensureTarget() {
        if (child == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException("SuperPopup can host only one direct child");
            }
            child = getChildAt(0);
        }
    }

    /**
     * The child fills the padded area, and the bottom padding already reserves room for the pin.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        final View child = getChildAt(0);
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft()
                - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop
                + childHeight);

    }

    /**
     * The child is measured exactly to this view's size minus padding, whatever its own layout
     * params ask for.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("SuperPopup can host only one direct child");
        }
        if (getChildCount() > 0) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                            - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                            - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
    }

    public void setOnClosdListener(OnClosedListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

}
