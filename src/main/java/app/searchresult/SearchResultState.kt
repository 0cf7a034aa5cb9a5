package app.searchresult

import androidx.paging.PagingData
import app.fragment.flow.UiState
import snapshot.RewardsData

/**
 * When data is null, the fragment keeps whatever list it already shows.
 */
data class SearchResultState(
    val isLoading: Boolean,
    val data: PagingData<RewardsData>? = null,
) : UiState
