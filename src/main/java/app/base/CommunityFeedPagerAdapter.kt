package app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.explore.CoubFeedFragment
import app.ui.community.TabInfo
import com.evnelor.android.R
import java.lang.ref.WeakReference

class CommunityFeedPagerAdapter(
    val communityPermalink: String,
    activity: FragmentActivity
) : FeedPagerAdapter(activity) {

    /**
     * Weak references, so this map never keeps fragments alive after the pager drops them.
     */
    private val fragments = HashMap<Int, WeakReference<CoubFeedFragment>>()

    override val items: List<TabInfo>
        get() = tabs

    /**
     * Tab order must match the positions handled in createFragment. The hot tab finds its feed
     * under the tag the pager adds it with ("f0"), so after a restore it reaches the feed the
     * framework brought back, which createFragment never saw.
     */
    private val tabs = listOf(
        TabInfo(
            title = activity.getString(R.string.hot),
            sortingTabClickListener = { activity.supportFragmentManager.findFragmentByTag("f0") as? CoubFeedFragment }
        ),
        TabInfo(
            title = activity.getString(R.string.rising)
        ),
        TabInfo(
            title = activity.getString(R.string.fresh)
        ),
        TabInfo(
            title = activity.getString(R.string.top)
        ),
        TabInfo(
            title = activity.getString(R.string.most_viewed)
        )
    )

    override fun pauseFragments() {
        collectFragments().forEach { fragment ->
            fragment.hideLoading()
        }
    }

    // Fragments that are still alive among those created so far.
    fun collectFragments() = fragments.values
        .asSequence()
        .mapNotNull(WeakReference<CoubFeedFragment>::get)

    override fun createFragment(position: Int): Fragment {
        val feedFragment = when (position) {
            // Only position 0 passes true.
            0 -> CoubFeedFragment.newHot(communityPermalink, true)
            1 -> CoubFeedFragment.newRising(communityPermalink, false)
            2 -> CoubFeedFragment.newFresh(communityPermalink, false)
            3 -> CoubFeedFragment.newTop(communityPermalink, false)
            4 -> CoubFeedFragment.newMostViewed(communityPermalink, false)
            else -> throw IllegalStateException("wrong pager position: $position")
        }
        // A re-created fragment for the same position replaces the older reference.
        fragments[position] = WeakReference(feedFragment)
        return feedFragment
    }

    override fun getItemCount() = items.size

    override fun selectPage(position: Int) {
        // Every live fragment is hidden first, so only the selected one is left showing loading.
        collectFragments().forEach { fragment -> fragment.hideLoading() }
        fragments[position]?.get()?.showLoading()
    }
}
