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

import sm.n_2

/**
 * Most operations come in two forms: a non-suspending one returning n_2, and a suspend one
 * returning Result.
 */
interface CoubRepository {
    fun getCoub(id: Int): n_2<CoubVO>
    fun getCoub(permalink: String): n_2<CoubVO>
    suspend fun getCoubResult(id: Int): Result<CoubVO>
    fun addToBookmarks(id: Int): n_2<SimpleStatus>
    fun removeFromBookmarks(id: Int): n_2<SimpleStatus>
    fun checkCoubProcessing(id: String): n_2<CoubProcessingCheckStatus>
    fun searchTags(query: String): n_2<List<TagVO>>
    fun likeCoub(coub: CoubVO, isLike: Boolean, flavor: Int, actionOrigin: String): n_2<SimpleStatus>
    fun dislikeCoub(coub: CoubVO, isDislike: Boolean, flavor: Int, actionOrigin: String): n_2<SimpleStatus>
    /**
     * Unlike the other calls, the emitted status may be null.
     */
    fun recoubCoub(coubId: Int, currentChannelId: Int, recoubersCount: Int, isLike: Boolean): n_2<SimpleStatus?>

    fun getPinnedCoubId(): Flow<Map<Int, @JvmSuppressWildcards Boolean>>

    suspend fun pinCoub(coubId: Int, channelId: Int): Result<Unit>
    suspend fun unpinCoub(coubId: Int, channelId: Int): Result<Unit>

    fun deleteCoub(coubId: String): n_2<SimpleStatus>
    suspend fun deleteCoubWithResult(coubId: String): Result<Unit>
    fun updateCoubInfo(coubSettingsVO: CoubSettingsVO): n_2<CoubVO>
    suspend fun updateCoubInfoResult(coubSettingsVO: CoubSettingsVO): Result<CoubVO>
    /**
     * Callers that omit isEditRequest get false.
     */
    fun getShareVideoStatus(coubId: String, isEditRequest: Boolean = false): n_2<ShareVideoStatus>

    fun listenCoubChanges(): Flow<CoubVO>

    fun listenCoubDeleted(): Flow<CoubVO>

    fun getCoubIdChangesFlow(): Flow<CoubStatusVO>

    fun notifyCoubChanged(coubVO: CoubVO)
}
