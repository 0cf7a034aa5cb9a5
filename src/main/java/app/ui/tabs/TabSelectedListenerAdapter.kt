/*
 * Lets subclasses implement only onTabSelected, since the other two tab callbacks have empty
 * bodies.
 */
package app.ui.tabs

import com.google.android.material.tabs.TabLayout

abstract class TabSelectedListenerAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
