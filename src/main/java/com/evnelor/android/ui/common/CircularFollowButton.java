/*
 * A FollowButton variant that changes only the layout it inflates, using the circular
 * follow-button widget.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evnelor.android.R;

public class CircularFollowButton extends FollowButton {

    // region Constructors -------------------------------------------------------------------------

    public CircularFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularFollowButton(Context context) {
        // Passes a null attribute set to the two-argument superclass constructor.
        super(context, null);
    }

    // endregion Constructors ----------------------------------------------------------------------

    @Override
    public View inflateLayout(LayoutInflater layoutInflater) {
        // Passing this as root attaches the inflated layout to the button itself, and inflate then
        // returns this view rather than the inflated child.
        return layoutInflater.inflate(R.layout.widget_follow_button_circular, this);
    }
}
