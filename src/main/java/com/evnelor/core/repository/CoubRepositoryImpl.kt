/*
 * Wraps the Coub API for actions on a single coub: fetching it, editing it, deleting it, liking,
 * disliking, recouping, bookmarking, pinning, checking processing, share status and tag search.
 * After a successful response it broadcasts the change through in-memory flows so observers can
 * refresh. Most methods return Rx Observables, and the suspend Result variants block on those same
 * calls on Dispatchers.IO inside runCatching. Pin state is a StateFlow map that is updated before
 * the request is sent and restored if the request fails. Bookmark and like actions also adjust
 * counters in the local session through SessionManager.
 */
package com.evnelor.core.repository

import android.annotation.SuppressLint
import com.evnelor.core.model.CoubSettingsVO
import com.evnelor.core.model.CoubStatusVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ShareVideoStatus
import com.evnelor.core.model.TagVO
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.CoubProcessingCheckStatus
import com.evnelor.core.service.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import io.reactivex.Observable

class CoubRepositoryImpl(private val coubApi: CoubApi) : CoubRepository {

    /**
     * Replay 1 with no extra buffer and DROP_OLDEST, so tryEmit never fails and a new collector
     * receives only the latest status. Only the fields passed to notifyCoubChanged are non-null;
     * the rest stay null.
     */
    private val _coubIdChangesFlow =
        MutableSharedFlow<CoubStatusVO>(1, 0, BufferOverflow.DROP_OLDEST)
    override val coubIdChangesFlow: Flow<CoubStatusVO> = _coubIdChangesFlow

    /**
     * Maps coub id to its pinned flag. After pinCoub, exactly one entry is true.
     */
    private val _pinnedCoubId = MutableStateFlow<Map<Int, Boolean>>(mutableMapOf())
    override val pinnedCoubId: Flow<Map<Int, Boolean>>
        get() = _pinnedCoubId

    /**
     * Same replay-1, drop-oldest setup as the status flow, but it carries whole CoubVO objects.
     */
    private val _coubChangesFlow = MutableSharedFlow<CoubVO>(1, 0, BufferOverflow.DROP_OLDEST)
    override fun listenCoubChanges(): Flow<CoubVO> = _coubChangesFlow

    private val _coubDeletedFlow = MutableSharedFlow<CoubVO>(1, 0, BufferOverflow.DROP_OLDEST)
    override fun listenCoubDeleted(): Flow<CoubVO> = _coubDeletedFlow

    /**
     * A deletion is signalled by a new CoubVO with only its permalink set, so observers must match
     * on the permalink.
     */
    private fun notifyCoubDeleted(permalink: String) {
        _coubDeletedFlow.tryEmit(CoubVO().apply { this.permalink = permalink })
    }

    /**
     * Each call emits one CoubStatusVO for coubId. Any arguments left out stay null.
     */
    private fun notifyCoubChanged(
        coubId: Int,
        bookmarked: Boolean? = null,
        liked: Boolean? = null,
        disliked: Boolean? = null,
        recoubed: Boolean? = null,
        channelId: Int? = null
    ) {
        _coubIdChangesFlow.tryEmit(
            CoubStatusVO(
                coubId,
                bookmarked,
                liked,
                disliked,
                recoubed,
                channelId
            )
        )
    }

    override fun addToBookmarks(coubId: Int): Observable<SimpleStatus> {
        // The session is updated on the main thread (it is LiveData), so the schedulers come first.
        return coubApi.addToBookmarks(coubId)
            .compose(AssignSchedulers())
            .doOnNext {
                // Runs only for an ok response. The first branch emits the bookmarked status, and
                // the second increments favouritesCount in the local session.
                if (it.isOk) {
                    notifyCoubChanged(coubId, bookmarked = true)
                    SessionManager.updateLocalSession { user.favouritesCount++ }
                }
            }
    }

    override fun checkCoubProcessing(coubPermalink: String): Observable<CoubProcessingCheckStatus> {
        return coubApi
            .checkCoubProcessing(coubPermalink)
            .compose(AssignSchedulers())
    }

    /**
     * No schedulers are applied here, so the request runs wherever the caller subscribes. The
     * deletion is emitted for every response item without checking its status.
     */
    override fun deleteCoub(permalink: String): Observable<SimpleStatus> {
        return coubApi.deleteCoub(permalink)
            .doOnNext {
                notifyCoubDeleted(permalink)
            }
    }

