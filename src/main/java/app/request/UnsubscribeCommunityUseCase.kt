package app.request

import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.storage.CommunitiesDatabase
import sm.n_2
import ym.g_2

class UnsubscribeCommunityUseCase(
    private val repository: CommunityRepository,
    private val database: CommunitiesDatabase,
) : AsyncRequest() {

    class UnsubscribeParams(
        val communityId: Int,
    )

    override fun createSource(argument: Any?): n_2<*> {
        return unsubscribe(argument as UnsubscribeParams?)
    }

    /**
     * On success the cached row is marked unsubscribed; on error it is set back to subscribed,
     * mirroring SubscribeCommunityUseCase.
     */
    open fun unsubscribe(params: UnsubscribeParams?): n_2<SimpleStatus> {
        requireNotNull(params)
        val communityId = params.communityId
        return repository.unsubscribeFromCommunity(communityId)
            .doOnNext(
                createUnsubscribeCallback(communityId, isSubscribed = false)
            ).doOnError(
                createUnsubscribeCallback(communityId, isSubscribed = true)
            )
    }

    /**
     * Copies the stored community with the given flag and syncState 1, then inserts the copy back.
     */
    private fun createUnsubscribeCallback(communityId: Int, isSubscribed: Boolean): g_2<Any?> {
        return g_2 {
            database.communityDao.run {
                insert(getCommunity(communityId).copy(isSubscribed = isSubscribed, syncState = 1))
            }
        }
    }

}
