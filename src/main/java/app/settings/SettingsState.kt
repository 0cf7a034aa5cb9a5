/*
 * Holds the list items shown on the settings screen, empty by default.
 */
package app.settings

import app.fragment.flow.UiState
import app.lists.model2.ListItem

data class SettingsState(
    val items: List<ListItem> = emptyList()
) : UiState
