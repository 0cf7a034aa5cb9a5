package app.camera.picker

import android.net.Uri
import app.lists.model2.ListItem

sealed class PickerItem : ListItem {
    // The camera tile is a list item of its own, not a PickerItem.
    object CameraItem : ListItem {
        override val id: String
            get() = "CameraItem"

        override val content: String
            get() = toString()
    }

    data class VideoItem(val mediaId: Long, val duration: String, val videoUri: Uri) : PickerItem() {
        override val id: String
            get() = mediaId.toString()
    }

    /**
     * VideoItem is a data class, so items with equal id, duration and uri produce the same content.
     */
    override val content: String
        get() = hashCode().toString()
}
