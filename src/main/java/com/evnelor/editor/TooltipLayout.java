/*
 * Holds two inflated tooltip labels that are shown next to a target view and hidden again. The
 * left label is placed so its left edge sits at the target's horizontal center, and the right
 * label so its right edge sits there. Both labels start out hidden as INVISIBLE.
 */
package com.evnelor.editor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnelor.android.R;

public class TooltipLayout extends FrameLayout {
  private final TextView leftTooltip;
  private final TextView rightTooltip;
  /**
   * Scratch rect that each show call fills with the target's global visible rect.
   */
  private final Rect bounds = new Rect();

  public TooltipLayout(Context context) {
    this(context, null);
  }

  public TooltipLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TooltipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater inflater = LayoutInflater.from(context);

    leftTooltip = (TextView) inflater.inflate(R.layout.tooltip_view_left, this, false);
    // INVISIBLE rather than GONE keeps the labels measured, and showRightTooltip relies on that
    // for the label's width.
    hideLeftTooltip();
    rightTooltip = (TextView) inflater.inflate(R.layout.tooltip_view_right, this, false);
    hideRightTooltip();
    addView(leftTooltip);
    addView(rightTooltip);
  }

  public void showLeftTooltip(View target, CharSequence text) {
    target.getGlobalVisibleRect(bounds);
    leftTooltip.setVisibility(View.VISIBLE);
    leftTooltip.setX(bounds.centerX());
    leftTooltip.setText(text);
  }

  public void hideLeftTooltip() {
    leftTooltip.setVisibility(View.INVISIBLE);
  }

  public void showRightTooltip(View target, CharSequence text) {
    target.getGlobalVisibleRect(bounds);
    rightTooltip.setVisibility(View.VISIBLE);
    // Uses the width from the last measure pass, which was taken before the new text is set.
    rightTooltip.setX(bounds.centerX() - rightTooltip.getMeasuredWidth());
    rightTooltip.setText(text);
  }

  public void hideRightTooltip() {
    rightTooltip.setVisibility(View.INVISIBLE);
  }

  public void hideTooltips() {
    hideLeftTooltip();
    hideRightTooltip();
  }
}
