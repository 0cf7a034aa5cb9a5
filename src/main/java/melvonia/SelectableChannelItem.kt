/*
 * One checkable channel row, which the list identifies by its channel id, so channelId 42 gives
 * the id "42".
 */
package melvonia

import com.evnelor.core.model.AvatarVersions
import app.lists.model2.ListItem

data class SelectableChannelItem(
    val channelId: Int,
    val title: String,
    val avatarVersions: AvatarVersions,
    val isSingleSelect: Boolean,
    val isChecked: Boolean,
    val isEnabled: Boolean
) : ListItem {
    override val id: String
        get() = channelId.toString()
    /**
     * The content string comes from the data-class hashCode, so it changes when any field changes,
     * apart from hash collisions.
     */
    override val content: String
        get() = hashCode().toString()
}
