package app.lists.model2

/**
 * A row of a delegate list. ItemDiffCallback treats two rows of one class with the same id as the
 * same row, and redraws it when its content differs.
 */
interface ListItem {
    val id: String
    val content: String
        get() = toString()
}
