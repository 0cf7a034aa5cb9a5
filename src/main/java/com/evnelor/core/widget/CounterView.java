/*
 * Draws a count badge: a background drawable stretched over the whole view, with the count drawn
 * in white bold text centred on top. setValue is the one method that changes the content. It
 * formats the number, stores the text's pixel bounds in textBounds, and requests a new layout and
 * a redraw. onMeasure then sizes the view from those bounds, and onDraw uses them to centre the
 * text. The text size comes from the textSize attribute or the counter_text_size dimension, and
 * padding is a third of it.
 */
package com.evnelor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evnelor.core.R;

import app.util.FormatUtils;

public class CounterView extends View {

    public static final int[] TEXT_SIZE_ATTRS = new int[]{ R.attr.textSize };

    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();
    public final Drawable badgeDrawable;
    public final Rect bounds = new Rect();
    public final float textSize;
    public final float padding;
    public boolean showPlus = false;
    public int max = 99;

    public String text;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getAttributeResourceValue returns the given default when android:background is absent,
        // so the badge background is used unless the layout names another resource.
        final int backgroundRes = attrs != null
                ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", R.drawable.background_notifications_badge)
                : R.drawable.background_notifications_badge;
        badgeDrawable = ContextCompat.getDrawable(getContext(), backgroundRes);

        final float defaultTextSize = getResources().getDimension(R.dimen.counter_text_size);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_SIZE_ATTRS);
        textSize = typedArray.getDimension(R.styleable.CounterView_textSize, defaultTextSize);
        typedArray.recycle();
        // For example, a 30px text size gives 10px of padding, so onMeasure adds 25px to each text
        // dimension.
        padding = textSize / 3;

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);

        // setValue(0) fills text and textBounds before the first measure or draw and starts the
        // view hidden; the layout editor skips this call.
        if (!isInEditMode()) {
            setValue(0);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        badgeDrawable.setBounds(bounds);
        badgeDrawable.draw(canvas);
        // getTextBounds measures from the baseline, so the left and bottom offsets are subtracted.
        // For a 40x40 view with bounds left 1, top -14, bottom 0 and width 20, x = round(10 - 1) =
        // 9 and the baseline y = round(13 + 0.5) + 14 = 28, so the glyphs sit between 14 and 28.
        canvas.drawText(text,
                (float) Math.round((float)(getWidth() - textBounds.width()) / 2 - textBounds.left),
                (float) Math.round((float)(getHeight() - textBounds.height()) / 2F - textBounds.bottom + (0.5f)) + textBounds.height(),
                textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = (int) (textBounds.width() + padding * 2.5f);
        // The view is never smaller than the drawable's minimum size.
        measuredWidth = Math.max(badgeDrawable.getMinimumWidth(), measuredWidth);
        int measuredHeight = (int) (textBounds.height() + padding * 2.5f);
        measuredHeight = Math.max(badgeDrawable.getMinimumHeight(), measuredHeight);
        setMeasuredDimension(measuredWidth,  measuredHeight);
    }

    public void setMax(int max) {
        // The new limit shows only after the next setValue call.
        this.max = max;
    }

    public void setValue(int value) {
        // A count of zero or below removes the view from layout.
        setVisibility(value > 0 ? VISIBLE : GONE);
        text = FormatUtils.Companion.formatCount(value);
        // With showPlus set and max 99, a value of 150 shows as "99+".
        if (value >= max && showPlus) {
            text = max + "+";
        }
        // onMeasure and onDraw both read textBounds, so it is refreshed for every new text, and the
        // view is measured again (a wider text widens it) as well as redrawn.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        invalidate();
        requestLayout();
    }


}
