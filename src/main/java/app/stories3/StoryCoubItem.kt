/*
 * Wraps one story coub as list row type 1.
 */
package app.stories3

import com.evnelor.core.model.stories.StoryCoub

class StoryCoubItem(
    val storyCoub: StoryCoub,
) : TypedItem {
    override val itemType: Int = 1
}
