/*
 * Creates story row holders by view type. Each layout is inflated against the parent with
 * attachToRoot false, so the RecyclerView does the attaching. Only the coub card holder needs the
 * injected repository, player and cache manager, and the other types need only a layout.
 */
package app.feed.story

import android.view.LayoutInflater
import android.view.ViewGroup
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import com.evnelor.android.R
import com.evnelor.core.repository.CoubRepository

class StoryViewHolderFactory(
    private val repository: CoubRepository,
    private val coubLoader: VideoCacheManager,
    private val coubPlayer: VideoPlayerController,
) {
    // View types: 0 header, 1 coub card, 2 bottom text, 3 channels, 4 tags, 5 description
    fun createViewHolder(parent: ViewGroup?, viewType: Int): StoryItemViewHolder {
        // Any type outside 0 to 5 throws, for example 6 raises "Unknown view type".
        return when (viewType) {
            0 -> createHeaderHolder(parent)
            1 -> createCoubCardHolder(parent)
            2 -> createStoryFooterHolder(parent)
            3 -> createAuthorsHolder(parent)
            4 -> createTagsHolder(parent)
            5 -> createCoubFooterHolder(parent)
            else -> throw RuntimeException("Unknown view type")
        }
    }

    fun createAuthorsHolder(parent: ViewGroup?): StoryItemViewHolder {
        // This holder builds one ChannelItemView per channel each time it is bound.
        return StoryAuthorsViewHolder(
            itemView = LayoutInflater.from(parent?.context).inflate(R.layout.story_authors, parent, false),
        )
    }

    fun createCoubFooterHolder(parent: ViewGroup?): StoryItemViewHolder {
        // The story_coub_footer root must be a TextView, because the holder casts its itemView.
        return StoryCoubFooterViewHolder(
            itemView = LayoutInflater.from(parent?.context).inflate(R.layout.story_coub_footer, parent, false)
        )
    }

    fun createCoubCardHolder(parent: ViewGroup?): StoryItemViewHolder {
        // Only this holder receives the three dependencies held by the factory.
        return StoryCoubViewHolder(
            view = LayoutInflater.from(parent?.context).inflate(R.layout.coub_card, parent, false),
            repository = repository,
            coubPlayer = coubPlayer,
            coubLoader = coubLoader,
        )
    }

    fun createStoryFooterHolder(parent: ViewGroup?): StoryItemViewHolder {
        // The story_footer root must be a TextView, because StoryFooterViewHolder casts it.
        return StoryFooterViewHolder(
            itemView = LayoutInflater.from(parent?.context).inflate(R.layout.story_footer, parent, false)
        )
    }

    fun createHeaderHolder(parent: ViewGroup?): StoryItemViewHolder {
        return StoryHeaderViewHolder(
            itemView = LayoutInflater.from(parent?.context).inflate(R.layout.story_header, parent, false)
        )
    }

    fun createTagsHolder(parent: ViewGroup?): StoryItemViewHolder {
        return StoryTagsViewHolder(
            itemView = LayoutInflater.from(parent?.context).inflate(R.layout.story_tags, parent, false)
        )
    }
}
