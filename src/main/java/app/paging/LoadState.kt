/*
 * The states a load can be in, with Error carrying the failure.
 */
package app.paging

sealed class LoadState {
    data class Error(val throwable: Throwable) : LoadState()
    object Idle : LoadState()
    object Loading : LoadState()
    object Done : LoadState()
}
