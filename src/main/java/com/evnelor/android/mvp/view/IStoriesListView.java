/*
 * Stories list view: shows a page of PagedData, hides the list, or shows an empty state.
 */
package com.evnelor.android.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.core.service.PagedData;

public interface IStoriesListView extends MvpView {

	void showStories(PagedData<?> data);

	void hideStories();

	void showStoriesEmpty();
}
