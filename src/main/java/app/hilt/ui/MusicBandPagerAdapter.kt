/*
 * Supplies the two fixed pages of the music band screen, both keyed by musicBandId. Position 0 is
 * a feed from a paged provider sorted by likes count, and position 1 is the band's audio tracks.
 * The tabs list holds the matching titles in the same order.
 */
package app.hilt.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.audiotracks.AudioTracksFragment
import app.sheets.SortOrder
import app.ui.community.TabInfo
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.core.service.CoubPagedDataProvider

class MusicBandPagerAdapter(
    fragment: MusicBandFragment,
    private val musicBandId: String
) : FragmentStateAdapter(fragment) {

    /**
     * Built in the constructor with the fragment's getString, so the fragment needs a context when
     * the adapter is created.
     */
    val tabs = listOf(
        TabInfo(fragment.getString(R.string.coubs)),
        TabInfo(fragment.getString(R.string.music))
    )

    companion object {}

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Any position outside 0..1 throws. For position 2 the message ends with "bounds: 0..1".
        return when (position) {
            0 -> FeedFragment.createFragmentWithMode(
                CoubPagedDataProvider.createMusicBandFeedProvider(musicBandId, SortOrder.LIKES_COUNT.toString())
            )
            1 -> {
                AudioTracksFragment.newInstance(musicBandId)
            }
            else -> throw IndexOutOfBoundsException(
                "wrong MusicBandAdapter position $position, bounds: 0..${itemCount - 1}"
            )
        }
    }

}
