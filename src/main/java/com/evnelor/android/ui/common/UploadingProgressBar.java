/*
 * Draws a pill-shaped progress bar: a faint white track across the full width and an opaque white
 * fill sized to the progress fraction. setProgress and size changes rebuild both rectangles, and
 * onDraw paints them with rounded ends.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UploadingProgressBar extends View {

    private final Paint bkPaint;
    private final Paint forePaint;

    private float progress;

    private RectF backgroundRect;
    private RectF progressRect;

    private float radius;

    public UploadingProgressBar(Context context) {
        this(context, null);
    }

    public UploadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bkPaint = new Paint();
        bkPaint.setAntiAlias(true);
        bkPaint.setColor(Color.WHITE);
        // Alpha 50 of 255 keeps the track faint under the opaque fill.
        bkPaint.setAlpha(50);

        forePaint = new Paint();
        forePaint.setAntiAlias(true);
        forePaint.setColor(Color.WHITE);
        forePaint.setAlpha(255);

    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateSize();
    }

    private void updateSize() {

        // Layout previews show a fixed 30% fill.
        if (isInEditMode()) {
            progress = 0.3f;
        }

        // Clamped to 0..1. Example: 1.4 gives a full fill, and -0.2 gives an empty one.
        progress = Math.max(0, Math.min(progress, 1));

        backgroundRect = new RectF(0, 0, getWidth(), getHeight());
        progressRect = new RectF(0, 0, getWidth() * progress, getHeight());

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the height gives fully rounded ends; the integer division drops a half pixel on odd
        // heights.
        radius = getHeight() / 2;

        canvas.drawRoundRect(backgroundRect, radius, radius, bkPaint);
        canvas.drawRoundRect(progressRect, radius, radius, forePaint);

    }

}
