/*
 * Carries the id lists that the sheet sends back as its fragment result.
 */
package melvonia

import app.fragment.flow.UiEvent

data class MelvoNiaEvent(
    val newSelectedList: List<Int>,
    val newUnselectedList: List<Int>
) : UiEvent
