/*
 * Immutable screen state; by default not refreshing and empty.
 */
package wallet.tokens

import app.fragment.flow.UiState
import app.lists.model2.ListItem

data class TokenListState(
    val isRefreshing: Boolean = false,
    val items: List<ListItem> = emptyList(),
) : UiState
