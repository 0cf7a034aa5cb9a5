/*
 * Exposes one community row from the database as LiveData, raises its rating in a background
 * coroutine, and runs the subscribe and unsubscribe use cases. Each of those two calls reports its
 * outcome to its own RequestStateHolder, which the UI can observe.
 */
package com.evnelor.android.viewModel

import androidx.lifecycle.LiveData
import app.base2.BaseViewModel
import request.RequestStateHolder
import app.request.SubscribeCommunityUseCase
import app.request.UnsubscribeCommunityUseCase
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.storage.CommunitiesDatabase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import storage.CommunityDao
import storage.CommunityEntity

class CommunityViewModel(
    private val database: CommunitiesDatabase,
    private val subscribeToCommunityUseCase: SubscribeCommunityUseCase,
    private val unsubscribeFromCommunityUseCase: UnsubscribeCommunityUseCase
) : BaseViewModel(), CoroutineContextProvider {

    /**
     * The DAO is fetched from the database on every access rather than stored in a field.
     */
    private val dao: CommunityDao get() = database.communityDao

    fun getCommunityLiveData(id: Int): LiveData<CommunityEntity> {
        return dao.getLiveById(id)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the coroutine context also stops any rating update from
        // incrementCommunityCount that is still running.
        coroutineContext.cancel()
    }

    val subscribeState = RequestStateHolder()
    val unsubscribeState = RequestStateHolder()

    /**
     * A null id does nothing. Otherwise the row is read on ioContext and its rating is written
     * back plus one, so a rating of 4 becomes 5. A missing row makes checkNotNull throw, and the
     * catch below swallows that.
     */
    fun incrementCommunityCount(communityId: Int?) {
        communityId?.let {
            launch(ioContext) {
                try {
                    val community = checkNotNull(dao.getById(it))
                    dao.updateRating(it, community.rating + 1)
                } catch (_: Exception) {
                    // A community that cannot be read is left unchanged
                }
            }
        }
    }

    /**
     * The id is set as the use case's argument before loadWith runs it. The result goes to
     * subscribeState, and the returned handle is registered through addDisposable.
     */
    fun subscribe(communityId: Int) {
        addDisposable(
            loadWith(
                subscribeToCommunityUseCase.setArgument(
                    SubscribeCommunityUseCase.SubscribeParams(
                        communityId.toInt()
                    )
                ),
                resultConsumer(subscribeState)
            )
        )
    }

    /**
     * Mirrors subscribe, but reports its result to unsubscribeState.
     */
    fun unsubscribe(communityId: Int) {
        addDisposable(
            loadWith(
                unsubscribeFromCommunityUseCase.setArgument(
                    UnsubscribeCommunityUseCase.UnsubscribeParams(
                        communityId.toInt()
                    )
                ),
                resultConsumer(unsubscribeState)
            )
        )
    }
}
