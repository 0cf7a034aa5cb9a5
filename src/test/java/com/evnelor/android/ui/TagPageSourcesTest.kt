/*
 * Loads one tag's feed and its related tags straight from the data layer, without building the
 * page, and compares them with StubServer's own state. The expected items are the server's stored
 * items whose tags contain the tag, ignoring case. The feed provider is subscribed, asked for its
 * first page and read once an emission has arrived.
 */
package com.evnelor.android.ui

import androidx.test.core.app.ApplicationProvider
import app.resources2.RetrofitFactory
import com.evnelor.android.await
import com.evnelor.android.signIn
import com.evnelor.android.App
import com.evnelor.android.idleUntil
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.Reason
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * What the tag page shows, against the stand-in server: the tag's feed in the sort sheet's
 * order (most liked first) and the tags related to it. The page itself waits for the feed fragment.
 */
@RunWith(RobolectricTestRunner::class)
class TagPageSourcesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    private val app: App = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        StubServer.start()
        signIn()
        // Called for its effect only; the returned instance is dropped.
        CoubService.getInstance(app)
    }

    @Test
    fun tagFeedMostLikedFirstAndRelatedTags() {
        val tagged = StubServer.get().state().coubs.values.filter { c -> c.tags.any { it.equals("cats", true) } }
        val expected = tagged.sortedByDescending { it.likes.size }.map { it.likes.size }

        val provider = CoubPagedDataProvider.createTagFeedProvider("cats", "likes_count")
        val loaded = mutableListOf<LoadedData<CoubVO>>()
        provider.dataObservable().subscribe { loaded.add(it) }
        // One page of up to 10 items, so the membership check below needs every tagged item on the
        // server to fit in it.
        provider.loadPage(0, 10, Reason.INITIAL_PAGE)
        idleUntil { loaded.isNotEmpty() }
        val page = loaded.first().data.data
        assertEquals(tagged.map { it.id }.sorted(), page.map { it.id }.sorted())
        // Compares like counts, not ids, so items with equal counts may appear in either order;
        // for stored counts 3, 3, 1, any page whose counts read 3, 3, 1 passes.
        assertEquals(expected, page.map { id -> tagged.first { it.id == id.id }.likes.size })

        val related = await(RetrofitFactory.buildService(CoubApi::class.java).getRelatedTagsByTag("cats"))
        assertEquals(listOf("fail"), related.tags!!.map { it.title })
    }
}
