/*
 * Binds a title row by putting the item's title into the row's TextView, or an empty string when
 * the item is not a TitleFeedItem or has no title.
 */
package coub.adapters

import android.view.View
import android.widget.TextView
import app.feed.FeedAdapter2.FeedListener
import app.feed.FeedItemViewHolder
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.feed.TitleFeedItem
import logging.Logger

class TitleViewHolder(itemView: View) : FeedItemViewHolder(itemView) {

    override fun getFeedItem(): FeedItem? = null

    override fun showLoading() { }

    // Vertical centre of the item on screen
    override fun getItemCount(): Int {
        val screenLocation = IntArray(2)
        itemView.getLocationOnScreen(screenLocation)
        return screenLocation[1] + itemView.measuredHeight / 2
    }

    override fun bind(item: FeedItem, position: Int, listener: FeedListener) {
        // The row's view must itself be a TextView; the cast below throws otherwise.
        Logger.logDebug("item: $item, listener: $listener")
        (itemView as TextView).text = (item as? TitleFeedItem)?.title ?: ""
    }

    override fun hideLoading() { }
}
