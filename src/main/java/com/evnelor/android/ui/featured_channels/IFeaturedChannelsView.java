package com.evnelor.android.ui.featured_channels;

import view.BaseView;

import com.evnelor.core.service.PagedData;

public interface IFeaturedChannelsView extends BaseView {
    /**
     * Takes one PagedData page of results rather than a plain list.
     */
    void showChannels(PagedData pagedData);

    void showLoading();

    void hideLoading();
}
