/*
 * Paged mosaic of coubs that adds a loading indicator and an empty-feed label on top of
 * PagedRecyclerView. The base class reports the start, success and error of loading through the
 * handle methods. These show or hide the progress bar, update the empty label from the adapter
 * count and tell an optional listener when loading has ended either way. onLayout places both
 * extra views itself before the base layout runs, and getContentHeight keeps one extra row while
 * more pages remain, with the progress bar centred in that row.
 */
package com.evnelor.android.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evnelor.android.R;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.ui.widget.PagedRecyclerView;

public class FeedMosaicPage extends PagedRecyclerView<CoubVO> {

    private final View noCoubsLabel;
    private ProgressBar progressBar;
    private FeedMosaicPageListener listener;

    public FeedMosaicPage(Context context) {
        this(context, null);
    }

    public FeedMosaicPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public FeedMosaicPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both extra views are children of this view and are positioned by hand in onLayout.
        noCoubsLabel = LayoutInflater.from(context).inflate(R.layout.label_no_coubs, this, false);
        noCoubsLabel.setVisibility(GONE);
        addView(noCoubsLabel);

        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_bar_indeterminate, this, false);
        addView(progressBar);
    }

    @Override
    protected boolean checkRefreshContainsNewData(PagedData<CoubVO> newPage) {
        // New data means an empty list receives items, or the first coub id differs. Example: a
        // list starting with id 5 and a refreshed page starting with 5 give false, and an empty
        // refreshed page always gives false.
        return (getAdapter().getCount() == 0 && !newPage.getData().isEmpty())
                || (!newPage.getData().isEmpty()
                && ((CoubVO) getAdapter().getItem(0)).id != ((CoubVO) newPage.getData().get(0)).id);
    }

    @Override
    protected void handleLoadingStarted() {
        showProgress();
    }

    @Override
    protected void handleLoadingSuccess() {
        hideProgress();
        checkNoCoubs();
        if (listener != null) {
            listener.onLoadingFinished();
        }
    }

    @Override
    protected void handleError(Throwable error) {
        hideProgress();
        checkNoCoubs();
        if (listener != null) {
            listener.onLoadingFinished();
        }
    }

    public void setListener(FeedMosaicPageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentHeight() {
        int height = super.getContentHeight();
        if (!isLastPageLoaded) {
            // The extra row plus spacing is the space where the progress bar is drawn while more
            // pages can still load.
            height += getRowHeight() + getVerticalSpacing();
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (progressBar.getVisibility() == VISIBLE) {
            // A spec of 0 is UNSPECIFIED with size 0, which measures the bar at its natural size.
            progressBar.measure(0, 0);
            // Centres the bar in the last row, which ends at the content height. Example: content
            // 1000, row 200, spacing 10, bar 40 give 1000 - 250 / 2 = 875.
            int t = getContentHeight() - (getRowHeight() + getVerticalSpacing() + progressBar.getMeasuredHeight()) / 2;
            int l = (getMeasuredWidth() - progressBar.getMeasuredWidth()) / 2;
            progressBar.layout(l, t, l + progressBar.getMeasuredWidth(), t + progressBar.getMeasuredHeight());
        }

        if (noCoubsLabel.getVisibility() == VISIBLE) {
            noCoubsLabel.measure(0, 0);
            // Puts the label's bottom at the middle of the first row: row 200 and spacing 10 give
            // a bottom at 105.
            int t = (getRowHeight() + getVerticalSpacing()) / 2 - noCoubsLabel.getMeasuredHeight();
            int l = (getMeasuredWidth() - noCoubsLabel.getMeasuredWidth()) / 2;
            noCoubsLabel.layout(l, t, l + noCoubsLabel.getMeasuredWidth(), t + noCoubsLabel.getMeasuredHeight());
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    private void showProgress() {
        progressBar.setVisibility(VISIBLE);
        // The layout request makes onLayout place the bar, or stop placing it once it is GONE.
        requestLayout();
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
        requestLayout();
    }

    private void checkNoCoubs() {
        // The label is shown only when the adapter holds no items after a load or an error.
        noCoubsLabel.setVisibility(adapter.getCount() == 0 ? VISIBLE : INVISIBLE);
    }

    public interface FeedMosaicPageListener {
        void onLoadingFinished();
    }
}
