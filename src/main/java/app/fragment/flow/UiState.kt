package app.fragment.flow

/**
 * What a screen shows, held by its BaseViewModel and rendered by its ViewModelHost.
 */
interface UiState
