/*
 * Declares access to communities: the remote list and subscribing or unsubscribing by id emit
 * through RxJava Observables, while the locally held communities load by suspending and return a
 * Result.
 */
package com.evnelor.core.repository

import com.evnelor.core.responses.CommunityResponse
import com.evnelor.core.responses.SimpleStatus
import app.community.Community
import io.reactivex.Observable

interface CommunityRepository {

    fun getCommunities(): Observable<List<CommunityResponse>>

    suspend fun getLocalCommunities(): Result<List<Community>>

    fun subscribeToCommunity(communityId: Int): Observable<SimpleStatus>

    fun unsubscribeFromCommunity(communityId: Int): Observable<SimpleStatus>
}
