/*
 * Draws a row of equal dots, one per adapter page of an attached ViewPager, and cross-fades a
 * highlight between the current dot and the next as the pager scrolls. The view registers itself
 * as the pager's page change listener, records the position and offset from each scroll event, and
 * redraws. Every event is also forwarded to one optional outside listener. Size is derived from
 * the page count, so the pager should be attached before layout.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evnelor.android.R;

/**
 * {@link DotPagerIndicator} draws one dot per page of a {@link ViewPager} and highlights the current page.
 */
public class DotPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Null-object listener used when no outside listener is set, so forwarding never needs a null
     * check.
     */
    private static final ViewPager.OnPageChangeListener noOpPageListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        @Override public void onPageSelected(int position) { }
        @Override public void onPageScrollStateChanged(int state) { }
    };

    private ViewPager viewPager;

    /**
     * Field stores the most left visible page position
     */
    private int currentPosition;
    /**
     * Fraction of the scroll from currentPosition toward the next page; it drives the highlight
     * cross-fade in onDraw.
     */
    private float positionOffset;
    private ViewPager.OnPageChangeListener pageListener = noOpPageListener;

    // Dimensions
    private final float dotRadius;
    private final float dotSpacing;

    // Colors
    private Paint inactivePaint;
    private Paint activePaint;

    public DotPagerIndicator(Context context) {
        this(context, null);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Unset attributes fall back to translucent white inactive dots, opaque white active dots,
        // and 10 pixels for both radius and spacing; the array is recycled only after every value
        // is copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotPagerIndicator);

        int inactiveColor = typedArray.getColor(R.styleable.DotPagerIndicator_dpi_inactiveColor, 0x33FFFFFF);
        int activeColor = typedArray.getColor(R.styleable.DotPagerIndicator_dpi_activeColor, 0xFFFFFFFF);
        dotRadius = typedArray.getDimension(R.styleable.DotPagerIndicator_dpi_dotRadius, 10);
        dotSpacing = typedArray.getDimension(R.styleable.DotPagerIndicator_dpi_dotSpacing, 10);

        inactivePaint = new Paint();
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setAntiAlias(true);

        activePaint = new Paint();
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int count = viewPager != null ? viewPager.getAdapter().getCount() : 0;

        // Width is count diameters plus count minus one gaps, e.g. 3 dots of radius 10 and spacing
        // 10 give 80 by 20; with no pager, count is 0, the formula yields -10 and Math.max clamps
        // it to 0. The parent's incoming specs are not consulted.
        int desiredWidth = Math.max(0, (int) (count * dotRadius * 2 + (count - 1) * dotSpacing));
        int desiredHeight = (int) (dotRadius * 2);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        final int count = viewPager != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }

        int dotOffset = 0;

        for (int pageIndex = count; pageIndex >= 0; pageIndex--, dotOffset += dotRadius * 2 + dotSpacing ) {
            canvas.drawCircle(dotOffset + dotRadius, dotRadius, dotRadius, inactivePaint);
        }

        // The highlight is split over two dots: with position 1, offset 0.25, radius 10 and
        // spacing 10, the dot at x=40 gets alpha 191 and the next at x=70 gets alpha 63, so the
        // highlight slides as the offset grows. Alpha is reset on the shared paint before each
        // draw.
        float left = currentPosition * (dotRadius * 2 + dotSpacing) + dotRadius;
        activePaint.setAlpha((int) ((1 - positionOffset) * 0xFF));
        canvas.drawCircle(left, dotRadius, dotRadius, activePaint);
        activePaint.setAlpha((int) (positionOffset * 0xFF));
        canvas.drawCircle(left + dotSpacing + dotRadius * 2, dotRadius, dotRadius, activePaint);
    }

    /**
     * Makes this view the pager's page change listener, replacing any listener set directly on the
     * pager; other code should observe page changes through setOnPageChangeListener instead.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
    }

    /**
     * Set a page change listener which will receive forwarded events.
     *
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener != null ? listener : noOpPageListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The outside listener is notified before the indicator updates its own state and
        // schedules a redraw.
        pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        pageListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageListener.onPageScrollStateChanged(state);
    }
}
