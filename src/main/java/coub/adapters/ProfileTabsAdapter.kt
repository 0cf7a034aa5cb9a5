/*
 * Drives a five-tab pager of profile search results: coubs, channels, tracks, artists and tags.
 * Each tab's fragment is made lazily by a get helper and kept in a field, and both search and
 * createFragment go through those helpers. search pushes one query into all five fragments and
 * creates any that do not exist yet, so a query given before a tab is opened still reaches it.
 */
package coub.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.explore.CoubFeedFragment
import app.searchresult.ChannelSearchFragment
import app.searchresult.SearchResultFragment
import app.searchresult.SearchType
import app.ui.community.TabInfo
import com.evnelor.android.R

class ProfileTabsAdapter(context: Context, fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The adapter holds the fragments it builds, so one that search built before the pager showed
     * it is still the one the pager gets.
     */
    private var coubsRef: CoubFeedFragment? = null
    private var channelsRef: ChannelSearchFragment? = null
    private var tracksRef: SearchResultFragment? = null
    private var artistsRef: SearchResultFragment? = null
    private var tagsRef: SearchResultFragment? = null

    /**
     * Tab order must match the positions in createFragment, 0 for coubs through 4 for tags;
     * itemCount comes from this list.
     */
    private val tabs = listOf(
        TabInfo(context.getString(R.string.profile_tab_coubs)),
        TabInfo(context.getString(R.string.search_tab_channels)),
        TabInfo(context.getString(R.string.tracks)),
        TabInfo(context.getString(R.string.artists)),
        TabInfo(context.getString(R.string.tags)),
    )

    fun getTabs() = tabs

    private fun createCoubsFragment() = CoubFeedFragment.createProfileCoubs(true)

    /**
     * Returns the held fragment, or builds one and stores it on the first call; the other four get
     * helpers work the same way.
     */
    private fun getCoubsFragment(): CoubFeedFragment =
        coubsRef ?: createCoubsFragment().also { coubsRef = it }

    private fun createChannelsFragment() = ChannelSearchFragment()

    private fun getChannelsFragment(): ChannelSearchFragment =
        channelsRef ?: createChannelsFragment().also { channelsRef = it }

    /**
     * Tracks, artists and tags share one fragment class, told apart by SearchType, and each starts
     * with an empty query until search runs.
     */
    private fun createTracksFragment() = SearchResultFragment.newInstance("", SearchType.TRACKS)

    private fun getTracksFragment(): SearchResultFragment =
        tracksRef ?: createTracksFragment().also { tracksRef = it }

    private fun createArtistsFragment() = SearchResultFragment.newInstance("", SearchType.ARTISTS)

    private fun getArtistsFragment(): SearchResultFragment =
        artistsRef ?: createArtistsFragment().also { artistsRef = it }

    private fun createTagsFragment() = SearchResultFragment.newInstance("", SearchType.TAGS)

    private fun getTagsFragment(): SearchResultFragment =
        tagsRef ?: createTagsFragment().also { tagsRef = it }

    fun search(query: String) {
        getCoubsFragment().search(query)
        // Coubs and channels take the query through search, and the three result fragments take it
        // through searchFor.
        getChannelsFragment().search(query)
        getTracksFragment().searchFor(query)
        getArtistsFragment().searchFor(query)
        getTagsFragment().searchFor(query)
    }

    /**
     * This returns the fragment already held, so search and the pager
     * act on the same instance.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> getCoubsFragment()
            1 -> getChannelsFragment()
            2 -> getTracksFragment()
            3 -> getArtistsFragment()
            4 -> getTagsFragment()
            else -> throw IndexOutOfBoundsException("wrong adapter position $position, bounds: 0..${itemCount - 1}")
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }
}
