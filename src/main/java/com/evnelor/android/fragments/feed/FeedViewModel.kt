package com.evnelor.android.fragments.feed

import androidx.lifecycle.viewModelScope
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.feed2.FeedState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiResult

class FeedViewModel(private val coubRepository: CoubRepository) : BaseViewModel<FeedState>() {

    // While set, coub status changes are not added to the state
    var isBusy = false

    init {
        // Each flow is collected in its own coroutine, since collect suspends until the flow ends
        // and one shared coroutine would only reach the first.
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                coubRepository.listenCoubChanges().collect(CoubChangedCollector(this@FeedViewModel))
            }
        }
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                coubRepository.listenCoubDeleted().collect(CoubDeletedCollector(this@FeedViewModel))
            }
        }
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                coubRepository.coubIdChangesFlow.collectLatest { coubStatus ->
                    if (!isBusy) {
                        // The list only grows here; resetState is the only place it is emptied.
                        sendState { copy(coubStatusListUpdates = coubStatusListUpdates + coubStatus) }
                    }
                }
            }
        }
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // collectLatest cancels a still-running sendEvent when a newer map arrives.
                coubRepository.pinnedCoubId.collectLatest { map ->
                    sendEvent(FeedEvent2.FeedPinChanged(map))
                }
            }
        }
    }

    override fun createInitialState() = FeedState()

    /**
     * Forwards each changed coub as a one-off event rather than as state.
     */
    private class CoubChangedCollector(private val viewModel: FeedViewModel) : FlowCollector<CoubVO> {

        override suspend fun emit(value: CoubVO) {
            viewModel.sendEvent(UiResult.CoubChangedResult(value))
        }
    }

    private class CoubDeletedCollector(private val viewModel: FeedViewModel) : FlowCollector<CoubVO> {

        override suspend fun emit(value: CoubVO) {
            viewModel.sendEvent(UiResult.CoubDeletedResult(value))
        }
    }

    fun resetState() {
        sendState {
            copy(coubStatusListUpdates = emptyList())
        }
    }
}
