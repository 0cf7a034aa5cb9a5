package app.stories3

/**
 * A row of the story screen; itemType tells the adapter which view holder shows it.
 */
interface TypedItem {

    val itemType: Int
}
