/*
 * Holds one track row's display text, optional image link and source music entry.
 */
package app.audiotracks

import com.evnelor.core.model.MusicVO
import app.lists.model2.ListItem

data class AudioTrackItem(
    val title: String,
    val subTitle: String,
    val imageUrl: String?,
    val musicVO: MusicVO,
) : ListItem {
    /**
     * Both id and content come from the data-class hash, so any field change produces a different
     * id.
     */
    override val id: String
        get() = hashCode().toString()
    override val content: String
        get() = hashCode().toString()
}
