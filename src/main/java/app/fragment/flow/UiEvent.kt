package app.fragment.flow

/**
 * A one-off event a BaseViewModel sends to its ViewModelHost.
 */
interface UiEvent
