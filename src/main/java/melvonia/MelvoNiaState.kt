/*
 * Snapshot the sheet renders, holding the rows, a button label resource and two flags that default
 * to false.
 */
package melvonia

import app.fragment.flow.UiState

data class MelvoNiaState(
    val items: List<SelectableChannelItem>,
    val buttonText: Int,
    val isProgress: Boolean = false,
    val buttonEnabled: Boolean = false
) : UiState
