/*
 * View contract through which a Mosby presenter shows paged channel data and toggles loading.
 */
package com.evnelor.android.ui.featured_channels;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.core.service.PagedData;

public interface IFeaturedChannelsView extends MvpView {
    void showChannels(PagedData pagedData);

    void showLoading();

    void hideLoading();
}
