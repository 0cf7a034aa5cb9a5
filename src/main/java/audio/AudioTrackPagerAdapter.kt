/*
 * Backs a ViewPager2 that has a single page: a feed for the given audio track id, ordered by likes
 * count, hosted inside AudioTrackFragment.
 */
package audio

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.sheets.SortOrder
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.android.presentation.audio.track.AudioTrackFragment
import com.evnelor.core.service.CoubPagedDataProvider

class AudioTrackPagerAdapter(
    fragment: AudioTrackFragment,
    val audioTrackId: String
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 1

    /**
     * Only position 0 is valid because getItemCount returns 1; any other position throws, and the
     * message reports bounds 0..0.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> FeedFragment.createFragmentWithMode(
            dataProvider = CoubPagedDataProvider.createAudioTrackFeedProvider(
                audioTrackId = audioTrackId,
                orderBy = SortOrder.LIKES_COUNT.toString()
            )
        )
        else -> throw IndexOutOfBoundsException("wrong adapter position $position, bounds: 0..${itemCount - 1}")
    }
}
