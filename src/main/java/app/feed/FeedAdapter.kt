/*
 * Shows a horizontal strip of stories in a RecyclerView, framed by spacer cells, with an optional
 * "more" cell after the last story. Positions are laid out as a leading spacer, then one cell per
 * story, then the "more" cell if it is enabled, then a trailing spacer. For example, 3 stories
 * with showMore give 6 items: 0 spacer, 1–3 stories, 4 more, 5 spacer. getItemCount,
 * getItemViewType and bindViewHolder all depend on this layout, so any change to it must be made
 * in all three. Story holders get the shared player and data source factory.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.core.model.stories.Story
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedAdapter(
        private val player: SimpleExoPlayer,
        private val dataSourceFactory: DataSource.Factory,
        @LayoutRes private val storyLayoutId: Int,
        private val moreButtonClick: (View) -> Unit = { }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Backing list for story cells; adapter position p maps to index p - 1.
    private val stories = mutableListOf<Story>()
    // When set, overrides the layout width of story and "more" views; null keeps the inflated
    // width.
    private var itemWidth: Int? = null
    private var showMore = false

    // Counts stories only, not the spacer or "more" cells.
    val storyCount
        get() = stories.size

    fun addStories(data: List<Story>) {
        // Read before appending, so it is the first new story's position after the leading spacer.
        // For example, 2 existing stories plus 3 new ones give positions 3–5.
        val startPosition = stories.size + 1
        val itemCount = data.size
        stories += data
        notifyItemRangeInserted(startPosition, itemCount)
    }

    fun clearStories() {
        stories.clear()
        // After clearing, the count drops to 2, or 3 with showMore, so only the spacers and
        // possibly the "more" cell remain.
        notifyDataSetChanged()
    }

    // The +2 covers the leading and trailing spacers, and +1 more is added for the "more" cell.
    override fun getItemCount() = if (showMore) stories.size + 3 else stories.size + 2

    override fun getItemViewType(position: Int) = when {
        position == 0 -> VIEW_TYPE_SPACE
        position < stories.size + 1 -> VIEW_TYPE_STORY
        showMore && position == stories.size + 1 -> VIEW_TYPE_MORE
        else -> VIEW_TYPE_SPACE
    }

    fun bindViewHolder(holder: StoryViewHolder, position: Int) {
        if (position != 0 && position < stories.size + 1) {
            holder.bind(stories[position - 1])
        } else {
            // Spacer and "more" holders both receive a null story and the click callback.
            holder.bind(null, moreButtonClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_STORY -> {
                val view = inflater.inflate(storyLayoutId, parent, false)
                // Spacer views are never resized; only story and "more" views take itemWidth.
                itemWidth?.let {
                    val layoutParams = view.layoutParams
                    layoutParams.width = it
                    view.layoutParams = layoutParams
                }
                StoryViewHolder2(view, player, dataSourceFactory)
            }
            VIEW_TYPE_SPACE -> {
                val view = inflater.inflate(R.layout.feed_story_space, parent, false)
                StoryNoMenuViewHolder(view)
            }
            VIEW_TYPE_MORE -> {
                val view = inflater.inflate(R.layout.feed_story_more, parent, false)
                itemWidth?.let {
                    val layoutParams = view.layoutParams
                    layoutParams.width = it
                    view.layoutParams = layoutParams
                }
                StoryMenuViewHolder(view)
            }
            else -> throw RuntimeException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders from onCreateViewHolder, since every branch there returns a
        // StoryViewHolder.
        bindViewHolder(holder as StoryViewHolder, position)
    }

    fun setItemWidth(itemWidth: Int?) {
        // Only views inflated after this call get the new width, because it is read in
        // onCreateViewHolder.
        this.itemWidth = itemWidth
    }

    fun setShowMore(showMore: Boolean) {
        // Stored without notifying RecyclerView; getItemCount and getItemViewType use it on their
        // next call.
        this.showMore = showMore
    }

    private companion object {
        private const val VIEW_TYPE_SPACE = 0
        private const val VIEW_TYPE_STORY = 1
        private const val VIEW_TYPE_MORE = 2
    }

}
