/*
 * Shows a story's channels as a stack of ChannelItemView rows and ignores any item that is not a
 * ChannelsItem.
 */
package app.feed.story

import android.view.View
import android.view.ViewGroup
import app.stories3.ChannelsItem
import app.stories3.TypedItem
import com.evnelor.android.R

class StoryAuthorsViewHolder(itemView: View) : StoryItemViewHolder(itemView) {
    private val authorsContainer: ViewGroup = itemView.findViewById(R.id.authorsContainer)

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        if (item !is ChannelsItem) return
        val context = itemView.context
        // Clears old rows first, so rebinding a recycled holder does not add duplicates. An empty
        // channel list leaves the container empty.
        authorsContainer.removeAllViews()
        val views = item.channels.map { ChannelItemView(context, it) }
        views.forEach { authorsContainer.addView(it.view) }
    }

    override fun onViewRecycled() {
    }

    override fun onViewDetached() {
    }
}
