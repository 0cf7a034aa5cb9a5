/*
 * Collects the stories and banner offers and returns those whose shouldShow accepts a given
 * FeedInfo, keeping the set's insertion order.
 */
package feed.additional

import com.evnelor.android.offers.BestBannerOffer
import com.evnelor.core.model.feed.FeedInfo

class StoriesOffersRegistry(
    featuredStoriesOffer: FeaturedStoriesOffer,
    friendsStoriesOffer: FriendsStoriesOffer,
    bestBannerOffer: BestBannerOffer
) {

    val offers = setOf<AdditionalContentProvider>(featuredStoriesOffer, friendsStoriesOffer, bestBannerOffer)

    fun applicableOffers(feedInfo: FeedInfo): List<AdditionalContentProvider> {
        val list = mutableListOf<AdditionalContentProvider>()
        // An empty list results when no offer applies.
        offers.forEach { if (it.shouldShow(feedInfo)) list.add(it) }
        return list
    }
}
