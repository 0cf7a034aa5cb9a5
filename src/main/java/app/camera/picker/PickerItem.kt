package app.camera.picker

import android.net.Uri
import app.lists.model2.ListItem

sealed class PickerItem : ListItem {
    // The camera tile is a list item of its own, not a PickerItem.
    object CameraItem : ListItem {
        override fun stableId(): String {
            return "CameraItem"
        }

        override fun key(): String {
            return toString()
        }
    }

    data class VideoItem(val id: Long, val duration: String, val uri: Uri) : PickerItem() {
        override fun stableId(): String {
            return id.toString()
        }
    }

    /**
     * VideoItem is a data class, so items with equal id, duration and uri produce the same key.
     */
    override fun key(): String {
        return hashCode().toString()
    }
}