    /**
     * blockingFirst waits for the first response on the IO dispatcher. A thrown error becomes a
     * failure Result, and no notification is sent in that case.
     */
    @SuppressLint("CheckResult")
    override suspend fun deleteCoubWithResult(permalink: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                coubApi.deleteCoub(permalink)
                    .blockingFirst()
                Unit
            }.onSuccess {
                notifyCoubDeleted(permalink)
            }
        }
    }

    override fun dislikeCoub(
        coub: CoubVO,
        dislike: Boolean,
        channelId: Int,
        source: String
    ): Observable<SimpleStatus> {
        // The API is called with originalCoub.id, but the notification uses coub.id, so observers
        // of the coub that was passed in are updated even when the action targets its original.
        return if (dislike) {
            // The literal "coub" is passed to the API as a fixed argument, and only the set call
            // receives source.
            coubApi.setDislike(coub.originalCoub.id, channelId, source, "coub")
                .doOnNext {
                    if (it.isOk) {
                        notifyCoubChanged(coub.id, disliked = true)
                    }
                }
                .compose(AssignSchedulers())
        } else {
            coubApi.unsetDislike(coub.originalCoub.id, channelId, "coub")
                .doOnNext {
                    if (it.isOk) {
                        notifyCoubChanged(coub.id, disliked = false)
                    }
                }
                .compose(AssignSchedulers())
        }
    }

    /**
     * Public entry point that emits a full coub to listenCoubChanges collectors.
     */
    override fun notifyCoubChanged(coubVO: CoubVO) {
        _coubChangesFlow.tryEmit(coubVO)
    }

    /**
     * Every fetched coub is broadcast to listenCoubChanges collectors as it arrives.
     */
    override fun getCoub(coubId: Int): Observable<CoubVO> {
        return coubApi.getCoub(coubId)
            .compose(AssignSchedulers())
            .doOnNext {
                notifyCoubChanged(it)
            }
    }

    /**
     * Blocks on getCoub on the IO dispatcher. Errors become a failure Result, and a loaded coub is
     * emitted again on success.
     */
    override suspend fun getCoubResult(coubId: Int): Result<CoubVO> {
        return withContext(Dispatchers.IO) {
            runCatching {
                getCoub(coubId).blockingFirst()
            }.onSuccess {
                notifyCoubChanged(it)
            }
        }
    }

    override fun getCoub(permalink: String): Observable<CoubVO> {
        return coubApi.getCoub(permalink)
            .compose(AssignSchedulers())
            .doOnNext {
                notifyCoubChanged(it)
            }
    }

    override fun getShareVideoStatus(
        coubPermalink: String,
        snapchat: Boolean
    ): Observable<ShareVideoStatus> {
        // target is null unless snapchat is true.
        val target = if (snapchat) "snapchat" else null
        return coubApi.getShareVideoStatus(coubPermalink, target)
            .compose(AssignSchedulers())
    }

    override fun likeCoub(
        coub: CoubVO,
        like: Boolean,
        channelId: Int,
        source: String
    ): Observable<SimpleStatus> {
        // On an ok response, the session channel whose id equals channelId has its likesCount
        // adjusted. If no channel matches, the session counters are left unchanged.
        if (like) {
            return coubApi.setLike(coub.originalCoub.id, channelId, source, "coub")
                .compose(AssignSchedulers())
                .doOnNext {
                    if (it.isOk) {
                        notifyCoubChanged(coub.id, liked = true)

                        SessionManager.updateLocalSession {
                            channels.find { it.id == channelId }?.apply {
                                likesCount++
                            }
                        }
                    }
                }
        } else {
            return coubApi.unsetLike(coub.originalCoub.id, channelId, "coub")
                .compose(AssignSchedulers())
                .doOnNext {
                    if (it.isOk) {
                        notifyCoubChanged(coub.id, liked = false)

                        SessionManager.updateLocalSession {
                            channels.find { it.id == channelId }?.apply {
                                likesCount--
                            }
                        }
                    }
                }
        }
    }



    override suspend fun pinCoub(
        coubId: Int,
        channelId: Int
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            // Immutable snapshot that is used for rollback if the request fails.
            val prevData = _pinnedCoubId.value.toMap()
            // Clears every pin and then marks coubId. For example, {5: true, 8: false} with coubId
            // 8 becomes {5: false, 8: true}.
            val changedData = prevData.toMutableMap().apply {
                replaceAll { _, _ -> false }
                put(coubId, true)
            }
            // The loop retries compareAndSet against the value it has just read until the new map
            // is installed. Observers therefore see the pin before the request finishes.
            while (!_pinnedCoubId.compareAndSet(_pinnedCoubId.value, changedData)) {
            }

            // blockingAwait waits for the request to complete. On failure, the flow is set back to
            // prevData and the failure Result is returned.
            runCatching {
                coubApi
                    .pinChannelCoub(coubId, channelId)
                    .blockingAwait()
                Unit
            }.onFailure {
                // restore the previous pin state when the request fails
                while (!_pinnedCoubId.compareAndSet(_pinnedCoubId.value, prevData)) {
                }
            }
        }
    }

    override fun recoubCoub(
        recoubFromId: Int,
        recoubId: Int,
        channelId: Int,
        recoub: Boolean,
    ): Observable<SimpleStatus> {
        return if (recoub) {
            // The API response is replaced with SimpleStatus("ok") before the isOk check that
            // follows.
            coubApi.setRecoubCoub(recoubId, channelId)
                .map { SimpleStatus("ok") }
                .doOnNext {
                    if (it.isOk) {
                        // Status is emitted for recoubFromId, not recoubId, and it carries
                        // channelId.
                        notifyCoubChanged(
                            recoubFromId,
                            recoubed = true,
                            channelId = channelId
                        )
                    }
                }
                .compose(AssignSchedulers())
        } else {
            // In this branch the real API response reaches the isOk check.
            coubApi.unsetRecoubCoub(recoubId, channelId)
                .doOnNext {
                    if (it.isOk) {
                        notifyCoubChanged(
                            recoubFromId,
                            recoubed = false,
                            channelId = channelId
                        )
                    }
                }
                .compose(AssignSchedulers())
        }
    }

    /**
     * Mirrors addToBookmarks: on an ok response it emits bookmarked = false and decrements
     * favouritesCount.
     */
    override fun removeFromBookmarks(coubId: Int): Observable<SimpleStatus> {
        return coubApi.removeFromBookmarks(coubId)
            .compose(AssignSchedulers())
            .doOnNext {
                if (it.isOk) {
                    notifyCoubChanged(coubId, bookmarked = false)
                    SessionManager.updateLocalSession { user.favouritesCount-- }
                }
            }
    }

    override fun searchTags(text: String): Observable<List<TagVO>> {
        return coubApi.searchTags(text)
            .compose(AssignSchedulers())
    }

    override suspend fun unpinCoub(
        coubId: Int,
        channelId: Int
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val prevData = _pinnedCoubId.value.toMap()
            // Sets every entry to false and does not add coubId. For example, {5: true} becomes
            // {5: false}.
            val changedData = prevData.toMutableMap().apply {
                replaceAll { _, _ -> false }
            }
            while (!_pinnedCoubId.compareAndSet(_pinnedCoubId.value, changedData)) {
            }

            // On failure, the previous map is restored and the failure Result is returned.
            runCatching {
                coubApi
                    .unpinChannelCoub(coubId, channelId)
                    .blockingAwait()
                Unit
            }.onFailure {
                // restore the previous pin state when the request fails
                while (!_pinnedCoubId.compareAndSet(_pinnedCoubId.value, prevData)) {
                }
            }
        }
    }

    /**
     * Sends every CoubSettingsVO field to the API without applying schedulers, then broadcasts the
     * returned coub.
     */
    override fun updateCoubInfo(coubData: CoubSettingsVO): Observable<CoubVO> {
        return coubApi.updateCoubInfo(
                coubData.permalink,
                coubData.channelId,
                coubData.title,
                coubData.tags,
                coubData.visibilityType,
                coubData.categories,
                coubData.ageRestricted,
                coubData.publishedAt,
                coubData.published
            )
            .doOnNext {
                notifyCoubChanged(it)
            }
    }

    /**
     * Blocks on updateCoubInfo on the IO dispatcher. Errors become a failure Result, and the
     * updated coub is emitted again on success.
     */
    override suspend fun updateCoubInfoResult(coubData: CoubSettingsVO): Result<CoubVO> {
        return withContext(Dispatchers.IO) {
            runCatching {
                updateCoubInfo(coubData).blockingFirst()
            }.onSuccess {
                notifyCoubChanged(it)
            }
        }
    }
}
