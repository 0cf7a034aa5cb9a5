/*
 * Serves community data from two sources. Remote lists and subscription changes come through
 * CommunityService as Observables. The locally stored list is read from CommunitiesDatabase on the
 * IO dispatcher and returned as a Result.
 */
package com.evnelor.core.repository

import app.community.Community
import app.editor.api.CommunityService
import com.evnelor.core.responses.CommunityResponse
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.storage.CommunitiesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Observable

class CommunityRepositoryImpl(
    private val communitiesApi: CommunityService,
    private val communitiesDatabase: CommunitiesDatabase,
) : CommunityRepository {

    /**
     * Only the data payload of the response is emitted.
     */
    override fun getCommunities(): Observable<List<CommunityResponse>> =
        communitiesApi.getCommunities()
            .map { it.data }

    override suspend fun getLocalCommunities(): Result<List<Community>> =
        withContext(Dispatchers.IO) {
            // runCatching turns any database or mapping exception into a failed Result instead of
            // throwing to the caller.
            runCatching {
                communitiesDatabase.communityDao.getAll().map {
                    // tag is filled from smallImageUrl and followers from subscriptionsCount.
                    Community(
                        id = it.id,
                        title = it.title,
                        tag = it.smallImageUrl,
                        subtitle = it.subTitle,
                        description = it.description,
                        followers = it.subscriptionsCount
                    )
                }
            }
        }

    /**
     * The API Observable is returned as is, with no scheduler or mapping applied here.
     */
    override fun subscribeToCommunity(id: Int): Observable<SimpleStatus> {
        return communitiesApi.subscribeToCommunity(id)
    }

    override fun unsubscribeFromCommunity(id: Int): Observable<SimpleStatus> {
        return communitiesApi.unsubscribeFromCommunity(id)
    }
}
