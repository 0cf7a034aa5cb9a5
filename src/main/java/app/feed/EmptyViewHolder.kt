/*
 * Row with no content: every callback does nothing, it exposes no feed item, and getItemCount
 * returns Int.MIN_VALUE.
 */
package app.feed

import android.view.View
import com.evnelor.core.model.feed.FeedItem

class EmptyViewHolder(v: View) : FeedItemViewHolder(v) {
    override fun showLoading() = Unit
    override fun hideLoading() = Unit

    override fun getItemCount(): Int = Int.MIN_VALUE
    override fun bind(item: FeedItem, position: Int, listener: FeedAdapter2.FeedListener) = Unit
    override fun getFeedItem(): FeedItem? = null
    override fun clearDisposables() = Unit
}
