/*
 * A FrameLayout that sizes its own layout height to the natural height of its first child at the
 * container's width. It does this once, on the first measure pass where a child exists.
 * needsHeightUpdate is the shared switch: code can set it to true again so that the next measure
 * pass recomputes the height.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class ExpandableContainer extends FrameLayout {

    public boolean needsHeightUpdate = true;

    public ExpandableContainer(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableContainer(Context context,
                               AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures the child's height at the container's width by invoking its onMeasure via reflection;
    // returns -1 if that fails
    public static int measureChildHeight(View me, View child) {
        int retval = -1;
        try {
            // getDeclaredMethod finds only an onMeasure declared on the child's exact class, not
            // an inherited one, so other children fall through to the -1 result.
            Method m = child.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            // getWidth() is the width from the last layout and is 0 before any layout. The height
            // spec is UNSPECIFIED, so the child reports its full content height.
            m.invoke(child, MeasureSpec.makeMeasureSpec(me.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            return retval;
        }
        return child.getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (needsHeightUpdate && getChildAt(0) != null) {
            // The flag is cleared before setLayoutParams because that call requests a new layout,
            // which runs onMeasure again. Without clearing it first, each pass would trigger
            // another one.
            needsHeightUpdate = false;
            int newHeight = measureChildHeight(this, getChildAt(0));

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A failed measurement stores -1 here, which is the value of MATCH_PARENT.
            layoutParams.height = newHeight;
            setLayoutParams(layoutParams);
        }

    }
}
