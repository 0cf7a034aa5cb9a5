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
    Observable<JsonElement> addDeviceToken(String str);

    Observable<ChangeChannelVO> changeChannel(int i);

    void checkDeviceTokens();

    Observable<Object> createChannel(String str);

    Observable<SimpleStatus> disconnectPhoneNumber();

    Observable<SimpleStatus> recoverPassword(String str);

    /**
     * The reply carries an api_token along with the status.
     */
    Observable<StatusWithToken> updateUserPrivateInfo(String str, String str2);

    Observable<SessionVO> updateUserRegularInfo(String str, String str2, String str3, String str4);
}
