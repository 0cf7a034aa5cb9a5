/*
 * RecyclerView adapter over a fixed list of TypedItem entries. Each item's itemType becomes its
 * view type, and the factory builds a StoryItemViewHolder for that type. Binding hands the item
 * and both click listeners to the holder, and recycling calls release on it. The casts in
 * onBindViewHolder and onViewRecycled hold because onCreateViewHolder returns StoryItemViewHolder.
 */
package app.stories

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.story.StoryItemViewHolder
import app.feed.story.StoryViewHolderFactory
import app.stories3.TypedItem

class StoryListAdapter(
        private val storyViewHolderFactory: StoryViewHolderFactory,
        private val data: List<TypedItem>,
        private val videoClickListener: (Any?) -> Unit,
        private val infoClickListener: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun bindStory(
            holder: StoryItemViewHolder,
            position: Int
    ) {
        holder.bind(data[position], videoClickListener, infoClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryItemViewHolder {
        return storyViewHolderFactory.createViewHolder(parent, viewType)
    }

    fun unbindStory(holder: StoryItemViewHolder) {
        holder.release()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // This value comes back as viewType in onCreateViewHolder.
        return data[position].itemType
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        return bindStory(holder as StoryItemViewHolder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Runs when RecyclerView recycles the holder, before it is bound to another position.
        unbindStory(holder as StoryItemViewHolder)
    }
}
