/*
 * Loading flag plus optional paged data for the search results list.
 */
package app.searchresult

import androidx.paging.PagingData
import app.fragment.flow.UiState

data class SearchResultState(
    val isLoading: Boolean,
    val data: PagingData<Any>? = null,
) : UiState
