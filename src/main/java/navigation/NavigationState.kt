/*
 * Immutable UiState pairing a progress flag with an untyped list of items.
 */
package navigation

import app.fragment.flow.UiState

data class NavigationState(
    val progress: Boolean,
    val items: List<Any>,
) : UiState
