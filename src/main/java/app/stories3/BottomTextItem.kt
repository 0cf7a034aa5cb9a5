/*
 * Holds a story's closing text as list row type 2.
 */
package app.stories3

class BottomTextItem(
    val description: String,
) : TypedItem {
    override val itemType: Int = 2
}
