package app.lists.model2

/**
 * An empty row of a delegate list that only adds topMargin dp of space (DelegateFactory's spaced
 * delegate sets the margin).
 */
data class SpacedItem(val topMargin: Int) : ListItem {
    override val id: String
        get() = "space$topMargin"
}
