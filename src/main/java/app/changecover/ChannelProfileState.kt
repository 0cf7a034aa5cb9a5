/*
 * UI state that holds an optional channel, which defaults to null.
 */
package app.changecover

import com.evnelor.core.model.ChannelVO
import app.fragment.flow.UiState

data class ChannelProfileState(
    val channelVO: ChannelVO? = null,
) : UiState
