/*
 * Implements UserRepository by delegating to UserApi; after a successful meta-info update it
 * mirrors the supplied values into the locally stored session through SessionManager.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.feed.DefaultFeed
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.UserApi

class UserRepositoryImpl(
    private val userApi: UserApi,
): UserRepository {

    override suspend fun resetPassword(email: String, password: String, token: String): Result<Unit> =
        userApi.resetPassword(email = email, token = token, password = password)

    /**
     * The Result from UserApi is returned as is, and onSuccess runs only when the call succeeded,
     * so a failure leaves the local session unchanged. defaultFeed is sent and stored in its
     * toString() form.
     */
    override suspend fun updateMetaInfo(
        isAgeRestrictedAllow: Boolean?,
        isAutoTranslation: Boolean?,
        isCommentNotificationsEnabled: Boolean?,
        isCommentReplyNotificationsEnabled: Boolean?,
        isAgeConfirmed: Boolean?,
        defaultFeed: DefaultFeed?,
    ): Result<Unit> =
        userApi
            .updateMetaInfo(
                isAgeRestrictedAllow,
                isAutoTranslation,
                isCommentNotificationsEnabled,
                isCommentReplyNotificationsEnabled,
                isAgeConfirmed,
                defaultFeed?.toString()
            )
            .onSuccess {
                // Only non-null arguments are written; for example, passing just isAutoTranslation
                // = true sets showTitleTranslations and leaves every other meta field as it was.
                SessionManager.updateLocalSession {
                    isAgeRestrictedAllow
                        ?.let { user.metaInfo.ageRestrictedAllow = it }
                    isAutoTranslation
                        ?.let { user.metaInfo.showTitleTranslations = it }
                    isCommentNotificationsEnabled
                        ?.let { user.metaInfo.isCommentNotificationsEnabled = it }
                    isCommentReplyNotificationsEnabled
                        ?.let { user.metaInfo.isCommentReplyNotificationsEnabled = it }
                    isAgeConfirmed
                        ?.let { user.metaInfo.isAgeConfirmed = it }
                    defaultFeed
                        ?.let { user.metaInfo.defaultFeed = it.toString() }
                }
            }
}
