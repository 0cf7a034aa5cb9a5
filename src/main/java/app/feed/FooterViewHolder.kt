/*
 * Passive footer row. Bind and loading calls do nothing, it exposes no feed item, and getItemCount
 * returns the item view's vertical center from getViewCenterY.
 */
package app.feed

import android.view.View
import app.resources2.getViewCenterY
import com.evnelor.core.model.feed.FeedItem

internal class FooterViewHolder(view: View) : FeedItemViewHolder(view) {
    override fun showLoading() {}
    override fun hideLoading() {}

    override fun getItemCount(): Int = itemView.getViewCenterY()
    override fun bind(item: FeedItem, position: Int, listener: FeedAdapter2.FeedListener) = Unit
    override fun getFeedItem(): FeedItem? = null
}
