package app.audiotracks

import app.fragment.flow.UiState

data class AudioTracksViewState(
	val isLoading: Boolean,
	val data: d5.b1_2<Any>? = null
) : UiState
