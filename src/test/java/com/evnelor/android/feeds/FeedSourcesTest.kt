/*
 * Drives the app's feed data layer against the stub server with no screens: each test signs in on
 * a fresh server, builds a feed provider, repository or service on the Retrofit-built CoubApi,
 * then checks both what comes back and what the server's state recorded. Paged feeds all go
 * through firstPage, which subscribes to a provider's data and error streams, asks for page zero
 * and pumps the main looper until either stream emits. Processing checks, view counts and
 * personalization events are verified by reading the server's state back after the calls.
 */
package com.evnelor.android.feeds

import com.evnelor.android.App
import com.evnelor.android.await
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.resources2.RetrofitFactory
import com.evnelor.core.background.BackgroundTask
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.feed.FeedEvent
import com.evnelor.core.repository.BestRepositoryImpl
import com.evnelor.core.repository.CoubRepositoryImpl
import com.evnelor.core.repository.SmartFeedRepositoryImpl
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.Reason
import di.modules.ApiModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import models.BestTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.CoubProcessingManager
import java.time.Duration
import stubserver.StubServer
import stubserver.areas.FeedRoutes

/**
 * Where the feed screens get their items and what playback reports, through the app's own REST
 * layer (CoubPagedDataProvider, the repositories, CoubService) against the stand-in back end,
 * signed in as the session user: bookmarks, likes, the weekly digest, the best of
 * a year, processing checks, view counting and personalization events.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSourcesTest {

    companion object {
        // Before UrlProvider is read: the app reads the server's address once.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the Retrofit service is built on first use inside a test, after the class-level
     * server start.
     */
    private val coubApi by lazy { RetrofitFactory.buildService(CoubApi::class.java) }

    @Before
    fun signInAsSessionUser() {
        // Started again before every test so each begins from a fresh server state; the single()
        // on the events array at the end of the last test relies on no earlier event surviving.
        StubServer.start()
        signIn()
    }

    /** The first page a feed provider delivers, as FeedFragment asks for it. */
    private fun firstPage(provider: CoubPagedDataProvider): List<CoubVO> {
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        val errors = mutableListOf<Throwable>()
        // Both subscriptions are made before loadPage, so nothing the load emits is missed.
        provider.dataObservable().subscribe { loaded.add(it) }
        provider.errorObservable().subscribe { errors.add(it) }
        // Page 0 with 8 items and the initial-page reason, as FeedFragment requests a feed's first
        // page.
        provider.loadPage(0, 8, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() || errors.isNotEmpty() }
        // A provider error is rethrown so the test fails with the load's own cause instead of
        // reading an empty list.
        errors.firstOrNull()?.let { throw it }
        // Only the first emission counts; any later emission of the provider is ignored.
        return loaded.first().data.data
    }

    @Test
    fun aBookmarkedItemIsListedInBookmarksAndTheLikesFeedListsTheLikedOnes() {
        // The server records the bookmark on item 102 under user id 1, the session user.
        val status = await(CoubRepositoryImpl(coubApi).addToBookmarks(102))
        assertTrue(status.isOk)
        assertTrue(StubServer.get().state().coubs[102]!!.bookmarkedBy.contains(1))

        val bookmarks = firstPage(CoubPagedDataProvider.createBookmarksFeedProvider(""))
        assertEquals(listOf("cat-jump"), bookmarks.map { it.permalink })

        // The session user acts as channel 11, which likes these two.
        val likes = firstPage(CoubPagedDataProvider.createLikesFeedProvider())
        assertEquals(listOf("sunset-loop", "river-rapids"), likes.map { it.permalink })
    }

    @Test
    fun theLatestWeeklyDigestListsThatWeeksItemsMostLikedFirst() {
        val digests = await(CoubService.getInstance().weeklyDigests).weeklyDigests
        val latest = digests.first()
        val items = firstPage(CoubPagedDataProvider.createWeeklyFeedProvider(latest.id))
        val server = StubServer.get().state()
        // The expected order is rebuilt from the server's records of the same items, by like count
        // then newest, so the equality checks ordering rather than membership.
        val expected = server.coubs.values
            .filter { it.permalink in items.map { item -> item.permalink } }
            .sortedWith(compareByDescending<stubserver.State.Coub> { it.likes.size }.thenByDescending { it.createdAt })
            .map { it.permalink }
        assertTrue(items.isNotEmpty())
        assertEquals(expected, items.map { it.permalink })
        // A digest id is year * 100 + week, so for example 202407 / 100 gives 2024.
        assertEquals(latest.year, latest.id / 100)
    }

    @Test
    fun eachYearOfTheBestHasABestItemsTabWhoseFeedListsThatYear() {
        val best = await(BestRepositoryImpl(coubApi).best)
        assertTrue(best.isNotEmpty())
        val (year, tabs) = best.entries.first()
        val tab = tabs.first()
        assertEquals(BestTabs.Kind.BEST_COUBS, tab.kind)
        val items = firstPage(CoubPagedDataProvider.createBestFeedProvider(tab.source))
        assertTrue(items.isNotEmpty())
        // The like counts must already be in non-increasing order as delivered.
        assertEquals(items.map { it.getLikesCount() }.sortedDescending(), items.map { it.getLikesCount() })
        assertTrue(year > 2000)
    }

    @Test
    fun anItemStillProcessingIsCheckedUntilDoneThenHandedBackFinished() {
        val server = StubServer.get().state()
        // The stub server reports drum-fill as still processing while this flag is true.
        server.coub("drum-fill")!!.extra.addProperty("processing", true)
        // isDone is forced false so the manager treats the fetched item as unfinished and keeps
        // checking it.
        val uploaded = await(CoubService.getInstance().getCoub("drum-fill")).apply { isDone = false }
        val finished = mutableListOf<CoubVO>()
        val listener = BackgroundTask.Listener { finished.add(it) }
        val manager = CoubProcessingManager(app)
        manager.addListener(listener)

        manager.addCoub(uploaded)
        // Three simulated seconds of main-looper time, with short real sleeps for background
        // requests; while the server still reports processing, the listener must not be called.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(50) }
        assertTrue(finished.isEmpty())

        server.coub("drum-fill")!!.extra.addProperty("processing", false)
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            finished.isNotEmpty()
        }
        // single() also asserts the finished item was handed back exactly once.
        assertEquals("drum-fill", finished.single().permalink)
        assertTrue(finished.single().isDone)
    }

    @Test
    fun aStartedItemCountsAViewAndAFeedEventReachesPersonalization() {
        val before = StubServer.get().state().coub("drum-fill")!!.views
        await(CoubService.getInstance().updateCoubViewsCount("drum-fill"))
        assertEquals(before + 1, StubServer.get().state().coub("drum-fill")!!.views)

        val repository = SmartFeedRepositoryImpl(coubApi, ApiModule().provideSmartFeedApi())
        // sendEvent suspends, so it runs on the IO dispatcher and the test polls isCompleted
        // through idleUntil instead of blocking the main looper.
        val sent = GlobalScope.async(Dispatchers.IO) {
            repository.sendEvent("103", FeedEvent.LIKE, "rec-1", 1_000L, 2)
        }
        idleUntil { sent.isCompleted }
        // getCompleted is only valid once the deferred has completed, which the loop above waits
        // for.
        assertTrue(sent.getCompleted().isSuccess)
        val events = StubServer.get().state().sessionUser().extra.getAsJsonArray(FeedRoutes.EVENTS)
        val event = events.single().asJsonObject
        assertEquals("103", event.get("itemId").asString)
        assertEquals("like", event.get("eventType").asString)
        assertEquals("rec-1", event.get("recommendationId").asString)
    }
}
