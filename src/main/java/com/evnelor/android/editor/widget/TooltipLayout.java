/*
 * Overlays two tooltip labels that are inflated from layouts and kept INVISIBLE until shown. A
 * start tooltip is placed with its left edge at a target view's horizontal centre, and an end
 * tooltip with its right edge there. Both use the target's on-screen centre directly as x within
 * this layout.
 */
package com.evnelor.android.editor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TooltipLayout extends FrameLayout {
    public final TextView startTooltip;
    public final TextView endTooltip;
    /**
     * Scratch rectangle, overwritten by each show call.
     */
    public final Rect visibleRect = new Rect();

    public TooltipLayout(Context context) {
        this(context, null);
    }

    public TooltipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TooltipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        startTooltip = (TextView) inflater.inflate(2131558718, this, false);
        // INVISIBLE rather than GONE keeps the label measured, so showEndTooltip can use its
        // measured width.
        hideStartTooltip();
        endTooltip = (TextView) inflater.inflate(2131558719, this, false);
        hideEndTooltip();

        addView(startTooltip);
        addView(endTooltip);
    }

    public void showStartTooltip(View target, CharSequence text) {
        target.getGlobalVisibleRect(visibleRect);

        startTooltip.setVisibility(View.VISIBLE);
        startTooltip.setX(visibleRect.centerX());
        startTooltip.setText(text);
    }

    public void showEndTooltip(View target, CharSequence text) {
        target.getGlobalVisibleRect(visibleRect);

        endTooltip.setVisibility(View.VISIBLE);
        // The width comes from the last measure, taken before the new text is set, so different
        // text may not be reflected until the label is remeasured.
        endTooltip.setX(visibleRect.centerX() - endTooltip.getMeasuredWidth());
        endTooltip.setText(text);
    }

    public void hideStartTooltip() {
        startTooltip.setVisibility(View.INVISIBLE);
    }

    public void hideEndTooltip() {
        endTooltip.setVisibility(View.INVISIBLE);
    }

    public void hideTooltips() {
        hideStartTooltip();
        hideEndTooltip();
    }
}
