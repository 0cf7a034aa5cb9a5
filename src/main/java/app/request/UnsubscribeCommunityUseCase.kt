/*
 * Unsubscribes the user from a community and copies the result into the local cache. unsubscribe
 * attaches two consumers built by createUnsubscribeCallback. A successful emission sets the cached
 * flag to false, and an error sets it to true, since the user is still subscribed.
 */
package app.request

import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.storage.CommunitiesDatabase
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class UnsubscribeCommunityUseCase(
    private val repository: CommunityRepository,
    private val database: CommunitiesDatabase,
) : AsyncRequest() {

    class UnsubscribeParams(
        val communityId: Int,
    )

    override fun createSource(argument: Any?): Observable<*> {
        return unsubscribe(argument as UnsubscribeParams?)
    }

    open fun unsubscribe(params: UnsubscribeParams?): Observable<SimpleStatus> {
        requireNotNull(params)
        val communityId = params.communityId
        // The DAO writes run on whatever thread the repository emits on, and the error still goes
        // on to the subscriber.
        return repository.unsubscribeFromCommunity(communityId)
            .doOnNext(
                createUnsubscribeCallback(communityId, isSubscribed = false)
            ).doOnError(
                createUnsubscribeCallback(communityId, isSubscribed = true)
            )
    }

    /**
     * Writes the given flag to the stored community.
     */
    private fun createUnsubscribeCallback(communityId: Int, isSubscribed: Boolean): Consumer<Any?> {
        // The emitted value or error is ignored; only the flag fixed at creation is written.
        return Consumer {
            database.communityDao.updateSubscribed(communityId, isSubscribed)
        }
    }

}
