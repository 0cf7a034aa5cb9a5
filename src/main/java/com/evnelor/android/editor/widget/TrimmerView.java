/*
 * Frames a segment with a gradient and two handle images, and turns touches near the left or right
 * edge into resize callbacks. A press inside an edge zone marks that side and schedules a long
 * press 500 ms later. Every move reschedules it and reports the finger position, minus the press
 * offset, through onDrag. If the long press fires it sets resizing, and the next release sends
 * onResizeFinished before onTouchReleased. Touch x is the raw screen x, compared against getLeft
 * and getRight, which are relative to the parent.
 */
package com.evnelor.android.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * View with trim handles (pairs of ImageView's on edges which are draggable by user on touch down)
 */
public class TrimmerView extends FrameLayout {
    /**
     * Basic interface for receiving resize events from the trimmer
     */
    public interface ResizeListener {

        /**
         * Called when user comes out of drag event (lift finger, etc)
         */
        void onTouchReleased();

        /**
         * Called when user has held down a trimmer thumb for longer than LONG_PRESS_MS
         */
        void onLongPress(boolean left);

        /**
         * Called when user is dragging edges around (x is the raw touch x minus the initial
         * press offset)
         */
        void onDrag(int x, boolean left);

        /**
         * Called on release after a long press has started resizing
         */
        void onResizeFinished();
    }

    /**
     * True from a down inside an edge zone until up or cancel; it gates move handling and the
     * release callbacks.
     */
    public boolean pressed;
    public boolean leftEdgePressed; // whether to resize segment left or right side

    public int pressOffset = 0; // initial press offset from corresponding edge (px)

    public ResizeListener resizeListener;

    public ImageView leftEdgeView, rightEdgeView;
    public EdgeTouchListener touchHandler;

    /**
     * Outer reach of each edge zone in px; the inner depth drops to half the view's width when the
     * view is narrower than twice this.
     */
    private static final int EDGE_THRESHOLD_PX = 100;

    // long press event, posted on press and on every drag step
    public Runnable longPressRunnable;

    private static final int LONG_PRESS_MS = 500;
    /**
     * Set when the long press fires and cleared on release after onResizeFinished is sent.
     */
    public boolean resizing = false;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    public final Handler handler = new Handler();

    public TrimmerView(Context context) {
        this(context, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling only swaps the touch listener and the handles' enabled state; it needs
        // leftEdgeView to be set, which is why initEdges calls it last.
        setOnTouchListener(enabled ? touchHandler : null);
        leftEdgeView.setEnabled(enabled);
        rightEdgeView.setEnabled(enabled);
        this.requestLayout();
    }

    public void setResizeListener(ResizeListener listener) {
        this.resizeListener = listener;
    }

    public View getLeftEdge() {
        return leftEdgeView;
    }

    public View getRightEdge() {
        return rightEdgeView;
    }

    public TrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initEdges();
    }

    @SuppressLint("RtlHardcoded")
    public final void initEdges() {
        leftEdgeView = new ImageView(getContext());
        rightEdgeView = new ImageView(getContext());

        leftEdgeView.setScaleType(ImageView.ScaleType.FIT_XY);
        rightEdgeView.setScaleType(ImageView.ScaleType.FIT_XY);

        leftEdgeView.setImageResource(2131231227);
        rightEdgeView.setImageResource(2131231227);

        LayoutParams leftParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LayoutParams rightParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        leftEdgeView.setLayoutParams(leftParams);
        rightEdgeView.setLayoutParams(rightParams);

        View coolGradient = new View(getContext());
        coolGradient.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int hPad = (int) getResources().getDimension(2131165644);
        coolGradient.setPadding(hPad, 0, hPad, 0);

        coolGradient.setBackgroundResource(2131231226);
        // The gradient is added first so that the handles draw above it.
        addView(coolGradient);
        addView(leftEdgeView);
        addView(rightEdgeView);

        touchHandler = new EdgeTouchListener();
        setEnabled(true);
    }

    public class EdgeTouchListener implements OnTouchListener {
        public EdgeTouchListener() {}

        @Override public boolean onTouch(View v, MotionEvent event) {
            float touchX = event.getRawX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN : {
                    if (isOnLeftEdge(touchX)) {
                        // For the left edge the offset is usually positive: with left 200, a press
                        // at 230 gives 30, and a later move to 280 reports onDrag(250).
                        pressOffset = (int) (touchX - getLeft());
                        pressed = true;
                        leftEdgePressed = true;

                        leftEdgeView.setSelected(true);
                        handler.postDelayed(longPressRunnable = new LongPressRunnable(leftEdgePressed), LONG_PRESS_MS);
                    } else if (isOnRightEdge(touchX)) {
                        // For the right edge the offset is usually negative: with right 800, a
                        // press at 780 gives -20, and a move to 760 reports onDrag(780).
                        // leftEdgePressed stays false from the last reset, so the long press
                        // reports the right side.
                        pressOffset = (int) (touchX - getRight());
                        pressed = true;

                        rightEdgeView.setSelected(true);
                        handler.postDelayed(longPressRunnable = new LongPressRunnable(leftEdgePressed), LONG_PRESS_MS);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (resizeListener == null || !pressed) break;

                    // Removing and reposting means onLongPress fires only after 500 ms without a
                    // move event.
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable = new LongPressRunnable(leftEdgePressed), LONG_PRESS_MS);
                    resizeListener.onDrag((int) touchX - pressOffset, leftEdgePressed);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (resizeListener != null && pressed) {
                        // Cancelling first keeps a pending long press from firing after release.
                        handler.removeCallbacks(longPressRunnable);

                        if (resizing) {
                            resizeListener.onResizeFinished();
                            resizing = false;
                        }
                        resizeListener.onTouchReleased();
                    }
                    // Selection and press state are reset even with no listener, so the next down
                    // starts clean.
                    leftEdgeView.setSelected(false);
                    rightEdgeView.setSelected(false);
                    pressed = false;
                    leftEdgePressed = false;
                }
            }
            // pressed is already false on UP, so the UP clause keeps that event consumed; a down
            // outside both zones returns false.
            return pressed || event.getAction() == MotionEvent.ACTION_UP;
        }

        public final boolean isOnLeftEdge(float touchX) {
            int threshold = EDGE_THRESHOLD_PX; // NB: fixed way to find threshold for small views

            int width = getRight() - getLeft();
            // The left zone is left-100 < x < left+threshold: width 600 at left 200 gives 100..300
            // exclusive, and width 120 gives threshold 60, so 100..260.
            if (width >= (2 * threshold)) {
                threshold = EDGE_THRESHOLD_PX;
            } else {
                threshold = width / 2;
            }

            int leftX = (int) (getLeft() - touchX);
            int centerLeftX = (int) (touchX - getLeft());

            return leftX < EDGE_THRESHOLD_PX && centerLeftX < threshold;
        }

        public final boolean isOnRightEdge(float touchX) {
            int threshold = EDGE_THRESHOLD_PX;

            int width = getRight() - getLeft();
            if (width >= (2 * threshold)) {
                threshold = EDGE_THRESHOLD_PX;
            } else {
                threshold = width / 2;
            }

            // The right zone mirrors it as right-threshold < x < right+100.
            int rightX = (int) (getRight() - touchX);
            int centerRightX = (int) (touchX - getRight());

            return rightX < threshold && centerRightX < EDGE_THRESHOLD_PX;
        }
    }

    /**
     * Lets a parent feed events straight into the same edge logic, with this view as the source.
     */
    public boolean handleTouch(MotionEvent event) {
        return touchHandler.onTouch(this, event);
    }

    public class LongPressRunnable implements Runnable {
        public boolean fromLeft;

        public LongPressRunnable(boolean fromLeftEdge) {
            this.fromLeft = fromLeftEdge;
        }

        @Override public void run() {
            // resizing is set before the callback so that the later release knows to send
            // onResizeFinished.
            resizing = true;
            if (resizeListener != null)
                resizeListener.onLongPress(fromLeft);
        }
    }
}
