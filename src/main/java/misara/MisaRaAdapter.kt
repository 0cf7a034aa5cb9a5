package misara

import com.evnelor.android.presentation.models.ChooseWeekModel
import com.evnelor.android.presentation.models.ChooseYearModel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.explore.CoubFeedFragment
import app.feed3.FeedFilter
import app.ui.community.TabInfo
import com.evnelor.android.R
import com.evnelor.android.presentation.misara.MisaRaFragment

class MisaRaAdapter(
    fragment: MisaRaFragment,
    weeks: List<ChooseWeekModel>,
    years: List<ChooseYearModel>
) : FragmentStateAdapter(fragment) {

    /**
     * All three feeds are created once, when the adapter is built, and createFragment hands back
     * these same instances rather than new ones.
     */
    private val dailyFeed = CoubFeedFragment.create(1029078, FeedFilter.ALL, false)
    private val weeklyFeed = CoubFeedFragment.createWeekly(false, weeks)
    private val yearlyFeed = CoubFeedFragment.createYearly(false, years)
    /**
     * Tab order must match the positions in createFragment: daily 0, weekly 1, yearly 2. Each tab
     * finds its feed under the tag the pager adds it with ("f" and the position), so after a
     * restore it reaches the copy the framework brought back rather than an unattached one above.
     */
    val tabs = listOf(
        TabInfo(fragment.getString(R.string.best_coubs_daily), sortingTabClickListener = { fragment.childFragmentManager.findFragmentByTag("f0") as? CoubFeedFragment }),
        TabInfo(fragment.getString(R.string.best_coubs_weekly), sortingTabClickListener = { fragment.childFragmentManager.findFragmentByTag("f1") as? CoubFeedFragment }),
        TabInfo(fragment.getString(R.string.best_coubs_yearly), sortingTabClickListener = { fragment.childFragmentManager.findFragmentByTag("f2") as? CoubFeedFragment }),
    )

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> dailyFeed
        1 -> weeklyFeed
        2 -> yearlyFeed
        else -> throw IndexOutOfBoundsException("wrong adapter position $position, bounds: 0..${itemCount - 1}")
    }

    /**
     * The item count comes from tabs, so adding a tab also needs a new branch in createFragment.
     */
    override fun getItemCount(): Int = tabs.size
}
