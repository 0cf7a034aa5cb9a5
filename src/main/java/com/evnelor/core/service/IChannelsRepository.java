/*
 * Declares channel and session operations as RxJava Observables. Channels are read by numeric id
 * or permalink, and the interface covers following, deletion and avatar or background image
 * changes. Upload methods also take a ProgressListener, and mutating calls emit a Status.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;

import io.reactivex.Observable;
import com.evnelor.core.background.ProgressListener;

public interface IChannelsRepository {
    Observable<SessionVO> getSession();

    Observable<ChannelVO> getChannel(int channelId);

    Observable<ChannelVO> getChannel(String channelPermalink);

    Observable<Status> followChannel(int channelId, int followingChannelId, boolean following);

    Observable<Status> deleteChannel(int channelId, String password);

    Observable<Status> deleteChannelBackground(int channelId);

    Observable<ChannelVO> uploadChannelAvatar(String imagePath, int channelId, ProgressListener listener);

    Observable<Status> setChannelBackgroundImage(int channelId, String imagePath, ProgressListener listener);

    Observable<Status> restorePreviousBackground(int channelId);
}
