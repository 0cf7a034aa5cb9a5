/*
 * Renders a DescriptionItem's HTML description in a TextView and lets its links respond to taps.
 */
package app.feed.story

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.stories3.DescriptionItem
import app.stories3.TypedItem
import androidx.core.text.HtmlCompat

class StoryCoubFooterViewHolder(itemView: View) : StoryItemViewHolder(itemView) {
    /**
     * The inflated root must itself be a TextView, or construction fails with a
     * ClassCastException.
     */
    private val textView: TextView = itemView as TextView

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        if (item !is DescriptionItem) return
        textView.linksClickable = true
        // Without a movement method, links parsed from the HTML would be drawn but would not react
        // to taps.
        textView.movementMethod = LinkMovementMethod()
        textView.text = HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onViewRecycled() {
    }

    override fun onViewDetached() {
    }
}
