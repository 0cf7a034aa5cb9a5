/*
 * Subscribes the user to a community and copies the outcome into the local community cache.
 * subscribe3 builds the repository call and attaches two callbacks from
 * createSubscriptionCallback. The cached flag is set to true for each emitted status and to false
 * on error.
 */
package app.request

import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.storage.CommunitiesDatabase
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SubscribeCommunityUseCase(
    private val repository: CommunityRepository,
    private val database: CommunitiesDatabase,
) : AsyncRequest() {

    class SubscribeParams(
        val communityId: Int,
    )

    override fun createSource(argument: Any?): Observable<*> {
        return subscribe3(argument as SubscribeParams?)
    }

    open fun subscribe3(params: SubscribeParams?): Observable<SimpleStatus> {
        requireNotNull(params)
        val communityId = params.communityId
        // doOnError only observes the error: after the cache write the error still reaches the
        // subscriber.
        return repository.subscribeToCommunity(communityId)
            .doOnNext(createSubscriptionCallback(communityId, true))
            .doOnError(createSubscriptionCallback(communityId, false))
    }

    /**
     * Writes the given flag to the cached community.
     */
    fun createSubscriptionCallback(communityId: Int, subscribed: Boolean): Consumer<Any?> {
        // The consumer ignores its input, so one type can serve as both the success and the error
        // handler.
        return Consumer {
            database.communityDao.updateSubscribed(communityId, subscribed)
        }
    }

}
