/*
 * Immutable UI state for the video gallery upload screen, with a derived flag inverting the
 * permission view's visibility.
 */
package gallery

import app.fragment.flow.UiState
import app.text.TextResource
import androidx.paging.PagingData

data class UploadVideoGalleryState(
        val inProgress: Boolean = false,
        val items: PagingData<Any>? = null,
        val galleryPermissionViewVisible: Boolean,
        val permissionViewCameraText: TextResource,
) : UiState {

    val isGalleryPermissionViewHidden: Boolean get() = !galleryPermissionViewVisible

}
