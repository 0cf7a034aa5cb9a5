/*
 * Shows a BottomTextItem's plain description text and ignores any other item type.
 */
package app.feed.story

import android.view.View
import android.widget.TextView
import app.stories3.BottomTextItem
import app.stories3.TypedItem

class StoryFooterViewHolder(itemView: View) : StoryItemViewHolder(itemView) {
    /**
     * The layout's root view must be a TextView for this cast to succeed.
     */
    private val textView: TextView = itemView as TextView

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        if (item !is BottomTextItem) return
        textView.text = item.description
    }

    override fun onViewRecycled() {
    }

    override fun onViewDetached() {
    }
}
