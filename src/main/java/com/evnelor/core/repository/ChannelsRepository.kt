/*
 * Channel operations in two styles. Avatar, background, follow, notification and lookup calls
 * return RxJava Observables. Settings, blocking, permalink checks, featured channels and deletion
 * suspend. channelsFlow streams a map of channels keyed by Int.
 */
package com.evnelor.core.repository

import com.evnelor.core.background.ProgressListener
import com.evnelor.core.model.ChannelSettingsVO
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.ToFollowVO
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.PermalinkCheckStatus
import kotlinx.coroutines.flow.Flow
import io.reactivex.Observable

/**
 * The suspend functions hand back a kotlin.Result. Failures arrive as a failed Result rather than
 * as a thrown exception.
 */
interface ChannelsRepository {

    fun deleteChannelAvatar(channelId: Int): Observable<ChannelVO>

    /**
     * Upload progress goes to listener when one is given; null means no reports.
     */
    fun uploadChannelAvatar(filePath: String, channelId: Int, listener: ProgressListener?): Observable<ChannelVO>

    fun getChannel(channelId: Int): Observable<ChannelVO>

    /**
     * Same lookup as above, by permalink instead of numeric id.
     */
    fun getChannel(permalink: String): Observable<ChannelVO>

    val session: Observable<SessionVO>

    fun followChannel(channelId: Int, currentChannelId: Int, followFlag: Boolean): Observable<SimpleStatus>

    /**
     * page and perPage select a slice of the featured list.
     */
    suspend fun getFeaturedChannels(page: Int, perPage: Int): Result<List<ToFollowVO>>

    fun subscribeToChannelNotifications(channelId: Int): Observable<SimpleStatus>

    fun unsubscribeFromChannelNotifications(channelId: Int): Observable<SimpleStatus>

    /**
     * Like uploadChannelAvatar it takes a local file path and an optional progress listener, but
     * it answers with a SimpleStatus rather than the channel.
     */
    fun setChannelBackgroundImage(channelId: Int, filePath: String, listener: ProgressListener?): Observable<SimpleStatus>

    fun restorePreviousBackground(channelId: Int): Observable<SimpleStatus>

    fun setChannelBackgroundCoub(channelId: Int, coubPermalink: String, offset: Int): Observable<SimpleStatus>

    fun deleteChannelBackground(channelId: Int): Observable<SimpleStatus>

    suspend fun updateChannelSettings(settings: ChannelSettingsVO): Result<ChannelVO>

    suspend fun blockAccount(friendId: Int): Result<Unit>

    suspend fun unBlockAccount(friendId: Int): Result<Unit>

    suspend fun validateChannelPermalink(channelPermalink: String): Result<PermalinkCheckStatus>

    suspend fun deleteChannel(channelId: Int, password: String): Result<Unit>

    val channelsFlow: Flow<Map<Int, ChannelVO>>
}
