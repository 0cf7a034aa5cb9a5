/*
 * Fills a TabLayout's tabs with custom views built from a TabInfo list matched by index, and keeps
 * them in step with selection. Each selection rebuilds every tab view. The selected tab gets the
 * sorting layout when its info has a sorting listener, and the plain selected layout otherwise.
 * Reselecting a tab asks that listener for a SortingCallback and calls onReselected.
 */
package app.ui.community

import android.widget.TextView
import androidx.core.view.isVisible
import app.resources2.LayoutIds
import app.resources2.ViewIds
import app.util.FormatUtils
import com.google.android.material.tabs.TabLayout

object SortingTabsBinder {

    fun bindTabs(tabLayout: TabLayout, tabInfoList: List<TabInfo>) {
        fun TabLayout.Tab.setup(info: TabInfo) {
            view.findViewById<TextView>(ViewIds.titleLabel).text = info.title

            view.findViewById<TextView>(ViewIds.countLabel).let {
                // A null count hides the label, but a count of zero is still shown.
                it.isVisible = info.count != null
                if (info.count != null) {
                    it.text = FormatUtils.formatCompact(info.count.toLong())
                }
            }
        }

        fun applyTabInfo() {
            for (index in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(index) ?: continue
                // Tabs that have no matching info keep their current view, and extra infos are
                // ignored.
                val info = tabInfoList.getOrNull(index) ?: continue
                // Empties the tab view before the layout for its current state is set.
                tab.view.removeAllViews()
                val layoutId = if (index == tabLayout.selectedTabPosition) {
                    if (info.sortingTabClickListener == null) LayoutIds.tab_item_selected else LayoutIds.tab_item_sorting
                } else {
                    LayoutIds.tab_item_unselected
                }
                tab.setCustomView(layoutId)
                tab.setup(info)
                tabLayout.requestLayout()
            }
        }

        // Runs once at bind time, so tabs get custom views before any selection event.
        applyTabInfo()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val info = tabInfoList.getOrNull(tabLayout.selectedTabPosition)
                // The listener is called only when a tab is reselected and may return null, which
                // skips the callback.
                val callback = info?.sortingTabClickListener?.invoke()
                callback?.onReselected()
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                applyTabInfo()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }
}
