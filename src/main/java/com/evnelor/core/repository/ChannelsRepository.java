package com.evnelor.core.repository;

import com.evnelor.core.background.ProgressListener;
import com.evnelor.core.model.ChannelSettingsVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.ToFollowVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.service.PermalinkCheckStatus;

import do_.t_2;

import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sm.n_2;

/**
 * Methods taking a Continuation are suspend functions whose outcome is a kotlin.Result. Failures
 * arrive as a failed Result inside that value rather than as a thrown exception.
 */
public interface ChannelsRepository {

    @NotNull
    n_2<ChannelVO> deleteChannelAvatar(int channelId);

    @NotNull
    n_2<ChannelVO> uploadChannelAvatar(@NotNull String filePath, int channelId, @Nullable ProgressListener listener);

    /**
     * Two overloads: lookup by numeric id or by permalink.
     */
    @NotNull
    n_2<ChannelVO> getChannel(int channelId);

    @NotNull
    n_2<ChannelVO> getChannel(@NotNull String permalink);

    @NotNull
    n_2<SessionVO> getSession();

    @NotNull
    n_2<SimpleStatus> followChannel(int channelId, int friendChannelId, boolean followFlag);

    @Nullable
    Object getFeaturedChannels_0E7RQCE(
            int page,
            int perPage,
            @NotNull Continuation<? super Result<? extends List<? extends ToFollowVO>>> continuation
    );

    @NotNull
    n_2<SimpleStatus> subscribeToChannelNotifications(int channelId);

    @NotNull
    n_2<SimpleStatus> unsubscribeFromChannelNotifications(int channelId);

    @NotNull
    n_2<SimpleStatus> setChannelBackgroundImage(int channelId, @NotNull String filePath, @Nullable ProgressListener listener);

    @NotNull
    n_2<SimpleStatus>
    restorePreviousBackground(int channelId);

    @NotNull
    n_2<SimpleStatus> setChannelBackgroundCoub(int channelId, @NotNull String coubPermalink, int time);

    @NotNull
    n_2<SimpleStatus> deleteChannelBackground(int channelId);

    @Nullable
    Object updateChannelSettings_gIAlu_s(
            @NotNull ChannelSettingsVO settings,
            @NotNull Continuation<? super Result<ChannelVO>> continuation
    );

    @Nullable
    Object blockAccount_gIAlu_s(
            int friendId,
            @NotNull Continuation<? super Result<t_2>> continuation
    );

    @Nullable
    Object unBlockAccount_gIAlu_s(
            int friendId,
            @NotNull Continuation<? super Result<t_2>> continuation
    );

    @Nullable
    Object validateChannelPermalink_gIAlu_s(
            @NotNull String channelPermalink,
            @NotNull Continuation<? super Result<PermalinkCheckStatus>> continuation
    );

    /**
     * Takes the account password along with the channel id.
     */
    @Nullable
    Object deleteChannel_0E7RQCE(
            int channelId,
            @NotNull String password,
            @NotNull Continuation<? super Result<t_2>> continuation
    );

    /**
     * Emits whole maps keyed by Integer, not single channel changes.
     */
    @NotNull
    Flow<Map<Integer, ChannelVO>> getChannelsFlow();

}
