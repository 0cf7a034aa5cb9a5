/*
 * Drives a channel-picker screen whose behaviour depends on an action read from saved state. The
 * session's channels are turned into rows, with the current channel first and each row pre-checked
 * by that action's rule. Taps update two id sets: selectedIds and unselectedIds. In multi-select
 * mode they also set the button label and whether the button is enabled, by comparing against the
 * selection captured when the initial state was built. On done, the sets are reduced to real
 * changes. These are either reported through MelvoNiaEvent, or first applied through repository
 * calls run in parallel, keeping only the ids that succeeded before reporting and dismissing.
 */
package com.evnelor.core.presentation.melvonia

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.UrlProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.Collections
import melvonia.MelvoNiaState
import melvonia.SelectableChannelItem
import melvonia.MelvoNiaEvent

class MelvoNiaViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionManager: SessionManager,
    private val coubRepository: CoubRepository,
    private val channelsRepository: ChannelsRepository
) : BaseViewModel<MelvoNiaState, UiEvent>() {

    /**
     * A missing action under this key throws IllegalStateException while the ViewModel is
     * constructed.
     */
    private val action: MelvoNiaAction =
        savedStateHandle["select_action_key"] ?: error("required")
    /**
     * Single-select mode applies only to ChooseSingle, and it also enables the button from the
     * first state.
     */
    private val isSingleSelect: Boolean =
        action is MelvoNiaAction.ChooseSingle

    /**
     * Snapshot of the rows checked when the initial state was built, used as the baseline for
     * labels, the enabled flag and the final diff.
     */
    private val initialSelectedIds: HashSet<Int> = HashSet()
    /**
     * Ids checked now; after onDone it holds only newly added ids.
     */
    private val selectedIds: HashSet<Int> = HashSet()
    /**
     * Ids the user unchecked; in multi-select mode it is kept disjoint from selectedIds.
     */
    private val unselectedIds: HashSet<Int> = HashSet()

    /**
     * Seeds both the baseline and the current selection from the same items, so the two start
     * equal and the first comparison reports no change.
     */
    override fun createInitialState(): MelvoNiaState {
        val items = buildItems()
        val initChecked = items.filter { it.isChecked }.map { it.channelId }.toSet()
        initialSelectedIds.addAll(initChecked)
        selectedIds.addAll(initChecked)
        return MelvoNiaState(
            items, action.addLabelRes, buttonEnabled = isSingleSelect
        )
    }

    /**
     * In single-select mode, tapping any row checks it and unchecks every other row whatever
     * isChecked says; the index is counted within the list filtered to SelectableChannelItem.
     */
    fun onItemChecked(position: Int, isChecked: Boolean) {
        if (isSingleSelect) {
            val items = state.items
                .filterIsInstance<SelectableChannelItem>()
                .mapIndexed { index, item ->
                    if (index == position) {
                        // Clearing before adding keeps exactly one id selected.
                        selectedIds.clear()
                        selectedIds.add(item.channelId)
                        item.copy(isChecked = true)
                    } else {
                        item.copy(isChecked = false)
                    }
                }
            updateState { it.copy(items = items) }
        } else {
            // An out-of-range position or a non-selectable row returns without changing state or
            // sets.
            val item = state.items.getOrNull(position) as? SelectableChannelItem ?: return
            val newItem = item.copy(isChecked = isChecked)
            // Each id is moved from one set to the other, so it is never in both.
            if (isChecked) {
                selectedIds.add(newItem.channelId)
                unselectedIds.remove(newItem.channelId)
            } else {
                unselectedIds.add(newItem.channelId)
                selectedIds.remove(newItem.channelId)
            }

            updateState {
                // For example, initial {} to {5} gives the add label, {3} to {} gives remove, {3}
                // to {5} gives move, and {3} to {3} falls through to add.
                val buttonText = when {
                    initialSelectedIds.isEmpty() && selectedIds.isNotEmpty() -> action.addLabelRes
                    initialSelectedIds.isNotEmpty() && selectedIds.isEmpty() -> action.removeLabelRes
                    initialSelectedIds != selectedIds -> action.moveLabelRes
                    else -> action.addLabelRes
                }
                // This is true exactly when the current selection differs from the baseline; the
                // empty and non-empty cases are already covered by the inequality. For example,
                // {3} to {3} leaves the button disabled.
                val enabled = initialSelectedIds.isEmpty() && selectedIds.isNotEmpty() ||
                        initialSelectedIds.isNotEmpty() && selectedIds.isEmpty() ||
                        initialSelectedIds != selectedIds
                it.copy(
                    items = it.items.mapIndexed { index, old -> if (index == position) newItem else old },
                    buttonText = buttonText,
                    buttonEnabled = enabled
                )
            }
        }
    }

    fun onDone() {
        // Keep only the changes made relative to the initial selection
        selectedIds.removeIf { it in initialSelectedIds }
        // For example, with initial {1,2}, selected {2,3} and unselected {1}, this leaves selected
        // {3} and unselected {1}; an id checked and then unchecked that was not in the baseline is
        // dropped.
        unselectedIds.removeIf { it !in initialSelectedIds }

        // When isSelected is true, the changes are applied here before dismissing. Otherwise they
        // are only reported through MelvoNiaEvent.
        if (action.isSelected) {
            runSelectedAction()
        } else {
            sendEvent(MelvoNiaEvent(
                selectedIds.toList(), unselectedIds.toList())
            )
            sendEvent(UiMessage.Dismissed)
        }
    }

    /**
     * Picks an add and a remove call for the action, runs one per changed id, then reports only
     * the changes that succeeded; RepostStory and ChooseSingle return before any progress update,
     * event or dismissal.
     */
    private fun runSelectedAction() {
        val addAction: suspend (channelId: Int) -> Unit
        val removeAction: suspend (channelId: Int) -> Unit

        when (action) {
            is MelvoNiaAction.Follow -> {
                // blockingFirst waits on the IO thread for the first emission of the Rx stream and
                // rethrows its error, which the per-id try block then catches.
                addAction = {
                    channelsRepository.followChannel(
                        action.channelId,
                        it,
                        true
                    ).blockingFirst()
                }
                removeAction = {
                    channelsRepository.followChannel(
                        action.channelId,
                        it,
                        false
                    ).blockingFirst()
                }
            }
            is MelvoNiaAction.Recoub -> {
                addAction = {
                    coubRepository.recoubCoub(
                        action.coubId,
                        action.originalCoubId,
                        it,
                        true
                    ).blockingFirst()
                }
                removeAction = {
                    coubRepository.recoubCoub(
                        action.coubId,
                        action.originalCoubId,
                        it,
                        false
                    ).blockingFirst()
                }
            }
            is MelvoNiaAction.SetCover -> {
                // The background is set from a coub view URL built from UrlProvider.COUB_VIEW plus
                // the action's permalink.
                addAction = {
                    channelsRepository.setChannelBackgroundCoub(
                        it,
                        UrlProvider.COUB_VIEW + action.permalink,
                        0
                    ).blockingFirst()
                }
                removeAction = {
                    channelsRepository.deleteChannelBackground(it)
                        .blockingFirst()
                }
            }
            is MelvoNiaAction.RepostStory,
            is MelvoNiaAction.ChooseSingle -> return
        }

        // Progress is shown before any job starts and cleared only after every job has been
        // joined.
        updateState { it.copy(isProgress = true) }
        // Synchronized, because failed ids are added from parallel IO threads.
        val failedSelected: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf<Int>())
        val failedUnselected: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf<Int>())
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                val addingJobs = selectedIds.map {
                    // Each id gets its own job, and the try block catches every error inside it,
                    // so one failing id does not stop the others; the jobs are collected so they
                    // can all be joined.
                    viewModelScope.launch(exceptionHandler) {
                        supervisorScope {
                            withContext(Dispatchers.IO) {
                                try {
                                    addAction(it)
                                } catch (error: Throwable) {
                                    sendEvent(UiMessage.ErrorMessage(error))
                                    failedSelected.add(it)
                                }
                            }
                        }
                    }
                }
                val removingJobs = unselectedIds.map {
                    viewModelScope.launch(exceptionHandler) {
                        supervisorScope {
                            withContext(Dispatchers.IO) {
                                try {
                                    removeAction(it)
                                } catch (error: Throwable) {
                                    sendEvent(UiMessage.ErrorMessage(error))
                                    failedUnselected.add(it)
                                }
                            }
                        }
                    }
                }
                (addingJobs + removingJobs).forEach { it.join() }
                // For example, if selected is {3,4} and adding 4 fails, the event carries [3], and
                // an error message was already sent for 4.
                selectedIds.removeAll(failedSelected)
                unselectedIds.removeAll(failedUnselected)
                updateState { it.copy(isProgress = false) }
                sendEvent(MelvoNiaEvent(selectedIds.toMutableList(), unselectedIds.toMutableList()))
                sendEvent(UiMessage.Dismissed)
            }
        }
    }

    /**
     * Returns an empty list when there is no last session or no current channel; it reads the
     * static SessionManager.lastSession rather than the injected instance.
     */
    private fun buildItems(): List<SelectableChannelItem> {
        val session = SessionManager.lastSession ?: return emptyList()
        val currentChannel = session.currentChannel ?: return emptyList()
        val channels = session.channels.toMutableList()
        val currentIndex = channels.indexOfFirst { it.id == currentChannel.id }
        // If the current channel is not in session.channels, nothing is removed and it appears
        // only as the first row.
        if (currentIndex != -1) {
            channels.removeAt(currentIndex)
        }

        // The current channel always comes first, followed by the other channels in session order.
        val currentItem = createItem(session, currentChannel)
        val items = channels.map { createItem(session, it) }

        return listOf(currentItem) + items
    }

    /**
     * When isChecked is given it overrides the action's rule; buildItems never passes it.
     */
    private fun createItem(
        session: SessionVO,
        channel: ChannelVO,
        isChecked: Boolean? = null
    ): SelectableChannelItem {
        // The initial check comes from the action: a channel id match, the channel's background
        // coub id, a follow lookup in the session, or membership in the action's id set.
        val initChecked = isChecked ?: when (action) {
            is MelvoNiaAction.ChooseSingle ->
                channel.id == action.channelId
            is MelvoNiaAction.SetCover ->
                channel.bgCoub?.id == action.channelId
            is MelvoNiaAction.Follow ->
                session.amIFollow(channel, action.channelId)
            is MelvoNiaAction.Recoub ->
                channel.id in action.channelIds
            is MelvoNiaAction.RepostStory ->
                channel.id in action.repostedChannelIds
        }

        // For Recoub, only the row whose id equals originalChannelId is disabled. All other rows, and every
        // row for other actions, stay enabled.
        val enabled = when (action) {
            is MelvoNiaAction.Recoub ->
                action.originalChannelId == null || action.originalChannelId != channel.id
            else ->
                true
        }

        // isSingleSelect is passed to every row, so all rows in one screen share the same
        // selection mode.
        return SelectableChannelItem(
            channel.id,
            channel.title,
            channel.avatarVersions,
            isSingleSelect,
            initChecked,
            enabled
        )
    }
}
