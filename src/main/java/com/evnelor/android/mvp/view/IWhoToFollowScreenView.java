package com.evnelor.android.mvp.view;

import com.evnelor.core.model.ToFollowVO;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

/**
 * The who-to-follow list as its presenter drives it: channels arrive, loading starts and stops,
 * and errors are shown as text.
 */
public interface IWhoToFollowScreenView extends MvpView {
    void onChannelsLoaded(List<ToFollowVO> channels);

    void showLoading(boolean isBusy);

    String getErrorMessage(Throwable error, boolean isShowMessageInOneLine);
}
