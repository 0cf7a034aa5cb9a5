/*
 * A text view that can be checked, exposing its flag as the platform state_checked drawable state
 * so state-aware backgrounds and colours can react. setChecked and toggle update the flag and call
 * refreshDrawableState, which runs onCreateDrawableState again; it also keeps a position set by
 * the caller, which starts at -1.
 */
package com.evnelor.core.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public class TagTextView extends AppCompatTextView implements Checkable {
  public boolean checked = false;
  public int position = -1;
  public int[] checkedStateSet = {android.R.attr.state_checked};

  public TagTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    if (checked) {
      // The extra slots have to be reserved before calling super, since mergeDrawableStates writes
      // the checked state into the spare room of the returned array.
      extraSpace = extraSpace + checkedStateSet.length;
      int[] drawableState = super.onCreateDrawableState(extraSpace);
      mergeDrawableStates(drawableState, checkedStateSet);
      return drawableState;
    } else {
      return super.onCreateDrawableState(extraSpace);
    }
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    refreshDrawableState();
    // Announces the change so accessibility services pick up the new checked state.
    sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!isChecked());
  }
}
