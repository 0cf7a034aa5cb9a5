/*
 * Backs a ViewPager2 with one page per Tab. Coub tabs get a best-feed FeedFragment and story tabs
 * get a StoriesListFragment, each built from the tab's source. buildTabItems keeps the order of
 * the tabs, so page and title indices match.
 */
package app.feed.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.community.TabInfo
import models.BestTabs.ContentType
import models.BestTabs.Kind
import models.BestTabs.Tab
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.android.ui.StoriesListFragment
import com.evnelor.core.service.CoubPagedDataProvider

class BestTabsAdapter(
    val activity: FragmentActivity,
    val tabs: List<Tab>
) : FragmentStateAdapter(activity) {

    /**
     * Kinds other than the three handled here get an empty title instead of failing.
     */
    private fun getPageTitle(position: Int): CharSequence = when(tabs[position].kind) {
        Kind.BEST_COUBS -> activity.getString(R.string.best_coubs)
        Kind.GEMS -> activity.getString(R.string.hidden_gems)
        Kind.MEMES -> activity.getString(R.string.memes)
        else -> ""
    }

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        // Any content type other than COUBS or STORIES throws, so every tab passed in must have
        // one of those two.
        return when(tab.contentType) {
            ContentType.COUBS -> FeedFragment.createFragmentWithMode(CoubPagedDataProvider.createBestFeedProvider(tab.source), feedType = "best")
            ContentType.STORIES -> StoriesListFragment.newInstance(3, bestUrl = tab.source)
            else -> throw IllegalArgumentException("Unknown best content type")
        }
    }

    /**
     * Returns the tab's imageUrl, which may be null.
     */
    fun getTabTitle(position: Int): String? = tabs[position].imageUrl

    fun buildTabItems(): List<TabInfo> = tabs.mapIndexed { index, _ ->
        TabInfo(
            title = getPageTitle(index)
        )
    }
}
