/*
 * Same follow control as FollowButton, differing only in the layout it inflates; the parent looks
 * up the same two appearance ids in it, so button_follow must contain both.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evnelor.android.R;

public class FollowButtonNew extends FollowButton {

    public FollowButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButtonNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.button_follow, this);
    }

}
