/*
 * Offers a featured-stories block in card-mode feeds: shouldShow checks that the block's fixed
 * position falls in the requested range, and createContent, gated on that check, builds a
 * StoriesContent that starts loading featured stories immediately.
 */
package feed.additional

import android.content.Context

import app.feed3.FeedMode
import app.stories.StoriesInteractor
import com.evnelor.android.R
import com.evnelor.core.model.feed.AdditionalContent
import com.evnelor.core.model.feed.FeedInfo

class FeaturedStoriesOffer(
  context: Context,
  private val interactor: StoriesInteractor
) : AdditionalContentProvider {

    /**
     * Only the application context is kept, so no shorter-lived context passed in is retained.
     */
    private val context: Context = context.applicationContext

    override fun createContent(feedInfo: FeedInfo): AdditionalContent? {
        if (shouldShow(feedInfo)) {
            // Feed position at which the stories block is shown
            val type = if(feedInfo.feedPath == "feed") {
                32
            } else {
                7
            }
            val title = context.getString(R.string.featured_stories)
            return StoriesContent(title, type, EmptyAdditionalContent(), interactor)
        }

        return null
    }

    override fun shouldShow(feedInfo: FeedInfo): Boolean {
        val (feedPath, mode, from, to) = feedInfo
        val isFeed = feedPath == "feed"
        val isHot = feedPath == "HOT"

        // E.g. path "HOT", mode CARDS, from 0, to 10 gives true, since 7 lies in 0..10.
        return mode == FeedMode.CARDS &&
                (from <= 32 && 32 <= to && isFeed ||
                        from <= 7 && 7 <= to && isHot)
    }
}
