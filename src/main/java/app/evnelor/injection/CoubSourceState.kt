package app.evnelor.injection

import app.fragment.flow.UiState
import com.evnelor.android.ui.remixes.source.RemixSourceItem

/**
 * The sources screen: the item's source videos and the items it was remixed from, or a spinner
 * while they load.
 */
data class CoubSourceState(
    val isLoading: Boolean = false,
    val items: List<RemixSourceItem> = emptyList()
) : UiState
