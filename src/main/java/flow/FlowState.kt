package flow

import app.fragment.flow.UiState

/**
 * The state of a screen whose view model works through events alone: it only ever has its
 * initial state.
 */
sealed class FlowState : UiState {
    object Initial : FlowState()
}
