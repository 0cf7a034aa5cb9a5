/*
 * A vertically scrolling grid that creates and lays out child views only for adapter items in rows
 * inside the scrolled viewport. Scroll, size and adapter changes recompute the wanted item range
 * in checkIfVisibleRangeChanged and request a layout. onLayout then detaches views that left the
 * range, fills new positions from those views or from hidden spares, and keeps up to two rows'
 * worth of spares as invisible children. Dividers are drawn between visible rows, and
 * onBottomReached fires when scrolling reaches the last row. It also serves as a tabbed-swipe
 * page, reporting its title and full content height.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.evnelor.android.R;
import com.evnelor.android.ui.common.SuperTabbedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup implements SuperTabbedSwipeLayout.PageWrapper {

    private static final String TAG = "GenericGridLayout";
    private ListAdapter adapter;

    /**
     * A data change forces visible cells to be rebound; an invalidation drops every child view.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateVisibleRange();
        }

        @Override
        public void onInvalidated() {
            clearViews();
        }
    };

    // dimension of to-be-inflated rows
    private int colWidth;

    // padding and size adjustments
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private float dividerHeight;
    private Paint dividerPaint;
    private final int columnsCount;
    private final int rowHeight;
    private final float aspectRatio;
    /**
     * Set by invalidateVisibleRange so the next layout rebinds views that stay on screen; cleared
     * at the end of onLayout.
     */
    private boolean adapterDataWasInvalidated;

    // views recycling state
    private final SparseArray<View> visibleViews = new SparseArray<View>();
    /**
     * Spare children that stay attached but INVISIBLE so they can be reused without adding them
     * again.
     */
    private final List<View> recycledList = new ArrayList<View>();
    /**
     * Two rows of spares: 3 columns allow at most 6.
     */
    private final int maxRecycledViewsCount;
    /**
     * The new pair is the range computed from scroll; the current pair is the range last laid out.
     * -1 means nothing has been laid out.
     */
    private int newFirstVisibleItemPosition;
    private int newLastVisibleItemPosition;
    private int currentFirstVisibleItemPosition;
    private int currentLastVisibleItemPosition;
    private CharSequence title;

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView);
        // Spacing, row height, aspect ratio and divider height default to 0, columns to 1, divider
        // color to black.
        horizontalSpacing = (int) attrsArray.getDimension(5, 0);
        verticalSpacing = (int) attrsArray.getDimension(6, 0);
        columnsCount = attrsArray.getInteger(7, 1);
        rowHeight = (int) attrsArray.getDimension(8, 0);
        aspectRatio = attrsArray.getFloat(9, 0);
        dividerHeight = attrsArray.getDimension(10, 0);
        int dividerColor = attrsArray.getColor(11, Color.BLACK);
        attrsArray.recycle();

        maxRecycledViewsCount = columnsCount * 2;
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerHeight);
    }

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter must be non-null, because the observer is registered on it without a check.
     * clearViews also scrolls back to the top.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        clearViews();

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        checkIfVisibleRangeChanged();
        requestLayout();
    }

    public int getRowsCount() {
        // Returns the index of the last row, not a count: 7 items in 3 columns give getItemRow(6)
        // = 2. No adapter or an empty one both give 0, since -1 / 3 truncates to 0.
        return getItemRow(adapter != null ? adapter.getCount() - 1 : 0);
    }

    protected int getRowHeight() {
        // aspectRatio wins over rowHeight: colWidth 300 with ratio 0.5 gives 150. The floor of 1
        // keeps the divisor in checkIfVisibleRangeChanged above zero when spacing is 0.
        return aspectRatio > 0 ? Math.max(1, (int) (colWidth * aspectRatio)) : rowHeight > 0 ? rowHeight : 1;
    }

    protected int getVerticalSpacing() {
        return verticalSpacing;
    }

    protected int getRowLeft(int col) {
        return (colWidth + horizontalSpacing) * col;
    }

    protected int getRowTop(int row) {
        // Row height 150 and spacing 10 put row 2 at 320, before top padding.
        return (getRowHeight() + verticalSpacing) * row;
    }

    protected int getItemRow(int itemPosition) {
        return itemPosition / columnsCount;
    }

    protected int getItemCol(int itemPosition) {
        return itemPosition % columnsCount;
    }

    protected int getHeightWithPadding() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSelected() {

    }

    /**
     * Called from checkIfVisibleRangeChanged when the last visible row moves onto the last data
     * row.
     */
    protected void onBottomReached() {
        //overridden in PagedRecyclerView
    }

    @Override
    public void scrollTo(int y) {
        scrollTo(0, y);
    }

    public void setTitle(CharSequence text) {
        title = text;
    }

    public void setTitleResId(int resId) {
        title = getContext().getResources().getString(resId);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public int getContentHeight() {
        int rowCount = getRowsCount();
        // Adding one turns the last-row index into a row count: 7 items in 3 columns give 3 rows,
        // so 3 * (150 + 10) = 480 plus padding, which includes one trailing spacing.
        rowCount = adapter != null && adapter.getCount() > 0 ? rowCount + 1 : 0;
        return getRowTop(rowCount) + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Width 1000 after padding, 3 columns and spacing 10 give (1000 - 20) / 3 = 326; integer
        // division drops the remainder.
        colWidth = (width - (columnsCount - 1) * horizontalSpacing) / columnsCount;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout work happens only when the wanted range differs from the one last laid out, so a
        // layout pass with an unchanged range leaves children as they are.
        boolean needToLayout = newFirstVisibleItemPosition != currentFirstVisibleItemPosition ||
                newLastVisibleItemPosition != currentLastVisibleItemPosition;
        if (adapter == null || adapter.getCount() == 0 || !needToLayout) {
            return;
        }

        int firstItemPosition = newFirstVisibleItemPosition;
        // The wanted range is rounded to whole rows and can run past the adapter's end, so it is
        // clamped to the last item.
        int lastItemPosition = Math.min(newLastVisibleItemPosition, getAdapter().getCount() - 1);

        List<View> pendingForRecycling = new ArrayList<View>();

        //filter out views which is offscreen now
        for (int i = 0; i < visibleViews.size(); i++) {
            int position = visibleViews.keyAt(i);
            if (position < firstItemPosition || position > lastItemPosition) {
                pendingForRecycling.add(visibleViews.valueAt(i));
                // removeAt shifts the next entry into index i, so i-- makes the loop examine it
                // instead of skipping it.
                visibleViews.removeAt(i);
                i--;
            }
        }

        int newViewsCount = 0;

        for (int itemPosition = firstItemPosition; itemPosition <= lastItemPosition; itemPosition++) {

            int row = getItemRow(itemPosition);
            int col = getItemCol(itemPosition);

            View reusableView = visibleViews.get(itemPosition);

            // A view already showing this position is neither remeasured nor moved; it is only
            // rebound after a data change.
            if (reusableView != null) {
                if (adapterDataWasInvalidated) {
                    adapter.getView(itemPosition, reusableView, this);
                }
            } else {
                // Views that just left the range are used before older spares. Spares were made
                // INVISIBLE, so they are shown again.
                if (!pendingForRecycling.isEmpty()) {
                    reusableView = pendingForRecycling.remove(0);
                } else if (!recycledList.isEmpty()) {
                    reusableView = recycledList.remove(0);
                    reusableView.setVisibility(View.VISIBLE);
                }

                if (reusableView != null) {
                    View returnedView = adapter.getView(itemPosition, reusableView, this);
                    // If the adapter returns a different view instead of converting the offered
                    // one, the offered view returns to the pending list and the new one is
                    // attached.
                    if (returnedView != reusableView) {
                        pendingForRecycling.add(reusableView);
                        reusableView = returnedView;
                        addViewInLayout(reusableView, -1, reusableView.getLayoutParams(), true);
                    }
                } else {
                    newViewsCount++;

                    reusableView = adapter.getView(itemPosition, null, this);
                    addViewInLayout(reusableView, -1, reusableView.getLayoutParams(), true);
                }

                // OR-ing EXACTLY with the size builds an exact measure spec, so every cell is
                // exactly colWidth by row height.
                reusableView.measure(MeasureSpec.EXACTLY | colWidth, MeasureSpec.EXACTLY | getRowHeight());

                int top = getRowTop(row) + getPaddingTop();
                int left = getRowLeft(col) + getPaddingLeft();

                reusableView.layout(left, top, left + reusableView.getMeasuredWidth(), top + reusableView.getMeasuredHeight());
                visibleViews.put(itemPosition, reusableView);
            }
        }

        int recycledCount = 0;

        // Unused views from this pass join the spares; the oldest spares are detached once the cap
        // is passed.
        recycledList.addAll(pendingForRecycling);

        while (recycledList.size() > maxRecycledViewsCount) {
            recycledCount++;
            removeViewInLayout(recycledList.remove(0));
        }

        for (View v : recycledList) {
            v.setVisibility(View.INVISIBLE);
        }

        // The unclamped range is stored, so it matches what checkIfVisibleRangeChanged will
        // compute again.
        currentFirstVisibleItemPosition = newFirstVisibleItemPosition;
        currentLastVisibleItemPosition = newLastVisibleItemPosition;

        adapterDataWasInvalidated = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerHeight != 0) {
            // A line is drawn above each visible row except the first, centered in the spacing
            // gap: items 0 to 8 in 3 columns draw lines for rows 1 and 2.
            int startRow = getItemRow(currentFirstVisibleItemPosition) + 1;
            int endRow = getItemRow(currentLastVisibleItemPosition) + 1;

            for (int i = startRow; i < endRow; i++) {
                float start = getRowTop(i) + getPaddingTop() - verticalSpacing / 2;
                canvas.drawLine(getPaddingLeft(), start, getWidth() - getPaddingRight(), start, dividerPaint);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkIfVisibleRangeChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        checkIfVisibleRangeChanged();
    }

    private void invalidateVisibleRange() {
        // Setting the current range to -1 makes the range look changed, forcing a layout that
        // rebinds every visible view.
        currentFirstVisibleItemPosition = -1;
        currentLastVisibleItemPosition = -1;
        adapterDataWasInvalidated = true;
        checkIfVisibleRangeChanged();
    }

    private void checkIfVisibleRangeChanged() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        // recalculate visible items range!
        newFirstVisibleItemPosition = ((getScrollY() - getPaddingTop()) / (getRowHeight() + verticalSpacing)) * columnsCount;
        // First item is the top row index times the column count; last is the bottom row's last
        // column. With scrollY 400, no padding, row step 160, height 500 and 3 columns: first is 2
        // * 3 = 6, last is 5 * 3 + 2 = 17.
        newLastVisibleItemPosition = ((getScrollY() + getHeightWithPadding()) / (getRowHeight() + verticalSpacing)) * columnsCount + columnsCount - 1;
        boolean changed = newFirstVisibleItemPosition != currentFirstVisibleItemPosition ||
                newLastVisibleItemPosition != currentLastVisibleItemPosition;

        if (changed) {
            requestLayout();
        }

        // onBottomReached fires only when the last visible row moves forward and reaches the final
        // data row, so it does not repeat while the range stays there.
        if (getItemRow(currentLastVisibleItemPosition) < getItemRow(newLastVisibleItemPosition)) {
            if (getItemRow(newLastVisibleItemPosition) >= getRowsCount() - 1) {
                onBottomReached();
            }
        }
    }

    /**
     * Besides removing all children, it resets both ranges to -1 and scrolls to the top, so the
     * next range check always finds a change.
     */
    protected void clearViews() {
        for (int i = 0; i < visibleViews.size(); i++) {
            int key = visibleViews.keyAt(i);
            removeView(visibleViews.get(key));
        }

        for (View v : recycledList) {
            removeView(v);
        }

        visibleViews.clear();
        recycledList.clear();
        requestLayout();

        newFirstVisibleItemPosition = -1;
        newLastVisibleItemPosition = -1;
        currentFirstVisibleItemPosition = -1;
        currentLastVisibleItemPosition = -1;
        scrollTo(0, 0);
    }
}
