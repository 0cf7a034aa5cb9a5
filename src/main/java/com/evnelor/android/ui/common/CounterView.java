/*
 * Draws a count badge: a background drawable with a white bold number on top, hidden when the
 * count is not positive. setValue is the one place that rebuilds the text, paint and cached text
 * bounds, and then asks for a new layout and redraw. onMeasure sizes the view from those cached
 * bounds and the drawable's minimum size, and onDraw reuses them to place the text.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evnelor.android.R;

import androidx.appcompat.content.res.AppCompatResources;
import app.util.FormatUtils;

public class CounterView extends View {

    private Drawable background;
    private Paint textPaint;
    private String text;
    private float textSize;
    private float horizontalPadding;

    private Rect textBounds;
    private Rect bounds;

    private boolean showPlusSuffix = false;
    private int maxValue = 99;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        background = AppCompatResources.getDrawable(getContext(), R.drawable.counter_bkg);
        textSize = getResources().getDimension(R.dimen.counter_text_size);
        // onMeasure adds 2.5 times this padding to the text width, so a text size of 12 gives
        // padding 4 and 10 extra pixels of width.
        horizontalPadding = textSize / 3f;
        // Calling setValue here creates textBounds and bounds before the first measure or draw,
        // and a value of 0 starts the view GONE.
        setValue(0);
    }

    public void setMax(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        setVisibility((value > 0) ? VISIBLE : GONE);
        text = new FormatUtils().formatNumber(value);
        if (value >= maxValue && showPlusSuffix) {
            text = String.valueOf(maxValue) + "+";
        }

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);

        textBounds = new Rect();
        bounds = new Rect();
        // textBounds is the tight ink box relative to the baseline origin, so left and top can be
        // nonzero or negative.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        invalidate();
        // A relayout is needed because the width follows the text length, e.g. going from "9" to
        // "10" widens the badge.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = textBounds.width();
        int width = (int) (textWidth + horizontalPadding * 2.5f);
        int height = background.getMinimumHeight();

        // Width never drops below the drawable's minimum width, and height is its minimum height
        // whatever the measure specs ask.
        setMeasuredDimension(Math.max(background.getMinimumWidth(), width), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());

        background.setBounds(bounds);
        background.draw(canvas);

        // Subtracting textBounds.left offsets the glyph's side bearing, so the ink box, not the
        // advance box, is what is centred.
        float x = Math.round((getWidth() - textBounds.width()) / 2f - textBounds.left);
        // This is an ink-top offset; adding the text height below turns it into the baseline
        // drawText expects. With view height 20, text height 10 and bottom 0, round(5.5) gives 6
        // and the baseline is 16.
        float y = Math.round((getHeight() - textBounds.height()) / 2f - textBounds.bottom + 0.5f);
        canvas.drawText(text, x, y + textBounds.height(), textPaint);
    }
}
