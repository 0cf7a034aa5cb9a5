package com.evnelor.core.repository;

import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.responses.StatusWithToken;
import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sm.n_2;

public interface AccountSettingsRepository {

    void clear();

    @NotNull
    n_2<SessionVO> updateUserRegularInfo(@NotNull String name, @NotNull String permalink, @Nullable String city);

    @NotNull
    n_2<StatusWithToken> updateUserPrivateInfo(@NotNull String email, @NotNull String password);

    @NotNull
    n_2<SimpleStatus> recoverPassword(@NotNull String email);

    @NotNull
    n_2<ChangeChannelVO> changeChannel(int channelId);

    /**
     * The reply is returned as raw JsonElement, so callers parse it themselves.
     */
    @NotNull
    n_2<JsonElement> addDeviceToken(@NotNull String token);

    @NotNull
    n_2<SimpleStatus> ixbeRelCoub(int coubId, @NotNull String explanation);

    void checkDeviceTokens();
}
