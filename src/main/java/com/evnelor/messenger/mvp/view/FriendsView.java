/*
 * MVP view contract for a friends screen that shows a channels response.
 */
package com.evnelor.messenger.mvp.view;

import com.evnelor.core.service.ChannelsResponse;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface FriendsView extends MvpView {
  void showChannels(ChannelsResponse channelsResponse);
}
