/*
 * A text view used as a selectable tag. It keeps a checked flag and a list position, and
 * setChecked switches between a dark-blue background with white text and a grey background with
 * black text.
 */
package com.evnelor.android.ui.widget.tagView;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evnelor.android.R;

public class TagTextView extends TextView {

    private boolean checked = false;
    /**
     * Stays -1 until setPosition is called, so -1 means no position has been assigned.
     */
    private int position = -1;

    public TagTextView(Context context) {
        super(context);
    }

    /**
     * The constructor applies no style, so the tag only gets its checked or unchecked look once
     * this is first called.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setBackgroundResource(R.drawable.dark_blue_background_rectangle);
            setTextColor(Color.WHITE);
        } else {
            setBackgroundResource(R.drawable.grey_background_rectangle);
            setTextColor(Color.BLACK);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
