/*
 * Draws a padded background with a handle at each end and turns touch drags on those handles into
 * resize callbacks. A touch that starts near the left or right edge begins a drag, and each move
 * then reports the edge position. Resting the finger for 500 ms without moving fires a hold start,
 * which is matched by a hold end when the touch finishes. The trimming flag is true only for drags
 * that began on the left edge, and it is passed to onResize and onHoldStart.
 */
package com.evnelor.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnelor.android.R;

public class TrimmerView extends FrameLayout {
  private boolean trimming;
  private TouchHandler touchHandler;
  private boolean dragging;

  private Runnable holdRunnable;
  private boolean holdFired = false;
  private final Handler handler = new Handler();

  private ImageView leftHandle;
  private ImageView rightHandle;

  private ResizeListener resizeListener;
  /**
   * Distance from the finger to the grabbed edge at touch-down; each move subtracts it so the
   * reported x follows the edge rather than the finger.
   */
  private int touchOffset = 0;

  public TrimmerView(Context context) {
    this(context, null);
  }

  public TrimmerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }

  @SuppressLint("RtlHardcoded")
  private void initViews() {
    leftHandle = new ImageView(getContext());
    rightHandle = new ImageView(getContext());
    leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
    rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
    leftHandle.setImageResource(R.drawable.trimmer_handler);
    rightHandle.setImageResource(R.drawable.trimmer_handler);

    FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.LEFT | Gravity.CENTER_VERTICAL);
    FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    leftHandle.setLayoutParams(leftParams);
    rightHandle.setLayoutParams(rightParams);

    View backgroundView = new View(getContext());
    backgroundView.setLayoutParams(new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    float padding = getResources().getDimension(R.dimen.trimmer_padding);
    backgroundView.setPadding((int) padding, 0, (int) padding, 0);
    backgroundView.setBackgroundResource(R.drawable.trimmer_background_with_padding);
    addView(backgroundView);

    addView(leftHandle);
    addView(rightHandle);

    touchHandler = new TouchHandler();
    setEnabled(true);
  }

  @Override public void setEnabled(boolean enabled) {
    // Disabling removes the listener, but dispatchTrimTouch still calls the handler directly.
    setOnTouchListener(enabled ? touchHandler : null);

    leftHandle.setEnabled(enabled);
    rightHandle.setEnabled(enabled);

    requestLayout();
  }

  public void setResizeListener(ResizeListener listener) {
    resizeListener = listener;
  }

  public boolean dispatchTrimTouch(MotionEvent event) {
    return touchHandler.onTouch(this, event);
  }

  public View getLeftEdge() {
    return leftHandle;
  }

  public View getRightEdge() {
    return rightHandle;
  }

  class TouchHandler implements View.OnTouchListener {
    @Override public boolean onTouch(View v, MotionEvent event) {
      boolean handled = false;

      float x = event.getRawX();

      switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          if (resizeListener != null && dragging) {
            handler.removeCallbacks(holdRunnable);
            // Each move cancels and reposts the hold check, so it fires only after 500 ms with no
            // movement; the new runnable captures the value of trimming at post time.
            handler.postDelayed(holdRunnable = new HoldRunnable(trimming), 500);
            resizeListener.onResize((int) x - touchOffset, trimming);
          }
          break;
        case MotionEvent.ACTION_DOWN:
          if (isOnLeftEdge(x)) {
            // For example, touching 30 px to the right of a left edge at 200 stores 30, so a later
            // move to 330 reports 300.
            touchOffset = (int) (x - getLeft());
            dragging = true;
            trimming = true;
            leftHandle.setSelected(true);
            handler.postDelayed(holdRunnable = new HoldRunnable(trimming), 500);
          } else if (isOnRightEdge(x)) {
            // trimming stays false here, so right-edge drags report trimming as false.
            touchOffset = (int) (x - getRight());
            dragging = true;
            rightHandle.setSelected(true);
            handler.postDelayed(holdRunnable = new HoldRunnable(trimming), 500);
          }
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          if (resizeListener != null && dragging) {
            handler.removeCallbacks(holdRunnable);
            // onHoldEnd is sent only if a hold start actually fired during this drag, and the flag
            // is cleared for the next one.
            if (holdFired) {
              resizeListener.onHoldEnd();
              holdFired = false;
            }
            resizeListener.onResizeEnd();
          }
          leftHandle.setSelected(false);
          rightHandle.setSelected(false);
          dragging = false;
          trimming = false;
          break;
      }

      // A down that misses both edges returns false, leaving the gesture unhandled by this
      // listener.
      if (dragging || event.getAction() == MotionEvent.ACTION_UP) {
        handled = true;
      }

      return handled;
    }

    private boolean isOnLeftEdge(float x) {
      // The inner hit zone is 100 px for widths of 200 or more, and otherwise half the width, so
      // the two zones cannot overlap; width 150, for example, gives 75. The touch may also land up
      // to 100 px outside the edge.
      int threshold = getRight() - getLeft() >= 200 ? 100 : (getRight() - getLeft()) / 2;
      return (int) (getLeft() - x) < 100 && (int) (x - getLeft()) < threshold;
    }

    private boolean isOnRightEdge(float x) {
      int threshold = getRight() - getLeft() >= 200 ? 100 : (getRight() - getLeft()) / 2;
      return (int) (getRight() - x) < threshold && (int) (x - getRight()) < 100;
    }
  }

  interface ResizeListener {
    void onResize(int x, boolean trimming);

    void onHoldStart(boolean trimming);

    void onResizeEnd();

    void onHoldEnd();
  }

  class HoldRunnable implements Runnable {
    /**
     * The value of trimming when the runnable was posted, forwarded to onHoldStart.
     */
    private boolean holdStart;

    HoldRunnable(boolean holdStart) {
      this.holdStart = holdStart;
    }

    @Override public void run() {
      // Set before notifying, so the following up or cancel knows to send onHoldEnd.
      holdFired = true;
      if (resizeListener != null) {
        resizeListener.onHoldStart(holdStart);
      }
    }
  }
}
