/*
 * Base for ViewPager2 feed adapters whose pages can be paused and selected, with tab metadata
 * supplied through items.
 */
package app.base

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.community.TabInfo

abstract class FeedPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    open val items: List<TabInfo> = emptyList()

    abstract fun pauseFragments()

    abstract fun selectPage(position: Int)
}
