/*
 * Draws a horizontal progress bar as two rounded rectangles: a translucent track spanning the
 * whole view and a filled bar whose width is the progress fraction of the view width. setProgress
 * and onSizeChanged both go through updateBounds, which clamps the fraction, rebuilds both
 * rectangles from the current size and requests a redraw. onDraw only paints the rectangles
 * already computed, so bounds must be refreshed after any size or progress change.
 */
package com.evnelor.core.widget;

import com.evnelor.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;


public class UploadingProgressBar extends View {
  public Paint trackPaint;
  public Paint progressPaint;

  public RectF backgroundRect = new RectF();
  public RectF progressRect = new RectF();

  public float progress;
  public float cornerRadius;

  public UploadingProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UploadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    trackPaint = new Paint();
    trackPaint.setAntiAlias(true);
    trackPaint.setColor(Color.WHITE);
    // Alpha 50 out of 255 leaves the default white track mostly transparent.
    trackPaint.setAlpha(50);

    setColor(ContextCompat.getColor(context, R.color.white));
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Half the height makes both ends fully round; the int division rounds down, so a height of 15
    // gives a radius of 7.
    cornerRadius = getHeight() / 2;
    canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, trackPaint);
    canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateBounds();
  }

  /**
   * Replaces the track paint instead of the View background, at full opacity; it does not
   * invalidate, so the colour shows at the next draw.
   */
  @Override public void setBackgroundColor(int color) {
    trackPaint = new Paint();
    trackPaint.setAntiAlias(true);
    trackPaint.setColor(color);
    trackPaint.setAlpha(255);
  }

  public void setColor(int color) {
    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(color);
    progressPaint.setAlpha(255);

    invalidate();
  }

  public void setProgress(float progress) {
    this.progress = progress;
    updateBounds();
  }

  public float getProgress() {
    return this.progress;
  }

  public final void updateBounds() {
    if (isInEditMode()) {
      progress = 0.3f;
    }
    // Clamps to the range 0 to 1, so 1.5 becomes 1; with width 200 and progress 0.3 the filled
    // rectangle ends at x = 60.
    progress = Math.max(0, Math.min(progress, 1));

    backgroundRect = new RectF(0, 0, getWidth(), getHeight());
    progressRect = new RectF(0, 0, getWidth() * progress, getHeight());
    invalidate();
  }
}
