/*
 * Checks which inserts StoriesOffersRegistry picks for a feed page and what the friends, featured
 * and banner offers build for it. Each test makes registries from the three offers over one lazily
 * built stories interactor and describes a page as a FeedInfo of path, mode and card range.
 * Banners are read from the "banner_prefs" shared preferences that storeBanners writes; featured
 * stories come from the StubServer and are read by subscribing to the content's subject while the
 * main looper idles.
 */
package com.evnelor.android.feeds

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.feed3.FeedMode
import app.graphql2.GraphqlApi
import app.stories.StoriesModule
import com.evnelor.android.R
import com.evnelor.android.offers.BestBannerOffer
import com.evnelor.core.entities.MobileBanner
import com.evnelor.core.model.feed.FeedInfo
import com.google.gson.Gson
import java.util.Date
import com.evnelor.core.model.stories.StoriesResponse
import di.modules.ApiModule
import feed.additional.BannerContent
import feed.additional.FeaturedStoriesOffer
import feed.additional.FriendsStoriesOffer
import feed.additional.StoriesContent
import feed.additional.StoriesOffersRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Which inserts a feed page gets (the stories strips and the banner the feed adapter places
 * among the cards) and what the featured strip loads from the stand-in back end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedInsertsTest {

    /**
     * The server is started once and shared by every test in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * With the config's application set to plain Application, the context is that class.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built on first use and then shared by every offer in the test; it joins a stories repository
     * over ApiModule's stories API with GraphqlApi.create().
     */
    private val interactor by lazy {
        val module = StoriesModule()
        module.createStoriesInteractor(module.createStoriesRepository(ApiModule().provideStoriesApi()), GraphqlApi.create())
    }

    /**
     * A new registry on each call, so no registry is shared between checks.
     */
    private fun registry() = StoriesOffersRegistry(
        FeaturedStoriesOffer(app, interactor), FriendsStoriesOffer(app, interactor), BestBannerOffer(app)
    )

    /**
     * Pages default to the CARDS mode; the last two FeedInfo arguments are the same for every
     * page.
     */
    private fun page(path: String, from: Int, to: Int, mode: FeedMode = FeedMode.CARDS) =
        FeedInfo(path, mode, from, to, -1, "")

    private fun names(info: FeedInfo) = registry().applicableOffers(info).map { it.javaClass.simpleName }

    @Test
    fun theHomeFeedGetsFriendsStoriesAtSevenAndFeaturedAtThirtyTwoHotGetsFeaturedAtSeven() {
        // Home cards 0 to 20 get the friends strip and 20 to 40 the featured strip; cards 40 to 60
        // get nothing.
        assertEquals(listOf("FriendsStoriesOffer"), names(page("feed", 0, 20)))
        assertEquals(listOf("FeaturedStoriesOffer"), names(page("feed", 20, 40)))
        assertEquals(listOf("FeaturedStoriesOffer"), names(page("HOT", 0, 20)))
        assertEquals(emptyList<String>(), names(page("feed", 40, 60)))
        // Only the card feeds get inserts.
        assertEquals(emptyList<String>(), names(page("feed", 0, 40, FeedMode.values().first { it != FeedMode.CARDS })))

        val friends = FriendsStoriesOffer(app, interactor).createContent(page("feed", 0, 20)) as StoriesContent
        // The friends strip sits at index 7, inside the 0 to 20 page.
        assertEquals(7, friends.index)
        assertEquals(app.getString(R.string.stories_by_friends), friends.title)
    }

    /**
     * An expired banner listed before a current one, stored as the main screen's presenter stores
     * the banners it fetched (saveBannersToPrefs).
     */
    private fun storeBanners() {
        // One day is 86,400,000 ms.
        val day = 24L * 3600 * 1000
        val now = System.currentTimeMillis()
        // Banner 1 ran from nine to eight days ago; banner 2 runs from a day ago to a day ahead.
        val banners = listOf(
            MobileBanner(1, MobileBanner.Kind.Banner, "Old", null, Date(now - 9 * day), Date(now - 8 * day), "https://img.example/1.png"),
            MobileBanner(2, MobileBanner.Kind.Banner, "Best of the year", "https://coub.example/best", Date(now - day), Date(now + day), "https://img.example/2.png"),
        )
        // commit() writes synchronously, so the offers see the banners in the same test.
        app.getSharedPreferences("banner_prefs", Context.MODE_PRIVATE).edit()
            .putString("banners", Gson().toJson(banners)).commit()
    }

    @Test
    fun aCurrentBannerGoesBeforeTheFirstCardOfTheHomeFeedOnly() {
        storeBanners()

        // The banner follows the friends strip on the first home page only, not on the second page
        // or a channel.
        assertEquals(listOf("FriendsStoriesOffer", "BestBannerOffer"), names(page("feed", 0, 20)))
        assertEquals(listOf("FeaturedStoriesOffer"), names(page("feed", 20, 40)))
        assertEquals(emptyList<String>(), names(page("channel", 0, 20)))
    }

    @Test
    fun theBannerShownIsTheOneInItsDateRangeNotAnExpiredOneListedFirst() {
        storeBanners()

        val offer = registry().applicableOffers(page("feed", 0, 20)).single { it is BestBannerOffer }
        // "Best of the year" is banner 2's action text, the one whose dates include now, though
        // banner 1 is listed first.
        assertEquals("Best of the year", (offer.createContent(page("feed", 0, 20)) as BannerContent).banner.actionText)
    }

    @Test
    fun theFeaturedStripLoadsTheServersFeaturedStories() {
        val content = FeaturedStoriesOffer(app, interactor).createContent(page("feed", 20, 40)) as StoriesContent
        // The featured strip sits at index 32, inside the 20 to 40 page.
        assertEquals(32, content.index)
        assertEquals(app.getString(R.string.featured_stories), content.title)
        val stories = loaded(content).stories
        assertTrue("featured stories listed", stories.isNotEmpty())
    }

    @Test
    fun reloadingTheFeaturedStripLoadsItsStoriesAgain() {
        val content = FeaturedStoriesOffer(app, interactor).createContent(page("feed", 20, 40)) as StoriesContent
        // Two loads in order, with reload called only before the second.
        val loads = (0..1).map { time ->
            if (time == 1) content.reload()
            loaded(content)
        }
        // A reload hands on a newly loaded answer, not the first one again.
        assertNotSame(loads[0], loads[1])
    }

    /** The answer that the strip's subject hands on, waited for up to 10 s. */
    private fun loaded(content: StoriesContent): StoriesResponse {
        var loaded: StoriesResponse? = null
        // The subscriber stores the first answer handed on.
        content.subject.subscribe { loaded = it }
        // Idles the main looper with 10 ms sleeps for up to 10 s; loaded!! throws if nothing came
        // by then.
        val end = System.currentTimeMillis() + 10_000
        while (loaded == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return loaded!!
    }
}
