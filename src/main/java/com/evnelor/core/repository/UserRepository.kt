/*
 * Contract for resetting a password with a token and for partially updating user meta settings,
 * each reporting success or failure as a Result.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.feed.DefaultFeed

interface UserRepository {
    suspend fun resetPassword(email: String, password: String, token: String): Result<Unit>
    suspend fun updateMetaInfo(
        isAgeRestrictedAllow: Boolean? = null,
        isAutoTranslation: Boolean? = null,
        isCommentNotificationsEnabled: Boolean? = null,
        isCommentReplyNotificationsEnabled: Boolean? = null,
        isAgeConfirmed: Boolean? = null,
        defaultFeed: DefaultFeed? = null,
    ): Result<Unit>
}
