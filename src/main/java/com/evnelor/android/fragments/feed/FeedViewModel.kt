/*
 * Turns repository flows into feed state and UI events for the feed screen. Four collectors start
 * in init on viewModelScope, each inside its own supervisorScope under the shared
 * exceptionHandler. Changed coubs become UiResult.Success events, deleted coubs become
 * UiResult.Value events, and status changes are appended to coubsChanges unless isBusy is set.
 * Each new pin map becomes a FeedPinChanged event. resetState empties coubsChanges, and
 * applyPinnedState checks one coub against the latest pin map.
 */
package com.evnelor.android.fragments.feed

import androidx.lifecycle.viewModelScope
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.feed2.FeedState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.fragment.flow.UiResult

class FeedViewModel(private val coubRepository: CoubRepository) : BaseViewModel<FeedState, UiEvent>() {

    // While set, coub status changes are not added to the state
    var isBusy = false

    init {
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
                // isBusy is read as each status arrives, and statuses that arrive while it is true
                // are dropped rather than kept for later.
                coubRepository.coubIdChangesFlow.collectLatest { coubStatus ->
                    if (!isBusy) {
                        sendState { copy(coubsChanges = coubsChanges + coubStatus) }
                    }
                }
            }
        }
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                coubRepository.pinnedCoubId.collectLatest { map ->
                    sendEvent(FeedEvent2.FeedPinChanged(map))
                }
            }
        }
    }

    override fun createInitialState() = FeedState()

    private class CoubChangedCollector(private val viewModel: FeedViewModel) : FlowCollector<CoubVO> {

        override suspend fun emit(value: CoubVO) {
            viewModel.sendEvent(UiResult.Success(value))
        }
    }

    private class CoubDeletedCollector(private val viewModel: FeedViewModel) : FlowCollector<CoubVO> {

        override suspend fun emit(value: CoubVO) {
            viewModel.sendEvent(UiResult.Value(value))
        }
    }

    /**
     * Checks one listed coub against the pins the repository knows of; a coub whose pin differs
     * gets the current pins as a FeedPinChanged event.
     */
    fun applyPinnedState(coub: CoubVO, index: Int) {
        viewModelScope.launch(exceptionHandler) {
            val pins = coubRepository.pinnedCoubId.first()
            // A coub missing from the pin map sends nothing. A null coub.pinned counts as
            // unpinned, so a map value of false for that coub sends no event.
            val pinned = pins[coub.id] ?: return@launch
            if (pinned != (coub.pinned == true)) {
                sendEvent(FeedEvent2.FeedPinChanged(pins))
            }
        }
    }

    fun resetState() {
        sendState {
            // The status collector only ever appends, so the list keeps growing until this clears
            // it.
            copy(coubsChanges = emptyList())
        }
    }
}
