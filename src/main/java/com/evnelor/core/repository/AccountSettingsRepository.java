/*
 * Declares account operations that each return an RxJava Observable of the server's reply. They
 * cover profile and password updates, password recovery, channel switching, device token
 * registration and ixbeRelCoub, plus two void calls, clear and checkDeviceTokens, that return
 * nothing to the caller.
 */
package com.evnelor.core.repository;

import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.responses.StatusWithToken;
import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

public interface AccountSettingsRepository {

    void clear();

    @NotNull
    Observable<SessionVO> updateUserRegularInfo(@NotNull String email, @NotNull String gender, @Nullable String password);

    @NotNull
    Observable<StatusWithToken> updateUserPrivateInfo(@NotNull String currentPassword, @NotNull String newPassword);

    @NotNull
    Observable<SimpleStatus> recoverPassword(@NotNull String email);

    @NotNull
    Observable<ChangeChannelVO> changeChannel(int channelId);

    @NotNull
    Observable<JsonElement> addDeviceToken(@NotNull String token);

    @NotNull
    Observable<SimpleStatus> ixbeRelCoub(int coubId, @NotNull String apiToken);

    void checkDeviceTokens();
}
