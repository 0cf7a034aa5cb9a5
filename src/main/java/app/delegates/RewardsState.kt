/*
 * Immutable snapshot rendered by RewardsFragment; defaults start with the loading overlay shown
 * and no list.
 */
package app.delegates

import androidx.paging.PagingData
import app.fragment.flow.UiState
import app.lists.model2.ListItem

data class RewardsState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val data: PagingData<Any>? = null,
) : UiState
