/*
 * A text view that keeps a checked flag and, while checked, adds an extra drawable state so
 * state-list drawables can reflect it. setChecked and toggle change the flag, then
 * refreshDrawableState makes the framework call onCreateDrawableState again to rebuild the state
 * array.
 */
package com.evnelor.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.xz1;

public final class CheckableTextView extends AppCompatTextView implements Checkable {
    /**
     * State values merged into the drawable state only while checked.
     */
    public final int[] checkedStateSet = new int[]{16842912};
    public boolean checked;

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    public CheckableTextView(Context context) {
        super(context);
        xz1.b(context, "context");
    }

    public CheckableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        xz1.b(context, "context");
    }

    public CheckableTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        xz1.b(context, "context");
    }

    public static final int[] mergeStates(int[] baseState, int[] additionalState) {
        return View.mergeDrawableStates(baseState, additionalState);
    }

    @Override
    public int[] onCreateDrawableState(int i) {
        if (this.checked) {
            // Asks the superclass for checkedStateSet.length extra slots beyond the caller's i,
            // because mergeDrawableStates copies into free slots at the end of the base array and
            // needs that room.
            int[] onCreateDrawableState = mergeStates(super.onCreateDrawableState(this.checkedStateSet.length + i), this.checkedStateSet);
            xz1.a((Object) onCreateDrawableState, "View.mergeDrawableStates…  DRAWABLE_STATE_CHECKED)");
            return onCreateDrawableState;
        }
        int[] onCreateDrawableState2 = super.onCreateDrawableState(i);
        xz1.a((Object) onCreateDrawableState2, "super.onCreateDrawableState(extraSpace)");
        return onCreateDrawableState2;
    }

    @Override
    public void setChecked(boolean z) {
        // Acting only on a real change avoids a redundant refresh and accessibility event.
        if (this.checked != z) {
            this.checked = z;
            refreshDrawableState();
            sendAccessibilityEvent(2048);
        }
    }

    @Override
    public void toggle() {
        // Goes through setChecked so a toggle gets the same refresh and event.
        setChecked(!this.checked);
    }
}
