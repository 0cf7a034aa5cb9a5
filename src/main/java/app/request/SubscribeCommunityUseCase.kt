package app.request

import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.storage.CommunitiesDatabase
import sm.n_2
import ym.g_2

class SubscribeCommunityUseCase(
    private val repository: CommunityRepository,
    private val database: CommunitiesDatabase,
) : AsyncRequest() {

    class SubscribeParams(
        val communityId: Int,
    )

    override fun createSource(argument: Any?): n_2<*> {
        return subscribe3(argument as SubscribeParams?)
    }

    /**
     * The cached row is marked subscribed on success and set to unsubscribed on error, so the
     * cache follows the server result.
     */
    open fun subscribe3(params: SubscribeParams?): n_2<SimpleStatus> {
        requireNotNull(params)
        val communityId = params.communityId
        return repository.subscribeToCommunity(communityId)
            .doOnNext(createSubscriptionCallback(communityId, true))
            .doOnError(createSubscriptionCallback(communityId, false))
    }

    /**
     * Overwrites the cached community with the given flag and syncState set to 1.
     */
    fun createSubscriptionCallback(communityId: Int, subscribed: Boolean): g_2<Any?> {
        return g_2 {
            database.communityDao.run {
                val community = getCommunity(communityId)
                insert(community.copy(isSubscribed = subscribed, syncState = 1))
            }
        }
    }

}
