/*
 * UI state with a progress flag and week and year lists; hasContent holds only when progress is
 * off and both lists have entries, which the empty defaults never do.
 */
package misara

import app.fragment.flow.UiState
import com.evnelor.android.presentation.models.ChooseWeekModel
import com.evnelor.android.presentation.models.ChooseYearModel

data class MisaRaState(
    val isProgress: Boolean,
    val weeks: List<ChooseWeekModel> = emptyList(),
    val years: List<ChooseYearModel> = emptyList(),
) : UiState {
    fun hasContent() = !isProgress && weeks.isNotEmpty() && years.isNotEmpty()
}
