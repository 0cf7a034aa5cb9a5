package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;

import com.evnelor.core.background.ProgressListener;
import io.reactivex.Observable;

public interface ChannelsRepository {
    Observable<SimpleStatus> deleteChannel(int i, String str);

    Observable<SimpleStatus> deleteChannelBackground(int i);

    Observable<SimpleStatus> followChannel(int i, int i2, boolean z);

    /**
     * Overloaded: one looks up by int, the other by String.
     */
    Observable<ChannelVO> getChannel(int i);

    Observable<ChannelVO> getChannel(String str);

    Observable<SessionVO> getSession();

    Observable<SimpleStatus> restorePreviousBackground(int i);

    /**
     * Takes both id and permalink along with the coub id.
     */
    Observable<SimpleStatus> setChannelBackgroundCoub(int id, String permalink, int coubId);

    /**
     * Progress goes to progressListener while the upload runs.
     */
    Observable<SimpleStatus> setChannelBackgroundImage(int id, String permalink, ProgressListener progressListener);

    Observable<SimpleStatus> subscribeToChannelNotifications(int i);

    Observable<SimpleStatus> unsubscribeFromChannelNotifications(int i);

    Observable<ChannelVO> uploadChannelAvatar(String str, int i, ProgressListener uploadProgressListener);
}
