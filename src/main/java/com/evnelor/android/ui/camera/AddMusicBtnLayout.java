/*
 * Passes each touch event that reaches this frame layout to an optional listener before the normal
 * dispatch to its children, so the listener can watch touches but cannot consume or change them.
 */
package com.evnelor.android.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AddMusicBtnLayout extends FrameLayout {

    private OnTouchEventListener listener;

    public AddMusicBtnLayout(Context context) {
        this(context, null);
    }

    public AddMusicBtnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddMusicBtnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is called first and returns nothing, so the result always comes from the usual
     * FrameLayout dispatch, whether or not a listener is set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(OnTouchEventListener listener) {
        this.listener = listener;
    }

    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }
}
