/*
 * Shows a promotional banner as one feed row: bind takes the banner from a BannerContent item,
 * loads its image into the row and, if the banner has an action link, makes a tap share that link;
 * the loading and feed-item hooks do nothing.
 */
package coub.adapters

import android.view.View
import android.widget.ImageView
import app.feed.FeedAdapter2.FeedListener
import app.feed.FeedItemViewHolder
import app.resources2.NavigationDelegate
import app.ui.loadImage
import com.evnelor.core.model.feed.FeedItem
import feed.additional.BannerContent

class BannerViewHolder(itemView: View) : FeedItemViewHolder(itemView) {
    override fun getFeedItem(): FeedItem? {
        return null
    }

    override fun showLoading() {

    }

    // Vertical centre of the item on screen
    override fun getItemCount(): Int {
        val screenLocation = IntArray(2)
        itemView.getLocationOnScreen(screenLocation)
        return screenLocation[1] + itemView.measuredHeight / 2
    }

    override fun bind(item: FeedItem, position: Int, listener: FeedListener) {
        // Items that are not BannerContent, or carry no banner, return here and leave the row as
        // it was.
        val banner = (item as? BannerContent)?.banner ?: return
        (itemView as? ImageView)?.loadImage(banner.imageUrl)
        val actionUrl = banner.actionUrl ?: return
        itemView.setOnClickListener {
            NavigationDelegate.requireInstance().shareToSocial(it.context, actionUrl, "banner", "mainFeed")
        }
    }

    override fun hideLoading() { }
}
