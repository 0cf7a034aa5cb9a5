/*
 * User account calls: a multipart password reset carrying an email, a confirmation token and a new
 * password, and a settings update sent entirely as query parameters.
 */
package com.evnelor.core.service

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface UserApi {

    @Multipart
    @PUT("passwords/reset_password")
    suspend fun resetPassword(@Part("email") email: String?, @Part("confirmation_token") token: String?, @Part("password") password: String?): Result<Unit>

    /**
     * Every setting is nullable, and Retrofit drops null query parameters, so only the settings
     * being changed are sent.
     */
    @POST("users/update_metainfo")
    suspend fun updateMetaInfo(@Query("age_restricted_allow") ageRestrictedAllow: Boolean?, @Query("show_title_translations") showTitleTranslations: Boolean?, @Query("new_coub_comment_app_push") commentPush: Boolean?, @Query("new_reply_to_comment_app_push") commentReplyPush: Boolean?, @Query("age_confirmation") ageConfirmation: Boolean?, @Query("default_feed") defaultFeed: String?): Result<Unit>
}
