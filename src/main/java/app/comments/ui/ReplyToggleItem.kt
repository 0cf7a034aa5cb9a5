package app.comments.ui

import app.lists.model2.ListItem

/**
 * id uses identity hashCode, so each new instance gets a new id.
 */
sealed class ReplyToggleItem(
    val parentId: Int
) : ListItem {
    override val content: String
        get() = super.content
    override val id: String
        get() = hashCode().toString()

    class ExpandState(parentId: Int) : ReplyToggleItem(parentId)
    class CollapseState(parentId: Int) : ReplyToggleItem(parentId)
}
