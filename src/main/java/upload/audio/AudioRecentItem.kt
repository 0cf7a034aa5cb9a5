package upload.audio

import app.lists.model2.ListItem

data class AudioRecentItem(
    val uri: String,
    val displayName: String,
    val imagePath: String?,
    val ext: String,
    val size: Long
) : ListItem {

    override fun getId() = uri

    /**
     * Built from every field, so it changes whenever any field changes, unlike getId, which is the
     * uri alone.
     */
    override fun getStableId() = hashCode().toString()
}
