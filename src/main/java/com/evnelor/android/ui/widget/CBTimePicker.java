/*
 * A value stepper widget that lays a "<" button, a centered number label and a ">" button over one
 * another in a FrameLayout. Button clicks move an int value and notify an optional listener, while
 * setValue and setMax change state directly without any notification.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CBTimePicker extends FrameLayout implements View.OnClickListener {

    public interface OnMyListener {
        /**
         * Receives the picker's int value widened to long, after the label already shows it.
         */
        void onValueChanged(CBTimePicker picker, long value);
    }

    /**
     * Amount one click adds or subtracts.
     */
    private static final int STEP = 200;

    private final Button btnLess;
    private final Button btnMore;
    private final TextView tv;

    /**
     * Zero, the default, leaves upward steps unbounded; only a positive value caps them.
     */
    private int maxValue;
    private int value;

    private OnMyListener listener;

    public CBTimePicker(Context context) {
        this(context, null);
    }

    public CBTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CBTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        btnLess = new Button(context);
        btnMore = new Button(context);
        btnLess.setText("<");
        btnMore.setText(">");

        tv = new TextView(context);

        addView(btnLess, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        addView(tv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(btnMore, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        btnLess.setOnClickListener(this);
        btnMore.setOnClickListener(this);
    }

    public void setMax(int max) {
        this.maxValue = max;
    }

    /**
     * The given value is stored as is, even if negative or above the maximum, and only the label
     * is refreshed; the listener is not called.
     */
    public void setValue(int millis) {
        value = millis;
        updateText();
    }

    private void updateText() {
        tv.setText(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        // Each click moves the value by STEP, so 1000 becomes 800 or 1200, kept between 0 and the
        // maximum once one is set. The text is refreshed before the listener runs.
        if (v == btnLess) value = Math.max(0, value - STEP);
        else if (v == btnMore) value = maxValue > 0 ? Math.min(maxValue, value + STEP) : value + STEP;

        updateText();

        if (listener != null) listener.onValueChanged(this, value);
    }

    public void setListener(OnMyListener listener) {
        this.listener = listener;
    }
}
