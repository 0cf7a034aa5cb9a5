/*
 * Account settings operations that an implementation must provide, each tied to a typed response
 * model such as SimpleStatus, StatusWithToken or SessionVO.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.responses.StatusWithToken;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

/**
 * Every call but checkDeviceTokens returns an Observable that callers must use to get the result.
 */
public interface AccountSettingsRepository {
    Observable<JsonElement> addDeviceToken(String token);

    Observable<ChangeChannelVO> changeChannel(int channelId);

    void checkDeviceTokens();

    /**
     * Emits plain Object, so callers get no typed channel result.
     */
    Observable<Object> createChannel(String title);

    Observable<SimpleStatus> disconnectPhoneNumber();

    Observable<SimpleStatus> recoverPassword(String email);

    /**
     * Returns StatusWithToken, so a password change answers with an api_token alongside the
     * status.
     */
    Observable<StatusWithToken> updateUserPrivateInfo(String currentPassword, String newPassword);

    /**
     * The four string parameters carry no descriptive names, so callers must match the order the
     * implementation expects.
     */
    Observable<SessionVO> updateUserRegularInfo(String str, String str2, String str3, String str4);
}
