/*
 * Supplies the band screen's state from a band object found in saved state or, failing that, from
 * a band id whose data it loads through the repository. The initial state shows the passed band's
 * title, or an empty string when there is none. A successful load later replaces only the band
 * title through sendState, and a failed load goes to postError.
 */
package com.evnelor.android.presentation.audio.band

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.hilt.ui.MusicBandViewState
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.repository.MusicRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class MusicBandViewModel(savedStateHandle: SavedStateHandle,
                         val musicRepository: MusicRepository) : BaseViewModel<MusicBandViewState, UiEvent>() {
    val musicBand: MusicBandVO? = savedStateHandle.get<MusicBandVO>("band_extra")

    init {
        // When no band object is present an id is required, and missing both throws while the view
        // model is being constructed.
        if (musicBand == null) {
            val artistId = savedStateHandle.get<String>("band_id_extra") ?: throw IllegalStateException("band_id_extra required")
            viewModelScope.launch(exceptionHandler) {
                supervisorScope { loadBand(artistId) }
            }
        }
    }

    override fun createInitialState(): MusicBandViewState {
        return MusicBandViewState(musicBand?.title ?: "", listOf(), null)
    }

    private suspend fun loadBand(artistId: String) {
        musicRepository.loadMusicBand(artistId)
            .onFailure(::postError)
            .onSuccess { band -> sendState { copy(band = band.title) } }
    }

}
