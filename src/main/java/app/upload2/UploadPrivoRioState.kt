/*
 * Immutable UiState holding progress and swipe-refresh flags, untyped items, and a grid position
 * that defaults to -1.
 */
package app.upload2

import app.fragment.flow.UiState

data class UploadPrivoRioState(
    val inProgress: Boolean = false,
    val isSwipeToRefresh: Boolean = false,
    val items: List<Any> = emptyList(),
    val gridFirstPosition: Int = -1,
) : UiState
