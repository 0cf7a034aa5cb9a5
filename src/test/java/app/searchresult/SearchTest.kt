package app.searchresult

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.explore.CoubFeedFragment
import app.explore.ExploreFragment
import com.evnelor.android.fragments.feed.FeedFragment
import app.feed.FeedAdapter2
import app.resources2.ViewIds
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.signIn
import com.evnelor.android.shown
import com.evnelor.android.closeScreens
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import com.evnelor.core.model.CoubVO
import com.evnelor.core.widget.SearchView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchSuggestionItem
import stubserver.StubServer

/**
 * Search from the app's start: the timeline's search bar opens explore in MainActivity;
 * a submitted query fills the items, song, artist and tag tabs with what the stand-in server
 * matches; typing three letters brings suggestions, tags first; submitted queries come back as
 * recent searches, newest first, once each, until cleared.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.start()
        }
    }

    @Before
    fun signInAsSessionUser() {
        signIn()
    }

    @After
    fun close() = closeScreens()

    private val server get() = StubServer.get().state()

    /** MainActivity from the splash's start intent, its timeline's search bar tapped: explore. */
    private fun openExplore(): Pair<MainActivity, ExploreFragment> {
        val splash = shown(Robolectric.buildActivity(SplashActivity::class.java))
        val main = shown(Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity))
        main.findViewById<View>(R.id.feedLayout).performClick()
        idleUntil { main.timelineFragment.view != null }
        main.timelineFragment.requireView().findViewById<SearchView>(R.id.searchView).performClick()
        var explore: ExploreFragment? = null
        idleUntil {
            explore = main.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().firstOrNull()
            explore?.isResumed == true
        }
        return main to explore!!
    }

    private fun searchField(explore: ExploreFragment): EditText =
        explore.requireView().findViewById<SearchView>(R.id.searchView).findViewById(ViewIds.search_src_text)

    private fun submit(explore: ExploreFragment, query: String) {
        val field = searchField(explore)
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The titles the tab at position lists once it is shown and holds at least count rows. */
    private fun tabTitles(explore: ExploreFragment, position: Int, count: Int): List<String> {
        val pager = explore.requireView().findViewById<ViewPager2>(R.id.pager)
        pager.currentItem = position
        var titles = emptyList<String>()
        idleUntil {
            // The pager's page at position (ViewPager2 tags its pages "f" + position).
            val page = (explore.childFragmentManager.findFragmentByTag("f$position") as? SearchResultFragment)
                ?.takeIf { it.isResumed }
            val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            titles = (0 until (list?.childCount ?: 0)).mapNotNull {
                list!!.getChildAt(it).findViewById<TextView>(R.id.titleLabel)?.text?.toString()
            }
            titles.size >= count
        }
        return titles
    }

    @Test
    fun aSubmittedSearchFillsTheTabsWithWhatMatches() {
        val (_, explore) = openExplore()
        submit(explore, "cat")
        // The items tab: matching titles or tags, newest first.
        var items = emptyList<String>()
        idleUntil { items = searchItems(explore); items.isNotEmpty() }
        assertEquals(matching("cat").take(items.size), items)

        submit(explore, "loop")
        assertEquals(listOf("Whistle Loop", "Bay Lights", "Paper Drums").sorted(), tabTitles(explore, 2, 3).sorted())
        assertEquals(listOf("The Loopers"), tabTitles(explore, 3, 1))
        submit(explore, "natu")
        assertEquals(listOf("nature"), tabTitles(explore, 4, 1))
    }

    /** After a search that lists songs, one that matches none leaves no spinner once its empty list is loaded. */
    @Test
    fun aSearchWithNoMatchShowsNoSpinnerOnceLoaded() {
        val (_, explore) = openExplore()
        submit(explore, "loop")
        idleUntil { itemsFeed(explore)?.isResumed == true }
        tabTitles(explore, 2, 3)
        val page = explore.childFragmentManager.findFragmentByTag("f2") as SearchResultFragment
        var loadedEmpty = false
        page.component.addLoadStateListener {
            loadedEmpty = it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && page.component.itemCount == 0
        }
        submit(explore, "zzzq")
        idleUntil { loadedEmpty }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.progress).visibility)
    }

    /** The items the server matches for the query on the items tab: by title or tag, newest first. */
    private fun matching(query: String) = server.coubs.values
        .filter { c -> c.title.contains(query, true) || c.tags.any { it.contains(query, true) } }
        .sortedByDescending { it.createdAt }.map { it.permalink }

    /** The items tab's feed list. */
    private fun itemsFeed(explore: ExploreFragment): FeedFragment? =
        explore.childFragmentManager.fragments.filterIsInstance<CoubFeedFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<FeedFragment>()?.firstOrNull()

    /** The permalinks the items tab's feed lists. */
    private fun searchItems(explore: ExploreFragment): List<String> {
        val list = itemsFeed(explore)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        return (list?.adapter as? FeedAdapter2)?.getItems().orEmpty().filterIsInstance<CoubVO>().map { it.permalink }
    }

    /**
     * A query of two letters is refused (the items tab, shown anyway, asks with an empty query);
     * the search after it lists each matching item once.
     */
    @Test
    fun aSearchAfterARefusedQueryListsEachMatchingItemOnce() {
        val (_, explore) = openExplore()
        submit(explore, "cr")
        idleUntil { itemsFeed(explore)?.isResumed == true }
        submit(explore, "cat")
        idleUntil { searchItems(explore) == matching("cat") }
    }

    @Test
    fun typingBringsSuggestionsTagsFirst() {
        val (_, explore) = openExplore()
        searchField(explore).setText("cat")
        val list = explore.requireView().findViewById<RecyclerView>(R.id.searchAutocompleteList)
        var items = emptyList<Any>()
        idleUntil {
            @Suppress("UNCHECKED_CAST")
            items = (list.adapter as ListDelegationAdapter<List<Any>>).items.orEmpty()
            items.isNotEmpty() && list.visibility == View.VISIBLE
        }
        assertEquals("cats", (items.first() as SearchSuggestionItem.TagItem).tag.title)
    }

    @Test
    fun submittedQueriesComeBackAsRecentSearchesUntilCleared() {
        val (main, explore) = openExplore()
        explore.requireView().findViewById<View>(R.id.buttonClear).performClick()
        submit(explore, "cats")
        submit(explore, "loop")
        submit(explore, "Cats")
        searchField(explore).setText("")
        val recent = explore.requireView().findViewById<ListView>(R.id.recentList)
        fun shown() = (0 until (recent.adapter?.count ?: 0)).map { recent.adapter.getItem(it) as String }
        idleUntil { shown() == listOf("Cats", "loop") }

        explore.requireView().findViewById<View>(R.id.buttonClear).performClick()
        idleUntil { shown().isEmpty() }
        main.finish()
    }
}
