/*
 * Offers a friends-stories block at position 7 of the card-mode "feed" path; createContent returns
 * null unless shouldShow accepts the requested range.
 */
package feed.additional

import android.content.Context

import app.feed3.FeedMode
import app.stories.StoriesInteractor
import com.evnelor.android.R
import com.evnelor.core.model.feed.AdditionalContent
import com.evnelor.core.model.feed.FeedInfo

class FriendsStoriesOffer(private val context: Context,
                          private val storiesInteractor: StoriesInteractor) :
    AdditionalContentProvider {
    override fun createContent(feedInfo: FeedInfo): AdditionalContent? {
        if (shouldShow(feedInfo)) {
            val title = context.getString(R.string.stories_by_friends)
            return StoriesContent(title, 7, EmptyAdditionalContentAlt(), storiesInteractor)
        }

        return null
    }

    override fun shouldShow(feedInfo: FeedInfo): Boolean {
        // Components are taken by position, so this depends on FeedInfo declaring feedPath, mode,
        // from and to in that order.
        val (feedPath, mode, from, to) = feedInfo

        return mode == FeedMode.CARDS && from <= 7 && 7 <= to && feedPath == "feed"
    }
}
