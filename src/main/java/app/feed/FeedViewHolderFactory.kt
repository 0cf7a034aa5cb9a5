/*
 * Turns a feed item type into a view holder that wraps a freshly inflated layout. Dependencies
 * shared across all holders are fixed in the constructor. Per-list settings such as timeline type,
 * feed mode, auto-play, selected coub and the scroll stream come through createViewHolder, and
 * only coub rows use them. Each view is inflated against the parent without being attached, so the
 * parent supplies only layout parameters.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.feed3.FeedMode
import app.resources2.PlayerControls
import com.evnelor.android.R
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.SmartFeedRepository
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import coub.adapters.BannerViewHolder
import coub.adapters.ParticipantsViewHolder
import coub.adapters.RemixesHeaderViewHolder
import coub.adapters.TitleViewHolder
import io.reactivex.Observable

/**
 * player and dataSourceFactory go only to stories holders; the repositories, player controller,
 * cache manager and preferences go only to coub holders.
 */
class FeedViewHolderFactory(
    private val player: SimpleExoPlayer,
    private val dataSourceFactory: DataSource.Factory,
    private val coubRepository: CoubRepository,
    private val smartFeedRepository: SmartFeedRepository,
    private val coubPlayer: VideoPlayerController,
    private val coubLoader: VideoCacheManager,
    private val preferences: PlayerControls
) {
    private fun createBanner(parent: ViewGroup): FeedItemViewHolder {
        val layoutId = R.layout.fragment_banner
        // The banner layout's root must be an ImageView; any other root makes this cast throw.
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false) as ImageView
        return BannerViewHolder(view)
    }

    private fun createCoub(
        parent: ViewGroup,
        timelineType: String,
        feedMode: FeedMode,
        isAutoPlay: Boolean,
        selectedCoubId: Int,
        scrollObservable: Observable<Boolean>
    ): FeedItemViewHolder {
        val layoutId = R.layout.list_item_coub
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return CoubViewHolder(
            view,
            timelineType,
            feedMode,
            coubRepository,
            smartFeedRepository,
            coubPlayer,
            coubLoader,
            isAutoPlay,
            selectedCoubId,
            preferences,
            scrollObservable
        )
    }

    private fun createStories(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_featured_stories, parent, false)
        // Every stories holder made by this factory gets the same player instance.
        return StoriesViewHolder(player, dataSourceFactory, view)
    }

    private fun createFooter(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_feed_footer, parent, false)
        return FooterViewHolder(view)
    }

    private fun createLoader(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.progress_bar_indeterminate, parent, false)
        return LoaderViewHolder(view)
    }

    private fun createParticipants(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_participants, parent, false)
        return ParticipantsViewHolder(view)
    }

    private fun createRemixesHeader(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_remixes_header, parent, false)
        return RemixesHeaderViewHolder(view)
    }

    private fun createTitle(parent: ViewGroup): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_title, parent, false)
        return TitleViewHolder(view)
    }

    fun createViewHolder(
        parent: ViewGroup,
        type: FeedItem.Type,
        timelineType: String,
        feedMode: FeedMode,
        isAutoPlay: Boolean,
        selectedCoubId: Int,
        scrollObservable: Observable<Boolean>
    ): FeedItemViewHolder = when (type) {
        FeedItem.Type.BANNER -> createBanner(parent)
        FeedItem.Type.COUB -> createCoub(
            parent,
            timelineType,
            feedMode,
            isAutoPlay,
            selectedCoubId,
            scrollObservable
        )

        FeedItem.Type.FEATURED_STORIES -> createStories(parent)
        FeedItem.Type.FOOTER -> createFooter(parent)
        FeedItem.Type.LOADER -> createLoader(parent)
        FeedItem.Type.PARTICIPANTS -> createParticipants(parent)
        FeedItem.Type.REMIXES_HEADER -> createRemixesHeader(parent)
        FeedItem.Type.TITLE -> createTitle(parent)
    }
}
