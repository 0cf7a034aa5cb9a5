/*
 * UiState holding a list of coub status changes, which is empty by default.
 */
package app.feed2

import app.fragment.flow.UiState
import com.evnelor.core.model.CoubStatusVO

data class FeedState(
    val coubsChanges: List<CoubStatusVO> = emptyList()
) : UiState
