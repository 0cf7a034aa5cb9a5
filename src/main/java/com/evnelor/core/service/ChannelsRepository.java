package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;

import unnamed.UploadProgressListener;
import unnamed.fk1;

public interface ChannelsRepository {
    fk1<SimpleStatus> deleteChannel(int i, String str);

    fk1<SimpleStatus> deleteChannelBackground(int i);

    fk1<SimpleStatus> followChannel(int i, int i2, boolean z);

    /**
     * Overloaded: one looks up by int, the other by String.
     */
    fk1<ChannelVO> getChannel(int i);

    fk1<ChannelVO> getChannel(String str);

    fk1<SessionVO> getSession();

    fk1<SimpleStatus> restorePreviousBackground(int i);

    /**
     * Takes both id and permalink along with the coub id.
     */
    fk1<SimpleStatus> setChannelBackgroundCoub(int id, String permalink, int coubId);

    /**
     * Progress goes to progressListener while the upload runs.
     */
    fk1<SimpleStatus> setChannelBackgroundImage(int id, String permalink, UploadProgressListener progressListener);

    fk1<SimpleStatus> subscribeToChannelNotifications(int i);

    fk1<SimpleStatus> unsubscribeFromChannelNotifications(int i);

    fk1<ChannelVO> uploadChannelAvatar(String str, int i, UploadProgressListener uploadProgressListener);
}
