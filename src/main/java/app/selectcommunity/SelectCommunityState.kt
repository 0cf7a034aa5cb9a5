/*
 * Progress flag plus the list of untyped items to show.
 */
package app.selectcommunity

import app.fragment.flow.UiState

data class SelectCommunityState(
        val isProgress: Boolean,
        val items: List<Any>) : UiState
