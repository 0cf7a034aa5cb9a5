/*
 * Backs a four-page pager of coub feeds (hot, rising, fresh and random) whose fragments and titles
 * are built once with the adapter, so getItem always hands back the same instances. The host
 * reports the visible page through setCurrentPage, and refreshCurrentPage then refreshes every
 * page and also reloads that one.
 */
package coub.adapters

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.explore.CoubFeedFragment
import app.ui.community.TabInfo
import com.evnelor.android.R

/**
 * The flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed.
 */
class FeedPagerAdapter(context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm, 1) {

    private val hotTitle = context.getString(R.string.hot)
    private val risingTitle = context.getString(R.string.rising)
    private val freshTitle = context.getString(R.string.fresh)
    private val randomTitle = context.getString(R.string.ordering_random)

    private val hotFeed = CoubFeedFragment.createHot(true)
    private val risingFeed = CoubFeedFragment.createRising(false)
    private val freshFeed = CoubFeedFragment.createFresh(false)
    private val randomFeed = CoubFeedFragment.createRandom(false)

    private val fragments = listOf(hotFeed, risingFeed, freshFeed, randomFeed)

    private var currentPage: Int = 0

    /**
     * Position i pairs tabs[i] with fragments[i]; only the hot tab takes a sorting click listener,
     * and that listener is the hot feed fragment itself.
     */
    private val tabs = listOf(
        TabInfo(hotTitle, sortingTabClickListener = hotFeed),
        TabInfo(risingTitle),
        TabInfo(freshTitle),
        TabInfo(randomTitle),
    )

    override fun getItem(position: Int): CoubFeedFragment {
        return fragments[position]
    }

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int) = tabs.getOrNull(position)?.title ?: ""

    fun getTabs(): List<TabInfo> = tabs

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun refreshCurrentPage() {
        refreshAllPages()
        // currentPage starts at 0 and is not checked here, so a value outside 0..3 makes getItem
        // throw.
        getItem(currentPage).reload()
    }

    fun refreshAllPages() {
        repeat(tabs.size) { i ->
            getItem(i).refresh()
        }
    }
}
