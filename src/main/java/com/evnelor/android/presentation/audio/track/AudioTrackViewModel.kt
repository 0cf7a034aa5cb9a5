/*
 * Holds a single track, taken from saved state or loaded by id, and maps it onto the track
 * screen's state. openArtist turns the track's artist into a navigation event. track starts as the
 * passed object, or as null until a load succeeds. A successful load replaces track and overwrites
 * every state field.
 */
package com.evnelor.android.presentation.audio.track

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import audio.AudioTrackViewState
import com.evnelor.core.model.MusicVO
import com.evnelor.core.repository.MusicRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class AudioTrackViewModel(savedStateHandle: SavedStateHandle,
                          val musicRepository: MusicRepository) : BaseViewModel<AudioTrackViewState, AudioEvent>() {

    var track: MusicVO? = savedStateHandle.get<MusicVO>("track_extra")
        private set

    init {
        // As on the band screen, a missing object requires an id, and missing both throws during
        // construction.
        if (track == null) {
            val trackId = savedStateHandle.get<String>("track_id_extra") ?: throw IllegalStateException("track_id_extra required")
            viewModelScope.launch(exceptionHandler) {
                supervisorScope { loadTrack(trackId) }
            }
        }
    }

    override fun createInitialState(): AudioTrackViewState {
        // The title falls back to an empty string, while the image, artist and album stay null
        // until a track exists.
        return AudioTrackViewState(track?.imageUrl, track?.artistTitle, track?.albumName, track?.title ?: "")
    }

    private suspend fun loadTrack(trackId: String) {
        musicRepository.loadMusic(trackId)
            .onFailure(::postError)
            .onSuccess { musicVO ->
                track = musicVO
                sendState { copy(albumUrl = musicVO.imageUrl, band = musicVO.artistTitle, album = musicVO.albumName, track = musicVO.title) }
            }
    }

    fun openArtist() {
        // Both guards return without sending anything: track is null until a load finishes, and a
        // track without artistId produces no event.
        val track = track ?: return
        val artistId = track.artistId ?: return
        sendEvent(AudioEvent.MusicBandClickEvent(artistId, track.artistTitle))
    }
}
