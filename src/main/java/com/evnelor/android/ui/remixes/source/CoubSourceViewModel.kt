/*
 * Loads one coub when the view model is created and publishes CoubSourceState: a loading flag and
 * a list of remix-source items. The coub key is read from saved state. The fetch runs on the IO
 * dispatcher inside runCatching, so a failure only clears the loading flag.
 */
package com.evnelor.android.ui.remixes.source

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evnelor.core.repository.CoubRepository
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.evnelor.injection.CoubSourceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class CoubSourceViewModel(
    savedStateHandle: SavedStateHandle,
    private val coubRepository: CoubRepository
) : BaseViewModel<CoubSourceState, UiEvent>() {

    /**
     * If the key is missing, this falls back to an empty string, and that string is still passed
     * to getCoub.
     */
    private val coubId: String = savedStateHandle["arg_coub_id"] ?: ""

    override fun createInitialState(): CoubSourceState {
        return CoubSourceState()
    }

    init {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // Loading is flagged before the switch to IO, so the UI can show progress while
                // the fetch blocks.
                sendState { copy(isLoading = true) }
                withContext(Dispatchers.IO) {
                    runCatching {
                        // blockingFirst holds the IO thread until the first emission arrives. An
                        // error from it is caught by runCatching instead of escaping.
                        coubRepository.getCoub(coubId).blockingFirst()
                    }.onSuccess { coubVO ->
                        // External videos come first, followed by the coubs this one was remixed from.
                        val externalItems: List<RemixSourceItem> = coubVO.mediaBlocks?.externalRawVideos?.map {
                            // If either mediaBlocks or its list is null, that group becomes empty
                            // rather than failing.
                            RemixSourceItem.External(it.id, it.coubPermalink, it.title, it.image, it.url, it.getSourceServiceType().stringService)
                        } ?: emptyList()

                        val internalItems: List<RemixSourceItem> = coubVO.mediaBlocks?.remixedFromCoubs?.map {
                            RemixSourceItem.Internal(it.id, it.coubPermalink, it.title, it.image, it.coubChannelTitle, it.coubChannelPermalink, it.coubLikesCount, it.coubViewCount)
                        } ?: emptyList()
                        // For example, 2 external videos and 3 remixed-from coubs give 5 items,
                        // with the 2 external ones first.
                        sendState { copy(isLoading = false, items = externalItems + internalItems) }
                    }.onFailure {
                        // Only the flag changes, so items from an earlier state stay as they were.
                        sendState { copy(isLoading = false) }
                    }
                }
            }
        }
    }

}
