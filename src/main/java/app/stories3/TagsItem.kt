/*
 * Holds a story's tags as list row type 4.
 */
package app.stories3

import com.evnelor.core.model.TagVO

class TagsItem(
    val tags: List<TagVO>,
) : TypedItem {

    override val itemType: Int = 4
}
