/*
 * Holds a story's header texts as list row type 0.
 */
package app.stories3

class StoryHeaderItem(
    val title: CharSequence,
    val subTitle: CharSequence,
    val description: CharSequence,
) : TypedItem {
    override var itemType: Int = 0
}
