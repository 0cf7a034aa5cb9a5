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
import java.lang.ref.WeakReference

class ProfileTabsAdapter(context: Context, fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The adapter keeps only weak references. Once a fragment is collected, the next getter call
     * builds a fresh one.
     */
    private var coubsRef: WeakReference<CoubFeedFragment>? = null
    private var channelsRef: WeakReference<ChannelSearchFragment>? = null
    private var tracksRef: WeakReference<SearchResultFragment>? = null
    private var artistsRef: WeakReference<SearchResultFragment>? = null
    private var tagsRef: WeakReference<SearchResultFragment>? = null

    private val tabs = listOf(
        TabInfo(context.getString(R.string.profile_tab_coubs)),
        TabInfo(context.getString(R.string.search_tab_channels)),
        TabInfo(context.getString(R.string.tracks)),
        TabInfo(context.getString(R.string.artists)),
        TabInfo(context.getString(R.string.tags)),
    )

    /**
     * Tab order must match createFragment positions: coubs, channels, tracks, artists, tags.
     */
    fun getTabs() = tabs

    private fun createCoubsFragment() = CoubFeedFragment.createProfileCoubs(true)

    private fun getCoubsFragment(): CoubFeedFragment =
        coubsRef?.get() ?: createCoubsFragment().also { coubsRef = WeakReference(it) }

    private fun createChannelsFragment() = ChannelSearchFragment()

    private fun getChannelsFragment(): ChannelSearchFragment =
        channelsRef?.get() ?: createChannelsFragment().also { channelsRef = WeakReference(it) }

    /**
     * New search fragments start with an empty query, so a fragment recreated after collection
     * does not have the last query until search runs again.
     */
    private fun createTracksFragment() = SearchResultFragment.newInstance("", SearchType.TRACKS)

    private fun getTracksFragment(): SearchResultFragment =
        tracksRef?.get() ?: createTracksFragment().also { tracksRef = WeakReference(it) }

    private fun createArtistsFragment() = SearchResultFragment.newInstance("", SearchType.ARTISTS)

    private fun getArtistsFragment(): SearchResultFragment =
        artistsRef?.get() ?: createArtistsFragment().also { artistsRef = WeakReference(it) }

    private fun createTagsFragment() = SearchResultFragment.newInstance("", SearchType.TAGS)

    private fun getTagsFragment(): SearchResultFragment =
        tagsRef?.get() ?: createTagsFragment().also { tagsRef = WeakReference(it) }

    /**
     * Each getter creates its fragment if none is held, so a search can build fragments for tabs
     * the pager has not shown yet.
     */
    fun search(query: String) {
        getCoubsFragment().search(query)
        getChannelsFragment().search(query)
        getTracksFragment().searchFor(query)
        getArtistsFragment().searchFor(query)
        getTagsFragment().searchFor(query)
    }

    /**
     * This returns the fragment already held if it has not been collected, so search and the pager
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

    /**
     * The count follows tabs, so a new tab also needs a getter and a branch in createFragment.
     */
    override fun getItemCount(): Int {
        return tabs.size
    }
}
