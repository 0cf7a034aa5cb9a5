package com.evnelor.messenger.mvp.view;

import com.evnelor.core.service.ChannelsResponse;

import app.mvp.f_2;

/**
 * Friends screen. It receives the whole channels response at once.
 */
public interface FriendsView extends f_2 {
  void showChannels(ChannelsResponse channelsResponse);
}
