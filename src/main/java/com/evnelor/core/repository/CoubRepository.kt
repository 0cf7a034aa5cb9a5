/*
 * Declares the coub data contract: one-shot reads and edits of a single coub, bookmarks, likes,
 * dislikes, recoubs, pins, tag search and share status, plus long-lived Flow streams of pin state
 * and coub changes. Callers can reach a coub by numeric id or by permalink string, and
 * notifyCoubChanged takes a coub without returning anything.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.CoubSettingsVO
import com.evnelor.core.model.CoubStatusVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ShareVideoStatus
import com.evnelor.core.model.TagVO
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.CoubProcessingCheckStatus

import kotlin.Result

import kotlinx.coroutines.flow.Flow

import io.reactivex.Observable

/**
 * Most operations come in two forms: a non-suspending one returning Observable, and a suspend one
 * returning Result.
 */
interface CoubRepository {
    fun getCoub(id: Int): Observable<CoubVO>
    /**
     * Overload that looks the coub up by permalink string instead of numeric id.
     */
    fun getCoub(permalink: String): Observable<CoubVO>
    suspend fun getCoubResult(id: Int): Result<CoubVO>
    fun addToBookmarks(id: Int): Observable<SimpleStatus>
    fun removeFromBookmarks(id: Int): Observable<SimpleStatus>
    fun checkCoubProcessing(id: String): Observable<CoubProcessingCheckStatus>
    fun searchTags(query: String): Observable<List<TagVO>>
    fun likeCoub(coub: CoubVO, isLike: Boolean, channelId: Int, actionOrigin: String): Observable<SimpleStatus>
    fun dislikeCoub(coub: CoubVO, isDislike: Boolean, channelId: Int, actionOrigin: String): Observable<SimpleStatus>
    fun recoubCoub(recoubFromId: Int, recoubId: Int, channelId: Int, recoub: Boolean): Observable<SimpleStatus>

    val pinnedCoubId: Flow<Map<Int, @JvmSuppressWildcards Boolean>>

    suspend fun pinCoub(coubId: Int, channelId: Int): Result<Unit>
    suspend fun unpinCoub(coubId: Int, channelId: Int): Result<Unit>

    fun deleteCoub(permalink: String): Observable<SimpleStatus>
    /**
     * Suspend counterpart of deleteCoub; Result<Unit> carries only success or failure, no
     * SimpleStatus body.
     */
    suspend fun deleteCoubWithResult(permalink: String): Result<Unit>
    fun updateCoubInfo(coubSettingsVO: CoubSettingsVO): Observable<CoubVO>
    suspend fun updateCoubInfoResult(coubSettingsVO: CoubSettingsVO): Result<CoubVO>
    /**
     * Callers that omit snapchat get false.
     */
    fun getShareVideoStatus(coubPermalink: String, snapchat: Boolean = false): Observable<ShareVideoStatus>

    fun listenCoubChanges(): Flow<CoubVO>

    fun listenCoubDeleted(): Flow<CoubVO>

    /**
     * Emits CoubStatusVO values, unlike listenCoubChanges and listenCoubDeleted, which emit whole
     * CoubVO objects.
     */
    val coubIdChangesFlow: Flow<CoubStatusVO>

    fun notifyCoubChanged(coubVO: CoubVO)
}
