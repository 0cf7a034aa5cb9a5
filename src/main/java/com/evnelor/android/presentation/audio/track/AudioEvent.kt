/*
 * One-shot events sent from the track screen; the only event asks to open an artist.
 */
package com.evnelor.android.presentation.audio.track

import app.fragment.flow.UiEvent

sealed class AudioEvent : UiEvent {

    data class MusicBandClickEvent(val artistId: String,
                                   val artistTitle: String?) : AudioEvent()
}
