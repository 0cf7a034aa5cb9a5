/*
 * Fills a remixes-summary row with the participant and remix counts as text, a view-all button and
 * one line of round channel avatars. The avatars are built in code on each bind as fixed 50 dp
 * squares, spaced so that they span the screen width less the layout's padding.
 */
package coub.adapters

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.feed.FeedAdapter2.FeedListener
import app.feed.FeedItemViewHolder
import app.resources2.NavigationDelegate
import app.ui.dpToPxInt
import app.ui.loadImageUrl
import com.evnelor.android.R
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.feed.ParticipantsFeedItem
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

class ParticipantsViewHolder(itemView: View) : FeedItemViewHolder(itemView) {

    /**
     * Converted to pixels once per holder; it sizes both the avatar views and the image version
     * requested for each channel.
     */
    private val avatarSize: Int = itemView.context.dpToPxInt(50)

    override fun getFeedItem(): FeedItem? = null

    override fun getItemCount(): Int = 0

    override fun bind(item: FeedItem, position: Int, listener: FeedListener) {
        if (item is ParticipantsFeedItem) {
            itemView.findViewById<TextView>(R.id.participantsValue).text =
                item.participantsCount.toString()
            itemView.findViewById<TextView>(R.id.remixesValue).text =
                item.remixesCount.toString()
            itemView.findViewById<View>(R.id.viewAllButton)
                .setOnClickListener {
                    NavigationDelegate.requireInstance().openUserById(itemView.context, item.coubId)
                }
            itemView.findViewById<LinearLayoutCompat>(R.id.participantsLayout).apply {
                // The holder is reused across binds, so old avatars are dropped first or they
                // would pile up.
                removeAllViews()
                // Fit as many avatars as the width allows and spread the leftover space between them
                val width = itemView.context.resources.displayMetrics.widthPixels - paddingStart - paddingEnd
                val N = width / avatarSize
                // Example with 1080 px of width and 150 px avatars: N = 7, 30 px are left over and
                // each of the six gaps gets 5 px; the first avatar takes no margin, so seven
                // avatars and six gaps fill the row.
                val margin = ((width - avatarSize * N).toFloat() / (N - 1)).toInt()
                // Channels past the first N are skipped.
                item.channels.forEachIndexed { index, channel ->
                    if (index < N) {
                        addView(createAvatarView(context, channel), createAvatarLayoutParams(if (index == 0) 0 else margin))
                    }
                }
            }
        }
    }

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    private fun createAvatarLayoutParams(margin: Int): LinearLayout.LayoutParams =
        LinearLayoutCompat.LayoutParams(avatarSize, avatarSize).apply {
            marginStart = margin
        }

    private fun createAvatarView(context: Context, channel: ChannelVO): View = ShapeableImageView(context).apply {
        // A relative corner size of 0.5 rounds each corner by half the side, which turns the
        // square into a circle; the placeholder is set before the URL is requested.
        shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
        setImageResource(R.drawable.default_user_picture_rounded)
        loadImageUrl(channel.avatarVersions.getUrl(avatarSize, avatarSize))
    }
}
