/*
 * Loads one coub through GetCoubUseCase, by id or by permalink, and publishes the result through
 * coubState. Two collectors started in init watch the repository for changes to, or deletion of,
 * the same coub, matched on the coubId or permalink recorded by the last load call. Changes
 * re-emit the coub with SUCCESS, and deletion emits true on deletedState.
 */
package com.evnelor.android.singleCoub

import androidx.lifecycle.viewModelScope
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.request.GetCoubUseCase
import request.MyChannelChatMemberEntity
import app.base2.BaseViewModel

class SingleCoubViewModel @Inject constructor(
    private val getCoubUseCase: GetCoubUseCase,
    private val coubRepository: CoubRepository
) : BaseViewModel() {

    /**
     * These are the match keys for the repository listeners. Each load method sets only its own
     * key and leaves the other unchanged.
     */
    private var coubId: Int? = null
    private var permalink: String? = null
    val coubState = MyChannelChatMemberEntity<CoubVO>()
    val deletedState = MyChannelChatMemberEntity<Boolean>()

    init {
        viewModelScope.launch {
            coubRepository.listenCoubChanges()
                .collectLatest { coub ->
                    if (coub.id == coubId || coub.permalink == permalink) {
                        coubState.getData().accept(coub)
                        // SUCCESS is re-emitted with each update, so the activity shows the coub
                        // view again.
                        coubState.getState().accept(MyChannelChatMemberEntity.LoadState.SUCCESS)
                    }
                }
        }
        viewModelScope.launch {
            coubRepository.listenCoubDeleted()
                .collectLatest { coub ->
                    if (coub.id == coubId || coub.permalink == permalink) {
                        // The activity finishes when it observes true.
                        deletedState.getData().accept(true)
                    }
                }
        }
    }

    fun loadCoubById(coubId: Int?) {
        this.coubId = coubId
        val loader = getCoubUseCase.setArgument(GetCoubUseCase.Params(id = coubId))
        // The subscription is registered through addDisposable, and the result is routed through
        // resultConsumer for coubState.
        addDisposable(loadWith(loader, resultConsumer(coubState)))
    }

    fun loadCoubByPermalink(permalink: String?) {
        this.permalink = permalink
        val loader = getCoubUseCase.setArgument(GetCoubUseCase.Params(permalink = permalink))
        // Uses the same coubState as loadCoubById, so the activity observes one stream whatever
        // the lookup key.
        addDisposable(loadWith(loader, resultConsumer(coubState)))
    }
}
