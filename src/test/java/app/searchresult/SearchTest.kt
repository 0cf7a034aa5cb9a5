package app.searchresult

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.R
import com.evnelor.android.items.HostActivity
import com.evnelor.android.items.ItemsTestApp
import com.evnelor.android.items.ItemsTestApp.Companion.idleUntil
import com.evnelor.core.service.CoubService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import search.SearchSuggestionItem
import search.SearchSuggestionMapper
import stubserver.StubServer

/**
 * Search (F1, F2) against the stand-in server: the song, artist and tag tabs list what matches the
 * query (the tab fragment explore's pager holds); typing three letters brings suggestions grouped
 * tags first, then artists, songs and channels; submitted queries are kept newest first, once
 * each, until cleared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ItemsTestApp::class)
class SearchTest {

    private val app: ItemsTestApp = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        StubServer.start()
        app.signIn()
        CoubService.getInstance(app)
    }

    private fun tabTitles(query: String, type: SearchType, count: Int): List<String> {
        // Visible, so the list lays its rows out as they arrive.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().visible().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SearchResultFragment.newInstance(query, type))
            .commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.childCount >= count }
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.titleLabel)?.text?.toString()
        }
    }

    @Test
    fun searchTabsListWhatMatches() {
        assertEquals(listOf("Whistle Loop", "Bay Lights", "Paper Drums").sorted(),
            tabTitles("loop", SearchType.TRACKS, 3).sorted())
        assertEquals(listOf("The Loopers"), tabTitles("loop", SearchType.ARTISTS, 1))
        assertEquals(listOf("nature"), tabTitles("natu", SearchType.TAGS, 1))
    }

    @Test
    fun suggestionsComeGroupedTagsFirst() {
        val items = SearchSuggestionMapper.toItems(ItemsTestApp.await(CoubService.getInstance().searchSuggestions("cat")))
        assertEquals(SearchSuggestionItem.TagItem::class.java, items.first()::class.java)
        assertEquals("cats", (items.first() as SearchSuggestionItem.TagItem).tag.title)

        val music = SearchSuggestionMapper.toItems(ItemsTestApp.await(CoubService.getInstance().searchSuggestions("loop")))
        assertEquals(
            listOf(SearchSuggestionItem.ArtistItem::class.java) + List(3) { SearchSuggestionItem.MusicItem::class.java },
            music.map { it::class.java }.filter { it != SearchSuggestionItem.ChannelItem2::class.java }
        )
    }

    @Test
    fun recentSearchesAreKeptNewestFirstUntilCleared() {
        val service = CoubService.getInstance()
        service.clearRecentSearchStrings(app)
        service.addNewRecentSearchString(app, "cats")
        service.addNewRecentSearchString(app, "loop")
        service.addNewRecentSearchString(app, "Cats")
        assertEquals(listOf("Cats", "loop"), service.getRecentSearches(app))
        service.clearRecentSearchStrings(app)
        assertEquals(emptyList<String>(), service.getRecentSearches(app))
    }
}
