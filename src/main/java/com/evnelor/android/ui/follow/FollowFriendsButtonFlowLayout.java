/*
 * Lays children out in a grid of two equal columns, with a lone last child centred on its own row.
 * onMeasure and onLayout step through the children with the same column and row counters, so both
 * agree on the row count. The spacing values loaded in the constructor serve two roles:
 * horizontalSpacing is the gap between columns and between rows, and verticalSpacing is each
 * child's height.
 */
package com.evnelor.android.ui.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FollowFriendsButtonFlowLayout extends ViewGroup {

    public int verticalSpacing;
    public int horizontalSpacing;

    public FollowFriendsButtonFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadSpacing();
    }

    public final void loadSpacing() {
        this.verticalSpacing = getResources().getDimensionPixelOffset(2131165613);
        this.horizontalSpacing = getResources().getDimensionPixelOffset(2131165612);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The column counter runs 1, 2, 1, 2 and the row counter rises each time it wraps, so
        // child i lands in row i/2 + 1.
        int rowIndex = 1;
        int columnIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = this.getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childLeft;
            int childTop;

            if (columnIndex < 2) {
                columnIndex++;
            } else if (columnIndex == 2) {
                columnIndex = 1;
                rowIndex++;
            }

            // An even index on the last child means the count is odd, so that child sits alone and
            // is centred; with 5 children 490 wide in a 1000-wide layout, child 4 gets left (1000
            // - 490) / 2 = 255 on row 3.
            if (i == this.getChildCount() - 1 && i % 2 == 0) {
                childLeft = (this.getWidth() - childWidth) / 2;
                childTop = (childHeight + this.horizontalSpacing) * (rowIndex - 1);
            } else {
                childLeft = (childWidth + this.horizontalSpacing) * (columnIndex - 1);
                childTop = (childHeight + this.horizontalSpacing) * (rowIndex - 1);
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int rowIndex = 1;
        int columnIndex = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            /* Two children per row, each half of the width minus the gap, with a fixed height. */
            child.measure((widthSize - horizontalSpacing) / 2 | MeasureSpec.EXACTLY,
                    MeasureSpec.EXACTLY | verticalSpacing);

            if (columnIndex < 2) {
                columnIndex++;
            } else if (columnIndex == 2) {
                columnIndex = 1;
                rowIndex++;
            }
        }

        int totalWidth = widthSize;
        int totalHeight = 0;
        if (rowIndex > 1) {
            // Height is the number of rows times the child height plus the gaps between rows; with
            // no children rowIndex stays 1, so one row of height is still reported.
            totalHeight = (rowIndex - 1) * horizontalSpacing;
        }
        totalHeight += rowIndex * verticalSpacing;

		/* We tell our parent how much space we need. */
        setMeasuredDimension(totalWidth, totalHeight);
    }
}
