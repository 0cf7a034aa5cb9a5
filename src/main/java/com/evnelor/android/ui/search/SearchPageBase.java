/*
 * An abstract FrameLayout base for search result pages. All three constructors lead into the
 * three-argument one. It builds an empty-state label that starts hidden, and a progress bar that
 * also starts hidden. Subclasses must decide which scrolling view receives scroll events. The
 * class only stores the search result listener and toggles the label's visibility on request.
 */
package com.evnelor.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnelor.android.R;

public abstract class SearchPageBase extends FrameLayout {

    public final TextView emptyLabel;
    public ProgressBar progressBar;
    public SearchResultListener searchResultListener;

    public SearchPageBase(Context context) {
        this(context, null);
    }

    public SearchPageBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPageBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);

        // Inflating with a null root drops the layout params from the XML root, so FrameLayout
        // params are built and set by hand below.
        emptyLabel = (TextView) inflater.inflate(R.layout.empty_feed_label, null);
        LayoutParams emptyTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        // getDimension returns a float pixel size, and the int cast truncates it.
        emptyTextParams.topMargin = (int) getResources().getDimension(R.dimen.default_margin);
        emptyLabel.setLayoutParams(emptyTextParams);
        addView(emptyLabel, emptyTextParams);
        // The label is added to the view tree hidden and stays hidden until showEmptyLabel is
        // called.
        emptyLabel.setVisibility(View.GONE);
    }

    public abstract void setOnScrollListener(AbsListView.OnScrollListener listener);
    public void setSearchResultListener(SearchResultListener searchResultListener) {
        this.searchResultListener = searchResultListener;
    }

    /**
     * Declares no methods, so the stored listener carries no callbacks that this class could
     * invoke.
     */
    public interface SearchResultListener {
    }

    public void hideEmptyLabel() {
        emptyLabel.setVisibility(View.GONE);
    }

    public void showEmptyLabel() {
        emptyLabel.setVisibility(View.VISIBLE);
    }
}
