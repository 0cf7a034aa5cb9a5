/*
 * A paged recycler view of ChannelVO items whose hooks all do nothing: it reports no new data on
 * refresh and ignores loading start, success and errors.
 */
package com.evnelor.android.ui.tagPage;

import android.content.Context;
import android.util.AttributeSet;

import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.ui.widget.PagedRecyclerView;

public class ChannelsPage extends PagedRecyclerView<ChannelVO> {

    public ChannelsPage(Context context) {
        this(context, null);
    }

    public ChannelsPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelsPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean checkRefreshContainsNewData(PagedData<ChannelVO> items) {
        // The base class is always told that a refresh brought no new data, whatever the page
        // contains.
        return false;
    }

    @Override
    protected void handleLoadingStarted() {

    }

    @Override
    protected void handleLoadingSuccess() {

    }

    @Override
    protected void handleError(Throwable e) {

    }
}
