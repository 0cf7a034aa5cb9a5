/*
 * Supplies a dated banner as extra content for the feed. Banners are parsed once at construction
 * from a JSON list in shared preferences, defaulting to an empty list, so later preference changes
 * are not seen by this instance. shouldShow admits only the listed feed paths in CARDS mode at
 * start index zero with a banner active today; createContent then wraps the first active banner,
 * so it relies on shouldShow having passed.
 */
package com.evnelor.android.offers

import android.content.Context
import com.evnelor.core.entities.MobileBanner
import com.evnelor.core.model.feed.AdditionalContent
import com.evnelor.core.model.feed.FeedInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import feed.additional.AdditionalContentProvider
import feed.additional.BannerContent
import app.feed3.FeedMode
import app.ui.currentDate

class BestBannerOffer(context: Context) : AdditionalContentProvider {

    private val preferences = context.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE)
    private val typeToken = object : TypeToken<List<MobileBanner>>() {}
    private val gson = Gson()
    /**
     * The literal escape text for "=" is replaced with "=" before Gson parses the list.
     */
    private val banners: List<MobileBanner> = gson
        .fromJson<List<MobileBanner>>(
            preferences.getString("banners", "[]")?.replace("\\u003d", "="), typeToken.type
        )
    private val feedPaths = setOf("feed", "hot")

    override fun createContent(feedInfo: FeedInfo): AdditionalContent {
        // first {} throws when no banner is in its date range. shouldShow returns false in that case,
        // and both date bounds are inclusive here as well.
        val now = currentDate()
        // When several date ranges overlap, the banner earliest in the stored list wins.
        return BannerContent(banners.first { it.startDate <= now && it.endDate >= now })
    }

    override fun shouldShow(feedInfo: FeedInfo): Boolean {

        val pos = feedInfo.startIndex

        // показываем блоком перед первой коуб-карточкой
        val isRequestedFeedType = feedPaths.contains(feedInfo.feedPath)
        val isRepostsFeedType = feedInfo.feedMode == FeedMode.CARDS
        // A "hot" feed in CARDS mode at startIndex 0 passes this check; the same feed at
        // startIndex 20 returns false.
        if (!isRepostsFeedType || !isRequestedFeedType || pos != 0) {
            return false
        }

        val now = currentDate()
        // Uses the same inclusive date test as createContent.
        val valid = banners.firstOrNull {
            it.startDate <= now && it.endDate >= now
        }
        return valid != null
    }
}
