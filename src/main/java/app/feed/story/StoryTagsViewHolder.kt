/*
 * Shows a TagsItem's tags in a horizontal list with spacing between items. Tapping a tag logs an
 * analytics event and opens a profile screen built from the tag's title.
 */
package app.feed.story

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.resources2.HorizontalScrollInterceptor
import app.resources2.HorizontalSpaceDecoration
import app.resources2.NavigationDelegate
import app.stories3.TagsItem
import app.stories3.TypedItem
import app.ui.community.TagListAdapter
import app.ui.dpToPxInt
import com.evnelor.android.R

class StoryTagsViewHolder(itemView: View) : StoryItemViewHolder(itemView) {
    /**
     * The view lookup is deferred until the first bind.
     */
    private val tagsRecyclerLazy = lazy { itemView.findViewById<RecyclerView>(R.id.tagsRecyclerView) }

    private val tagsRecyclerView by tagsRecyclerLazy

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        if (item !is TagsItem) return
        val recycler = tagsRecyclerView
        recycler.addOnItemTouchListener(HorizontalScrollInterceptor())
        // Removing the decoration at index 0 before adding a new one keeps only a single spacing
        // decoration across rebinds, as long as it is the only decoration on the list.
        if (recycler.itemDecorationCount > 0)
            recycler.removeItemDecorationAt(0)
        // Five dp converted to whole pixels, so the spacing scales with screen density.
        val padding = recycler.context.dpToPxInt(5)
        recycler.addItemDecoration(HorizontalSpaceDecoration(padding))
        // Each bind creates a new adapter holding only the tag titles.
        recycler.adapter = TagListAdapter(
            context = recycler.context,
            tags = item.tags.map { it.title },
            onTagClick = { tag ->
                Analytics.logEvent("story_tag_touched")
                itemView.context.run {
                    // The intent is built and started from the row's own context, with the tapped
                    // title as the profile key.
                    val intent = NavigationDelegate.requireInstance().createProfileIntent(this, tag)
                    startActivity(intent)
                }
            }
        )
    }

    override fun onViewRecycled() {
    }

    override fun onViewDetached() {
    }
}
