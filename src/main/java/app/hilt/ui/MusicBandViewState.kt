/*
 * Immutable state for the band screen: name, genre names and optional URL.
 */
package app.hilt.ui

import app.fragment.flow.UiState

data class MusicBandViewState(
    val band: String,
    val genres: List<String>,
    val bandUrl: String?
) : UiState
