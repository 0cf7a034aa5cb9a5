package state

import app.fragment.flow.UiState

/**
 * The item token being sent (its title, subtitle and picture) and whether the transfer is under
 * way.
 */
data class SendNftState(
    val sending: Boolean = false,
    val title: String = "",
    val subTitle: String = "",
    val imageUrl: String = "",
) : UiState
