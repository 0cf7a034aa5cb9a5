/*
 * Holds a coub's description text as list row type 5.
 */
package app.stories3

class DescriptionItem(
    val description: String,
) : TypedItem {
    override val itemType: Int = 5
}
