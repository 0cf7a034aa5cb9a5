/*
 * Story row whose entire item view runs the more-button callback on click; the story is not read.
 */
package app.feed

import android.view.View
import com.evnelor.core.model.stories.Story

class StoryMenuViewHolder(view: View) : StoryViewHolder(view) {
    override fun bind(story: Story?, moreButtonClick: (View) -> Unit) {
        itemView.setOnClickListener(moreButtonClick)
    }
}
