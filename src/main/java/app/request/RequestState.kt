package app.request

/**
 * Where a request of a screen stands (EventRelay.stateChanges).
 */
enum class RequestState {
    LOADING,
    SUCCESS,
    ERROR
}
