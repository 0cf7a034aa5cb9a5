/*
 * Passive loading-spinner row. Bind and loading calls do nothing, there is no feed item, and
 * getItemCount reports getViewCenterY of the item view.
 */
package app.feed

import android.view.View
import app.resources2.getViewCenterY
import com.evnelor.core.model.feed.FeedItem

internal class LoaderViewHolder(v: View) : FeedItemViewHolder(v) {
    override fun showLoading() {}
    override fun hideLoading() {}

    override fun getItemCount(): Int = itemView.getViewCenterY()
    override fun bind(item: FeedItem, position: Int, listener: FeedAdapter2.FeedListener) = Unit
    override fun getFeedItem(): FeedItem? = null
}
