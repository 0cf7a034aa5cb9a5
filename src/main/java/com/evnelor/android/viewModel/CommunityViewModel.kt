package com.evnelor.android.viewModel

import androidx.lifecycle.LiveData
import base.BaseViewModel
import request.MyChannelChatMemberEntity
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

    private val dao: CommunityDao get() = database.communityDao

    fun getCommunityLiveData(id: Int): LiveData<CommunityEntity> {
        return dao.observeCommunity(id)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines launched from this view model, so a pending count update does not run
        // after it is cleared.
        coroutineContext.cancel()
    }

    /**
     * Subscribe and unsubscribe results are kept in separate states so neither overwrites the
     * other.
     */
    val subscribeState = MyChannelChatMemberEntity()
    val unsubscribeState = MyChannelChatMemberEntity()

    /**
     * A null id does nothing; a failed read or update leaves the stored count unchanged.
     */
    fun incrementCommunityCount(communityId: Int?) {
        communityId?.let {
            launch(ioContext) {
                try {
                    val community = dao.findCommunity(it)
                    // Stores the read count plus one, so a count of 4 becomes 5.
                    dao.updateCommunityCount(it, community.count + 1)
                } catch (_: Exception) {
                    // A community that cannot be read is left unchanged
                }
            }
        }
    }

    fun subscribe(communityId: Int) {
        addDisposable(
            subscribeToCommunityUseCase.setArgument(
                SubscribeCommunityUseCase.SubscribeParams(
                    communityId.toInt()
                )
            )
                .load(resultConsumer(subscribeState))
        )
    }

    fun unsubscribe(communityId: Int) {
        addDisposable(
            unsubscribeFromCommunityUseCase.setArgument(
                UnsubscribeCommunityUseCase.UnsubscribeParams(
                    communityId.toInt()
                )
            )
                .load(resultConsumer(unsubscribeState))
        )
    }
}
