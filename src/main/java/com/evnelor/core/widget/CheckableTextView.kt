package com.evnelor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that supports checkability through the android:state_checked drawable state.
 *
 * You can use [setChecked] or [toggle] to change the checked state.
 */
class CheckableTextView : AppCompatTextView, Checkable {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private var checked = false

  private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

  /**
   * Adds state_checked to the drawable state while checked.
   */
  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    val drawableState: IntArray = if (checked) {
      // Reserves extra slots for state_checked, because mergeDrawableStates writes into the spare
      // space of the base array.
      View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + checkedStateSet.size), checkedStateSet)
    } else {
      super.onCreateDrawableState(extraSpace)
    }
    return drawableState
  }

  /**
   * Check or uncheck the view
   * @param checkedState The desired checked state for the view
   */
  override fun setChecked(checkedState: Boolean) {
    // Unchanged state skips the drawable refresh and the accessibility event.
    if (checked != checkedState) {
      checked = checkedState
      refreshDrawableState()
      sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    }
  }

  /**
   * @return The current checked state of the view
   */
  override fun isChecked(): Boolean {
    return checked
  }

  override fun toggle() {
    setChecked(!checked)
  }
}
