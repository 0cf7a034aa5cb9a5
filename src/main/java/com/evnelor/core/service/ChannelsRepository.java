/*
 * Channel operations that an implementation must provide, each returning an RxJava Observable of
 * the parsed response. Uploads report progress through a ProgressListener.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;

import com.evnelor.core.background.ProgressListener;
import io.reactivex.Observable;

public interface ChannelsRepository {
    /**
     * Unlike the other deletion calls, removing a whole channel also takes a password.
     */
    Observable<SimpleStatus> deleteChannel(int channelId, String password);

    Observable<SimpleStatus> deleteChannelBackground(int channelId);

    /**
     * One call covers both directions, chosen by the follow flag.
     */
    Observable<SimpleStatus> followChannel(int channelId, int currentChannelId, boolean follow);

    Observable<ChannelVO> getChannel(int channelId);

    /**
     * Overload of getChannel that looks the channel up by permalink instead of its numeric id.
     */
    Observable<ChannelVO> getChannel(String permalink);

    Observable<SessionVO> getSession();

    Observable<SimpleStatus> restorePreviousBackground(int channelId);

    /**
     * Sets the background from a coub given by coubId, rather than from an uploaded image as in
     * setChannelBackgroundImage.
     */
    Observable<SimpleStatus> setChannelBackgroundCoub(int id, String permalink, int coubId);

    Observable<SimpleStatus> setChannelBackgroundImage(int id, String permalink, ProgressListener progressListener);

    Observable<SimpleStatus> subscribeToChannelNotifications(int channelId);

    Observable<SimpleStatus> unsubscribeFromChannelNotifications(int channelId);

    /**
     * Returns the updated ChannelVO rather than a SimpleStatus, and reports upload progress
     * through the listener.
     */
    Observable<ChannelVO> uploadChannelAvatar(String filePath, int channelId, ProgressListener uploadProgressListener);
}
