package com.evnelor.android.mvp.view;

import com.evnelor.core.model.ToFollowVO;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * Loading, content and error states come from MvpLceView, with a list as content.
 */
public interface IWhoToFollowScreenView extends MvpLceView<List<ToFollowVO>> {
}
