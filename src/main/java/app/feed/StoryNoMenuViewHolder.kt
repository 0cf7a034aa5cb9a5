/*
 * Story row that ignores both the story and the more-button callback when bound.
 */
package app.feed

import android.view.View
import com.evnelor.core.model.stories.Story

class StoryNoMenuViewHolder(view: View) : StoryViewHolder(view) {
    override fun bind(story: Story?, moreButtonClick: (View) -> Unit) = Unit
}
