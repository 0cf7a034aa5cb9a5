/*
 * Loads the user's drafts and scheduled items in parallel and turns them into one flat list with
 * section headers and spacers, which it publishes as screen state. Both lists are kept in memory
 * as mutable lists, so a deletion removes one entry locally and rebuilds the flat list without
 * fetching again. At most one selection exists at a time, a draft or a scheduled item, because
 * each select method clears the other. The delete, show and edit actions act on whichever one is
 * selected, and they do nothing when nothing is selected.
 */
package com.evnelor.android.editor.presentation.upload.draft

import androidx.lifecycle.viewModelScope
import com.evnelor.android.editor.data.repository.MediaSourceRepository
import com.evnelor.core.entities.Draft
import com.evnelor.core.repository.CoubRepository
import app.draft2.DraftRepository
import app.drafts.DraftItem
import app.drafts.ScheduledItem
import app.fragment.flow.BaseViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.lists.model2.ListItem
import app.lists.model2.SpacedItem
import app.lists.model2.TextItem
import app.resources2.StringResources
import app.ui.toLocalDateTime
import app.upload2.UploadPrivoRioState

class UploadPrivoRioViewModel(
    private val draftUseCase: DraftRepository,
    private val mediaSourceRepository: MediaSourceRepository,
    private val coubRepository: CoubRepository,
) : BaseViewModel<UploadPrivoRioState, UploadDraftEvent>() {

    /**
     * Kept so that each new load cancels the one before it, which stops an older, slower fetch
     * from overwriting newer lists.
     */
    private var loadJob: Job? = null

    /**
     * Selection state: selectDraft and selectScheduled each set one of these and null the other,
     * and deleteSelected relies on that.
     */
    private var draft: Draft? = null
    private var scheduledItem: ScheduledItem? = null

    /**
     * Null when the fetch failed or returned nothing, because of ifEmpty { null }; the section is
     * then left out and deletions return early.
     */
    private var scheduledItems: MutableList<ScheduledItem>? = null
    private var draftItems: MutableList<DraftItem>? = null

    init {
        loadLists(true)
    }

    /**
     * With showProgress true the full progress indicator is shown, and with false the
     * swipe-to-refresh indicator is shown; init passes true.
     */
    fun loadLists(showProgress: Boolean) {
        loadJob?.cancel()

        loadJob = viewModelScope.launch(exceptionHandler) {
            // Children of supervisorScope fail on their own, so an exception in one async does not
            // cancel the other, though await still rethrows it.
            supervisorScope {
                sendState {
                    copy(
                        inProgress = showProgress,
                        isSwipeToRefresh = !showProgress,
                    )
                }

                val draftsAsync = async {
                    // mapCatching turns an exception thrown while mapping into a failure Result,
                    // so it is posted as an error below instead of being thrown.
                    draftUseCase.getDrafts().mapCatching { drafts ->
                        drafts.map {
                            DraftItem(
                                previewUrl = it.uri,
                                durationSeconds = it.startMs,
                                lastModifiedDate = Date(it.lastModified),
                                draft = it,
                            )
                        }
                    }
                }
                val scheduledAsync = async {
                    mediaSourceRepository.getScheduledList().mapCatching { scheduled ->
                        scheduled.map {
                            ScheduledItem(
                                itemId = it.id,
                                imageUrl = it.imageUrl,
                                titleText = it.title,
                                time = it.publishedAt?.toLocalDateTime(),
                                permalink = it.permalink
                            )
                        }
                    }
                }

                // Each source reports its own error; if one fails, its list stays null while the
                // other list is still shown.
                val scheduledResult = scheduledAsync.await()
                scheduledResult.onFailure { postError(it) }
                scheduledItems =
                    scheduledResult.getOrNull()?.ifEmpty { null }?.toMutableList()

                val draftsResult = draftsAsync.await()
                draftsResult.onFailure { postError(it) }
                draftItems =
                    draftsResult.getOrNull()?.ifEmpty { null }?.toMutableList()

                // Skips publishing when this job was cancelled by a newer loadLists call.
                if (isActive) {
                    reloadListsSuspend()
                }
            }
        }
    }

    /**
     * When nothing is selected this falls through to deleteScheduled, which then does nothing.
     */
    fun deleteSelected() {
        if (draft != null) {
            deleteDraft()
        } else {
            deleteScheduled()
        }
    }

    /**
     * On success the draft is removed from the local list only; the lists are not fetched again.
     */
    fun deleteDraft() {
        (draft?.id)?.let { id ->
            viewModelScope.launch(exceptionHandler) {
                supervisorScope {
                    draftUseCase.deleteDraft(id).run {
                        onFailure { postError(it) }
                        if (isSuccess) {
                            deleteSelectedDraft()
                        }
                    }
                }
            }
        }
    }

    /**
     * The last sendState clears progress on failure too; on success reloadListsSuspend has already
     * cleared it.
     */
    fun deleteScheduled() {
        scheduledItem?.let { item ->
            viewModelScope.launch(exceptionHandler) {
                supervisorScope {
                    sendState {
                        copy(inProgress = true)
                    }
                    coubRepository.deleteCoubWithResult(item.permalink).run {
                        onFailure { postError(it) }
                        if (isSuccess) {
                            deleteSelectedScheduled()
                        }
                    }
                    sendState {
                        copy(inProgress = false)
                    }
                }
            }
        }
    }

    /**
     * Selecting a draft passes false as the second flag, and selecting a scheduled item passes
     * true.
     */
    fun selectDraft(draft: Draft) {
        this.draft = draft
        scheduledItem = null
        sendEvent(
            UploadDraftEvent.ShowDraftActions(
                true,
                false
            )
        )
    }

    /**
     * Because of the selection rule, at most one of these two events is sent.
     */
    fun showSelection() {
        this.draft?.let {
            sendEvent(
                UploadDraftEvent.OpenDraftEditor(it.id)
            )
        }
        this.scheduledItem?.let {
            sendEvent(
                UploadDraftEvent.ShowUploadProgress(permalink = it.permalink)
            )
        }
    }

    fun showScheduledDate() {
        scheduledItem?.let {
            sendEvent(
                UploadDraftEvent.EditCoubInfo(it.itemId)
            )
        }
    }

    fun selectScheduled(scheduledItem: ScheduledItem) {
        this.scheduledItem = scheduledItem
        draft = null
        sendEvent(UploadDraftEvent.ShowDraftActions(true, true))
    }

    /**
     * If draftItems is null this returns early without clearing the selection. An id that is not
     * found leaves the list as it is, but the selection is still cleared and the list rebuilt.
     */
    private suspend fun deleteSelectedDraft() {
        val id = draft?.id ?: return
        val items = draftItems ?: return
        withContext(Dispatchers.Default) {
            items.indexOfFirst { it.draft.id == id }.also { index ->
                if (index != -1) {
                    items.removeAt(index)
                }
            }
        }
        draft = null
        reloadListsSuspend()
    }

    private suspend fun deleteSelectedScheduled() {
        val id = scheduledItem?.itemId ?: return
        val items = scheduledItems ?: return
        withContext(Dispatchers.Default) {
            items.indexOfFirst { it.itemId == id }.also { index ->
                if (index != -1) {
                    items.removeAt(index)
                }
            }
        }
        scheduledItem = null
        reloadListsSuspend()
    }

    /**
     * The drafts header is added only when sItems is non-null. After the last scheduled item is
     * deleted, sItems is an empty list rather than null, so the drafts keep their header even
     * though the scheduled section is gone.
     */
    private suspend fun reloadListsSuspend() {
        val items = mutableListOf<ListItem>()
        val sItems = scheduledItems
        val dItems = draftItems

        if (sItems?.isNotEmpty() == true) {
            items.add(SpacedItem(20))
            items.add(TextItem(StringResources.title_scheduled))
            items.add(SpacedItem(5))
            items.addAll(sItems)
        }

        if (dItems?.isNotEmpty() == true) {
            if (sItems != null) {
                items.add(SpacedItem(20))
                items.add(TextItem(StringResources.title_drafts))
                items.add(SpacedItem(15))
            }
            items.addAll(dItems)
        }

        // Position of the first draft item, or the list size when there is none
        val gridFirstPosition = withContext(Dispatchers.Default) {
            val index = items.indexOfFirst { it is DraftItem }
            if (index == -1) items.size else index
        }

        // For example, 2 scheduled items and 3 drafts give Spaced(20), Text, Spaced(5), S, S,
        // Spaced(20), Text, Spaced(15), D, D, D, so gridFirstPosition is 8. Drafts alone give 0,
        // and two scheduled items with no drafts give 5.
        sendState {
            copy(
                inProgress = false,
                isSwipeToRefresh = false,
                items = items,
                gridFirstPosition = gridFirstPosition
            )
        }
    }

    override fun createInitialState(): UploadPrivoRioState {
        return UploadPrivoRioState()
    }

}
