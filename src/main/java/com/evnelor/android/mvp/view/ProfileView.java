/*
 * Profile screen callbacks: loading on and off, the loaded profile, an empty profile or an error,
 * a tab count and refresh.
 */
package com.evnelor.android.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.core.model.ChannelVO;

public interface ProfileView extends MvpView {

	void showLoading();

	void showProfile(ChannelVO profile);

	void showError(Throwable error);

	void onDataLoaded();

	void hideLoading();

	void showEmptyProfile();

	void showTabCount(int count);

	void onRefresh();
}
