/*
 * A ListView that pages its data. A progress bar footer sits below the rows, and each scroll
 * callback that reaches the last item asks the attached BaseArrayAdapter to load more. setAdapter
 * also hands the adapter a back-reference through attachListView, and hideFooter and showFooter
 * toggle the progress bar.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import adapters.BaseArrayAdapter;

public class PagedListView extends ListView implements AbsListView.OnScrollListener {
    public BaseArrayAdapter adapter;
    public ProgressBar footer;
    public boolean footerHidden;

    public PagedListView(Context context) {
        this(context, null);
    }

    public PagedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        footer = new ProgressBar(context);
        // The footer is added once here, before any adapter is set, and then hidden; footerHidden
        // mirrors its visibility so that hide and show skip redundant calls.
        addFooterView(footer);
        footer.setVisibility(View.GONE);

        setOnScrollListener(this);
        footerHidden = true;
    }

    public void hideFooter() {
        if (!footerHidden) {
            footer.setVisibility(View.GONE);
            footerHidden = true;
        }
    }

    public void showFooter() {
        if (footerHidden) {
            footer.setVisibility(View.VISIBLE);
            footerHidden = false;
        }
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        BaseArrayAdapter cw = adapter;
        // Fires on every onScroll call while the last row is visible, and totalItemCount includes
        // the footer row. For example, first 10 plus 5 visible >= 15 total triggers it, and an
        // empty list (0 + 0 >= 0) also qualifies.
        if (cw != null && firstVisibleItem + visibleItemCount >= totalItemCount) {
            cw.onScrolledToEnd();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * This overload only runs when the argument's static type is BaseArrayAdapter; passing null
     * clears the stored adapter and leaves the footer as it was.
     */
    public void setAdapter(BaseArrayAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attachListView(this);
            showFooter();
        }
    }

}
