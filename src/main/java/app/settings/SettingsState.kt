package app.settings

import app.fragment.flow.UiState

/**
 * Every field has a default, so an empty initial state can be built with no arguments.
 */
data class SettingsState(
    val items: List<Any> = emptyList()
) : UiState
