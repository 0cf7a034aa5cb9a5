/*
 * Immutable UiState: progress flag, optional link, error flag and item list.
 */
package app.upload

import app.fragment.flow.UiState

data class UploadLinkState(
    val inProgress: Boolean = false,
    val linkSuccess: String? = null,
    val linkError: Boolean = false,
    val items: List<Any?> = emptyList(),
) : UiState
