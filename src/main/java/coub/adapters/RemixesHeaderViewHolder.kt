/*
 * Shows the header above a coub's remixes feed: the coub title as plain text and, below it, a
 * description from a string resource that links to the coub and its channel and is rendered as
 * clickable HTML. Other item types leave the row as it was.
 */
package coub.adapters

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.feed.FeedAdapter2.FeedListener
import app.feed.FeedItemViewHolder
import com.evnelor.android.R
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.feed.RemixesHeaderFeedItem
import androidx.core.text.HtmlCompat
import app.share.ShareLinkFormatter

class RemixesHeaderViewHolder(itemView: View) : FeedItemViewHolder(itemView) {

    override fun getFeedItem(): FeedItem? = null

    override fun getItemCount(): Int = 0

    override fun bind(item: FeedItem, position: Int, listener: FeedListener) {
        if (item is RemixesHeaderFeedItem) {
            val coub = item.coub
            val title = coub.title
            itemView.context.run {
                // Titles are HTML-escaped before going into the markup, so a title such as A & B
                // becomes A &amp; B and renders back as A & B instead of breaking the parse.
                val descr = getString(
                    R.string.recoubs_feed_description,
                    ShareLinkFormatter(coub).toString(),
                    TextUtils.htmlEncode(title),
                    ShareLinkFormatter(coub.channel).toString(),
                    TextUtils.htmlEncode(coub.channel.title))
                itemView.findViewById<TextView>(R.id.titleLabel).text = title
                itemView.findViewById<TextView>(R.id.descriptionLabel).apply {
                    linksClickable = true
                    // Without LinkMovementMethod the anchors from fromHtml would show but would
                    // not react to taps.
                    movementMethod = LinkMovementMethod()
                    text = HtmlCompat.fromHtml(descr, 0)
                }
            }
        }
    }

    override fun showLoading() = Unit

    override fun hideLoading() = Unit
}
