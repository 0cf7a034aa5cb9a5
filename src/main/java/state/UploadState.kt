package state

import app.fragment.flow.UiState

/**
 * The upload screen's progress bar, in percent.
 */
data class UploadState(
    val progress: Int = 0,
) : UiState {

    fun progress(progress: Int): UploadState = copy(progress = progress)
}
