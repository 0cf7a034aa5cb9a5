package misara

import app.fragment.flow.UiState

data class MisaRaState(
    val isProgress: Boolean,
    val weeks: List<MisaRaWeek> = emptyList(),
    val years: List<MisaRaYear> = emptyList(),
) : UiState {
    /**
     * Content only counts when loading has finished and both the weeks and years lists are
     * non-empty.
     */
    fun hasContent() = !isProgress && weeks.isNotEmpty() && years.isNotEmpty()
}
