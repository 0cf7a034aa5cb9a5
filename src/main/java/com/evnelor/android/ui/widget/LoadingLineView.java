/*
 * Draws a horizontal bar from the left edge whose length is the view's width times a progress
 * fraction, filled with the app's selected color.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnelor.android.R;

public class LoadingLineView extends View {
    private float progress;
    private Paint paint;

    public LoadingLineView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * All three constructors call this, so the paint exists before the first draw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.selected));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Progress is not clamped: at width 400, progress 0.3 gives a 120 pixel bar, 0 gives zero
        // width and 1 fills the full width.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }

    /**
     * Each call stores the value and invalidates, so the bar redraws on the next frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
