/*
 * Contract for a screen bound to a BaseViewModel: only onState must be implemented, while events
 * default to no-op and interception to false.
 */
package app.fragment.flow

interface ViewModelHost {
    val viewModel: BaseViewModel<*, *>
    fun onState(state: UiState)
    fun onEvent(event: UiEvent) {}
    fun shouldIntercept(action: Action?): Boolean = false
}
