/*
 * Loads a band's audio tracks page by page from the music repository and exposes them as view
 * state with a loading flag. The band id comes from the saved state, and init starts loading at
 * once. Each page of repository data is mapped to track items, and each paged value replaces the
 * state's data. The adapter reports its load state back through handleAdapterState, which sets the
 * loading flag and posts errors.
 */
package com.evnelor.android.presentation.audio.tracks

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.audiotracks.AudioTrackItem
import app.audiotracks.AudioTracksViewState
import app.fragment.flow.BaseViewModel
import app.paging.LoadState
import app.paging.PagerFactory
import app.paging.PagingResult
import androidx.paging.cachedIn
import app.fragment.flow.UiEvent
import com.evnelor.core.repository.MusicRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class AudioTracksViewModel(
    savedStateHandle: SavedStateHandle,
    private val musicRepository: MusicRepository
) : BaseViewModel<AudioTracksViewState, UiEvent>() {

    /**
     * Construction fails if the extra is absent, so every load has a band id.
     */
    private val bandId: String =
        savedStateHandle.get<String>("band_id_extra") ?: throw IllegalStateException("band_id_extra required")

    private var loadJob: Job? = null

    init {
        restartLoading()
    }

    private fun restartLoading() {
        // Cancelling the previous job first keeps only one paging collection running.
        val job = loadJob
        job?.let {
            job.cancel()
        }

        // The cache scope is this job's scope, so cancelling the job also drops the cached pages.
        loadJob = viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                PagerFactory
                    .createPager(pageSize = 20) { pageIndex, pageSize ->
                        musicRepository
                            .loadMusicPage(bandId, pageIndex, pageSize)
                            .getOrThrow()
                            .run {
                                // A null album name becomes an empty string, and the source track
                                // is kept as the last argument.
                                val items = data.map {
                                    AudioTrackItem(
                                        it.title,
                                        it.albumName ?: "",
                                        it.imageUrl,
                                        it
                                    )
                                }

                                // The count is the mapped page's size, so a last page of 7 tracks
                                // passes 7.
                                return@run Result.success(PagingResult(items, items.size))
                            }
                    }.flow.cachedIn(this).collectLatest {
                        updateState { oldState ->
                            oldState.copy(data = it)
                        }
                    }
            }
        }
    }

    override fun createInitialState(): AudioTracksViewState {
        return AudioTracksViewState(isLoading = true)
    }

    fun handleAdapterState(adapterState: LoadState) {
        // The previous error is cleared on every adapter update before the new state is applied.
        clearError()
        when (adapterState) {
            is LoadState.Idle, is LoadState.Done -> {
                updateState { oldState ->
                    oldState.copy(isLoading = false)
                }
            }
            is LoadState.Loading -> {
                updateState { oldState ->
                    oldState.copy(isLoading = true)
                }
            }
            is LoadState.Error -> {
                // The loading flag is turned off before the error is posted.
                updateState { oldState -> oldState.copy(isLoading = false) }
                postError(adapterState.throwable)
            }
        }
    }
}
