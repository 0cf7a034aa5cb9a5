/*
 * Loading flag plus optional paged rows; null rows keep the current list.
 */
package app.audiotracks

import app.fragment.flow.UiState

data class AudioTracksViewState(
	val isLoading: Boolean,
	val data: androidx.paging.PagingData<Any>? = null
) : UiState
