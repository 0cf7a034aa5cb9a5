/*
 * Single-page feed adapter: createFragment builds the feed through the supplied builder and keeps
 * only a weak reference to it, and pauseFragments and selectPage hide or show loading on that feed
 * while it is still alive.
 */
package app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.explore.CoubFeedFragment
import java.lang.ref.WeakReference

class SingleFeedPagerAdapter(
    private val feedPath: String,
    private val fragmentBuilder: () -> CoubFeedFragment,
    activity: FragmentActivity
) : FeedPagerAdapter(activity) {

    /**
     * Starts empty, so pausing or selecting before the first createFragment does nothing.
     */
    private var currentFragment: WeakReference<CoubFeedFragment> = WeakReference(null)

    override fun pauseFragments() {
        currentFragment.get()?.hideLoading()
    }

    override fun createFragment(position: Int): Fragment {
        val feedFragment = fragmentBuilder()
        // Each call replaces the reference, so only the latest fragment receives calls.
        currentFragment = WeakReference(feedFragment)
        return feedFragment
    }

    override fun getItemCount() = 1

    override fun selectPage(position: Int) {
        currentFragment.get()?.showLoading()
    }
}
