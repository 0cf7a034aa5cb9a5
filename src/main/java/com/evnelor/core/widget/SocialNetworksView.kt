/*
 * Rebuilds the row on each setup call. Old icons go and blank links are dropped. The rest are
 * ordered by SocialNetworksComparator, and each becomes a 32 dp square ImageView that opens its
 * URL through an ACTION_VIEW intent.
 */
package com.evnelor.core.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.ui.dpToPxInt
import com.evnelor.android.R
import com.evnelor.core.model.ChannelVO

/**
 * A row of the channel's links (its site and social network pages, from the channel's meta), one
 * icon each, in a fixed order; a tap opens the link. Hidden when the channel has none.
 */
class SocialNetworksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * sortKey records each link's place in the list built by setup; icon is the drawable shown,
     * and ic_link is shared by five link kinds.
     */
    data class NetworkItem(val sortKey: Int, val url: String, @DrawableRes val icon: Int)

    init {
        orientation = HORIZONTAL
    }

    fun setup(meta: ChannelVO.Meta?) {
        // Clearing first lets setup run again for another channel without stacking a second set of
        // icons.
        removeAllViews()
        // A null meta or a null field becomes an empty string and is filtered out; meta with only
        // twitter and vimeo set gives two icons.
        val items = listOf(
            NetworkItem(0, meta?.homepage.orEmpty(), R.drawable.ic_link),
            NetworkItem(1, meta?.facebook.orEmpty(), R.drawable.facebook_icon),
            NetworkItem(2, meta?.twitter.orEmpty(), R.drawable.twitter_icon),
            NetworkItem(3, meta?.vkontakte.orEmpty(), R.drawable.vk_icon),
            NetworkItem(4, meta?.google.orEmpty(), R.drawable.ic_link),
            NetworkItem(5, meta?.tumblr.orEmpty(), R.drawable.ic_link),
            NetworkItem(6, meta?.youtube.orEmpty(), R.drawable.ic_link),
            NetworkItem(7, meta?.vimeo.orEmpty(), R.drawable.ic_link)
        ).filter { it.url.isNotBlank() }.sortedWith(SocialNetworksComparator())

        val size = context.dpToPxInt(32)
        items.forEach { item ->
            addView(ImageView(context).apply {
                setImageResource(item.icon)
                // Screen readers announce the URL, which also tells apart the link kinds that
                // share ic_link.
                contentDescription = item.url
                setOnClickListener {
                    // If no installed app handles the URL, the exception is swallowed and the tap
                    // does nothing.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }, LayoutParams(size, size))
        }
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
