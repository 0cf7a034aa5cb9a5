/*
 * Wraps the account-related calls of CoubApi as RxJava Observables, composing each through
 * AssignSchedulers, updateSession or both, and keeps device-token upkeep in an
 * FcmDeviceTokenService that holds a reference back to this repository. A password change chains
 * three steps in order: the API call, a fresh login with the returned token, then the session
 * update.
 */
package com.evnelor.core.repository

import android.content.Context
import com.evnelor.core.model.ChangeChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.responses.StatusWithToken
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.FcmDeviceTokenService
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.updateSession
import com.google.gson.JsonElement
import io.reactivex.Observable

/** Data implementation of [AccountSettingsRepository] */
class AccountSettingsRepositoryImpl(
    private val context: Context,
    private val coubApi: CoubApi,
    private val sessionManager: SessionManager,
) : AccountSettingsRepository {

    /**
     * The service is built while this object is still being constructed and is handed this
     * repository, so it can call back into methods such as addDeviceToken.
     */
    private val fcmDeviceTokenService = FcmDeviceTokenService(context, this)

    override fun addDeviceToken(token: String): Observable<JsonElement> =
        coubApi.addDeviceToken(token)
            .compose(AssignSchedulers())

    /**
     * Unlike its neighbours, this call composes only updateSession and not AssignSchedulers.
     */
    override fun ixbeRelCoub(id: Int, apiToken: String): Observable<SimpleStatus> =
        coubApi.ixbeRel(id, apiToken)
            .compose(updateSession<SimpleStatus>())

    override fun changeChannel(id: Int): Observable<ChangeChannelVO> =
        coubApi.changeChannel(id)
            .compose(AssignSchedulers())
            .compose(updateSession<ChangeChannelVO>())

    /**
     * Reads the static SessionManager.lastSession at call time, and a NullPointerException from
     * the check is caught and dropped, so the caller always returns normally.
     */
    override fun checkDeviceTokens() {
        try {
            fcmDeviceTokenService.checkAndUpdate(SessionManager.lastSession)
        } catch (e: NullPointerException) {
        }
    }

    override fun clear() {
        fcmDeviceTokenService.clear()
    }

    override fun recoverPassword(email: String): Observable<SimpleStatus> =
        coubApi.recoverPassword(email)
            .compose(AssignSchedulers())

    /**
     * doOnNext runs before updateSession, so the login state already carries the new apiToken from
     * the response when the session update sees the item; the provider stays whatever
     * SessionManager.currentProvider holds.
     */
    override fun updateUserPrivateInfo(currentPassword: String, newPassword: String): Observable<StatusWithToken> =
        coubApi.updatePrivateInfo(currentPassword, newPassword)
            .compose(AssignSchedulers())
            .doOnNext {
                SessionManager.onUserLoggedIn(
                    SessionManager.currentProvider,
                    it.apiToken
                )
            }
            .compose(updateSession())

    override fun updateUserRegularInfo(email: String, gender: String, password: String?): Observable<SessionVO> =
        coubApi.updateRegularInfo(email, gender, password)
            .compose(AssignSchedulers())
            .compose(updateSession<SessionVO>())
}
