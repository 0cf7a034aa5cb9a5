package upload.audio

import app.lists.model2.ListItem

data class AudioRecentItem(
    val uri: String,
    val displayName: String,
    val imagePath: String?,
    val ext: String,
    val size: Long
) : ListItem {

    override val id: String
        get() = uri

    /**
     * Built from every field, so it changes whenever any field changes, unlike id, which is the
     * uri alone.
     */
    override val content: String
        get() = hashCode().toString()
}
