package com.evnelor.core.service;

import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.responses.StatusWithToken;
import com.google.gson.JsonElement;

import unnamed.fk1;

/**
 * Every call but checkDeviceTokens returns an fk1 that callers must use to get the result.
 */
public interface AccountSettingsRepository {
    fk1<JsonElement> addDeviceToken(String str);

    fk1<ChangeChannelVO> changeChannel(int i);

    void checkDeviceTokens();

    fk1<Object> createChannel(String str);

    fk1<SimpleStatus> disconnectPhoneNumber();

    fk1<SimpleStatus> recoverPassword(String str);

    /**
     * The reply carries an api_token along with the status.
     */
    fk1<StatusWithToken> updateUserPrivateInfo(String str, String str2);

    fk1<SessionVO> updateUserRegularInfo(String str, String str2, String str3, String str4);
}
