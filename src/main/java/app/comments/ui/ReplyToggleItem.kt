package app.comments.ui

import app.lists.model2.ListItem

/**
 * stableId uses identity hashCode, so each new instance gets a new id.
 */
sealed class ReplyToggleItem(
    val value: Int
) : ListItem {
    override val key: String
        get() = super.key
    override val stableId: String
        get() = hashCode().toString()

    class ExpandState(value: Int) : ReplyToggleItem(value)
    class CollapseState(value: Int) : ReplyToggleItem(value)
}
