/*
 * Tests CoubPagedDataProvider's tag and search feeds against one MockWebServer whose base address
 * goes into a system property before CoubService is first created. Each test builds a provider,
 * subscribes to its data and error observables, calls loadPage, and pumps the main looper through
 * idleUntil until results arrive. Then it checks the request path and the delivered pages. The
 * server's queue and request log carry over between tests, so tests either count requests relative
 * to a starting value or drain older requests first.
 */
package com.evnelor.core.service

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evnelor.core.model.CoubVO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * A tag feed loads its pages from the REST API through CoubService: the app's own paging rules
 * (one-based server pages, 404 as an empty page, retries, a fresh first page) on real responses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoubPagedDataProviderTest {

    companion object {
        // CoubService and its API address are set up once per process, so one server serves the
        // whole class.
        private val server = MockWebServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // JUnit runs @BeforeClass before any @Before, so the property is set before setUp
            // first calls CoubService.getInstance.
            System.setProperty("evnelor.server", server.url("/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.shutdown()
        }
    }

    @Before
    fun setUp() {
        // The returned instance is ignored; the call only makes sure the shared service exists
        // before a provider is built.
        CoubService.getInstance(ApplicationProvider.getApplicationContext())
    }

    /**
     * Every coub gets id 1, and the paging fields stay the same whatever page was asked for. For
     * example, page("a", "b") serves two coubs with permalinks "a" and "b".
     */
    private fun page(vararg permalinks: String) = MockResponse().setBody(
        """{"page":1,"per_page":2,"total_pages":3,"coubs":[""" +
            permalinks.joinToString(",") { """{"id":1,"permalink":"$it"}""" } + "]}"
    )

    /** Runs the main looper (where results are observed) until the condition holds. */
    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is ten seconds. Sleeping 10 ms per round lets the network threads progress
        // between looper runs, and the final check turns a timeout into a failure with the message
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun firstPageOfATagFeedComesFromTheApiTaggedWithTheFeed() {
        server.enqueue(page("a", "b"))
        val provider = CoubPagedDataProvider.createTagFeedProvider("cats", "likes_count")
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        provider.dataObservable().subscribe { loaded.add(it) }

        // Page index 0 with size 2 is expected to go out as page=1&per_page=2, so the provider
        // adds one to the index.
        provider.loadPage(0, 2, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() }

        val request = server.takeRequest()
        assertEquals("/api/v2/timeline/tag/cats?order_by=likes_count&page=1&per_page=2", request.path)
        val first = loaded.single()
        assertEquals(Reason.INITIAL_PAGE, first.reason)
        assertEquals(0, first.data.getPage())
        assertEquals(listOf("a", "b"), first.data.data.map { it.permalink })
        // Each item is tagged with "tag_" followed by the tag, here "tag_cats" for both coubs.
        assertEquals(listOf("tag_cats", "tag_cats"), first.data.data.map { it.feedName })
    }

    @Test
    fun missingTagGivesAnEmptyPageWhileOtherFailuresAreRetriedThenReported() {
        val provider = CoubPagedDataProvider.createTagFeedProvider("gone", null)
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        val errors = mutableListOf<Throwable>()
        provider.dataObservable().subscribe { loaded.add(it) }
        provider.errorObservable().subscribe { errors.add(it) }

        // Earlier tests already used this server, so the request count is measured from here.
        val requestsBefore = server.requestCount
        server.enqueue(MockResponse().setResponseCode(404))
        provider.loadPage(0, 2, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() }
        // A 404 arrives as an empty page on the data observable, not as an error, and costs
        // exactly one request.
        assertEquals(emptyList<CoubVO>(), loaded.single().data.data)
        assertEquals(requestsBefore + 1, server.requestCount)

        // Six 500 responses are queued. The count check below expects exactly six attempts for the
        // one page before the failure reaches errorObservable, with no new page delivered.
        repeat(6) { server.enqueue(MockResponse().setResponseCode(500)) }
        provider.loadPage(1, 2, Reason.BOTTOM_PAGE)
        idleUntil { errors.isNotEmpty() }
        assertEquals(requestsBefore + 1 + 6, server.requestCount)
        assertEquals(1, loaded.size)
    }

    @Test
    fun aFreshFirstPageDropsTheReplayedPagesForLaterSubscribers() {
        val provider = CoubPagedDataProvider.createTagFeedProvider("cats", null)
        val early = mutableListOf<LoadedData<CoubVO>>()
        provider.dataObservable().subscribe { early.add(it) }

        // The responses are consumed in order: the first page gets "a", the bottom page gets "b",
        // and the repeated first page gets "c".
        server.enqueue(page("a"))
        server.enqueue(page("b"))
        server.enqueue(page("c"))
        provider.loadPage(0, 1, Reason.INITIAL_PAGE)
        idleUntil { early.size == 1 }
        provider.loadPage(1, 1, Reason.BOTTOM_PAGE)
        idleUntil { early.size == 2 }
        provider.loadPage(0, 1, Reason.INITIAL_PAGE)
        idleUntil { early.size == 3 }

        val late = mutableListOf<LoadedData<CoubVO>>()
        // A subscriber joining now only gets "c" replayed, because a new first page replaces what
        // was kept. The early subscriber still saw all three pages.
        provider.dataObservable().subscribe { late.add(it) }
        assertEquals(listOf("a", "b", "c"), early.map { it.data.data.single().permalink })
        assertEquals(listOf("c"), late.map { it.data.data.single().permalink })
    }

    @Test
    fun aFreshFirstPageOfASearchStartsANewSearch() {
        val provider = CoubPagedDataProvider.createSearchFeedProvider("cats")
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        provider.dataObservable().subscribe { loaded.add(it) }
        // With a zero timeout, takeRequest returns null at once when nothing is left, so this
        // drains earlier tests' requests without waiting.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit

        // Both responses carry the same search_id, so a second request that continued the search
        // could pick it up.
        repeat(2) { server.enqueue(MockResponse().setBody("""{"search_id":"s1","coubs":[{"id":1,"permalink":"a"}]}""")) }
        provider.loadPage(0, 1, Reason.INITIAL_PAGE)
        idleUntil { loaded.size == 1 }
        provider.loadPage(0, 1, Reason.INITIAL_PAGE)
        idleUntil { loaded.size == 2 }

        // The first request is skipped. The one from the repeated first page must again be a plain
        // general_search at page 1, with no search id in its query.
        server.takeRequest()
        assertEquals("/api/v2/smart_search/general_search?search_query=cats&page=1&per_page=1", server.takeRequest().path)
    }
}
