package wallet.tokens

import app.fragment.flow.UiState

/**
 * Defaults give an idle, empty list before the first load.
 */
data class TokenListState(
    val isRefreshing: Boolean = false,
    val items: List<Any> = emptyList(),
) : UiState
