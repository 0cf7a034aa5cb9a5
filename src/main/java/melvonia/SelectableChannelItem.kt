package melvonia

import com.evnelor.core.model.AvatarVersions
import app.lists.model2.ListItem

data class SelectableChannelItem(
    val id: Int,
    val title: String,
    val avatarVersions: AvatarVersions,
    val isSingleSelect: Boolean,
    val isChecked: Boolean,
    val isEnabled: Boolean
) : ListItem {
    /**
     * Rows are matched by channel id.
     */
    override fun itemId() = id.toString()
    /**
     * Hash of all fields, so any field change marks the row as changed.
     */
    override fun contentId() = hashCode().toString()
}
