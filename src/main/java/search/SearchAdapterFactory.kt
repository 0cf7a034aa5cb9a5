/*
 * Builds RecyclerView adapters that show search suggestions as a title, an optional subtitle and a
 * shaped image, and that pass taps to a listener. Both factory functions use the same private
 * adapter delegate, so the plain list adapter and the paging adapter render identical rows. The
 * delegate binds each SearchSuggestionItem by its subtype: first the corner shape, then the
 * background, then an icon or a remote image, and last a click handler. The click handler calls
 * onItemTouched before the callback for that subtype. AnalyticsSearchListener is a ready-made
 * listener that logs an event named after the screen and then opens the matching destination, some
 * of them only after a user-action check.
 */
package search

import app.analytics.Analytics
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.evnelor.android.R
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.TagVO
import com.evnelor.core.model.UserAction
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import app.ui.binding.SearchSuggestionItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import app.resources2.NavigationDelegate
import app.paging.DelegatingPagingAdapter
import search.SearchSuggestionItem.ArtistItem
import search.SearchSuggestionItem.CelebrityItem
import search.SearchSuggestionItem.ChannelItem2
import search.SearchSuggestionItem.MusicItem
import search.SearchSuggestionItem.TagItem
import app.text.TextResource.Companion.resolve
import app.paging.LoadState
import app.ui.dpToPx
import app.ui.dpToPxInt
import app.ui.getThemeColor
import app.util.UserActionGate

/**
 * Holds no state of its own; callers use the companion factories and the nested types.
 */
abstract class SearchAdapterFactory {
    /**
     * Each tap fires two callbacks: onItemTouched with the whole suggestion first, then exactly
     * one of the typed callbacks below.
     */
    interface SearchItemListener {
        fun onTagTouched(item: TagVO)
        fun onChannelTouched(item: ChannelBaseVO)
        fun onTrackTouched(item: MusicVO)
        fun onArtistTouched(artistId: String)
        fun onItemTouched(item: SearchSuggestionItem)
        fun onCelebrityTouched(item: String)
    }

    companion object {
        /**
         * The adapter's list is typed as List<Any>, but the only delegate registered accepts only
         * SearchSuggestionItem rows.
         */
        fun createDelegateAdapter(listener: SearchItemListener): ListDelegationAdapter<List<Any>> {
            return ListDelegationAdapter(
                createDelegatesManager(listener),
            )
        }

        /**
         * onAdapterStateChanged is handed straight to DelegatingPagingAdapter; this factory never
         * calls it itself.
         */
        fun createAdapter(
            listener: SearchItemListener,
            onAdapterStateChanged: (LoadState) -> Unit,
        ): DelegatingPagingAdapter {
            return DelegatingPagingAdapter(
                onAdapterStateChanged,
                createDelegatesManager(listener),
            )
        }

        /**
         * Each call builds a new delegate instance, so the two adapters never share a delegate.
         */
        private fun createDelegatesManager(listener: SearchItemListener): AdapterDelegate<List<Any>> {
            // The row binding is inflated against the parent for layout params but is not attached
            // to it, because RecyclerView attaches rows itself.
            return adapterDelegateViewBinding<SearchSuggestionItem, Any, SearchSuggestionItemBinding>(
                viewBinding = { inflater, parent ->
                    SearchSuggestionItemBinding.inflate(inflater, parent, false)
                },
                on = { item, _, _ ->
                    item is SearchSuggestionItem
                },
                layoutInflater = { parent ->
                    LayoutInflater.from(parent.context)
                },
                block = {
                    bind {
                        // bind runs again each time a row view is recycled for another item, so
                        // every view property below has to be set for every item type.
                        binding.titleLabel.text = item.title.resolve(context)
                        // Visibility comes from hasSubtitle(), while the text is assigned only
                        // when a subtitle object is present.
                        binding.subTitleLabel.isVisible = item.hasSubtitle()
                        item.subtitle?.also {
                            binding.subTitleLabel.text = it.resolve(context)
                        }
                        // This when is used as an expression, so it must cover every subtype;
                        // adding a new suggestion type will not compile until it is handled here
                        // and in the background when below.
                        val shapeAppearanceModel = when (item) {
                            is ChannelItem2 -> {
                                // A relative size of 0.5 makes each corner radius half the view's
                                // size, so a square image is drawn as a circle (for example, a
                                // 50dp view gets 25dp corners).
                                ShapeAppearanceModel.builder()
                                    .setAllCornerSizes(RelativeCornerSize(0.5f))
                                    .build()
                            }
                            is ArtistItem,
                            is CelebrityItem,
                            is TagItem,
                            is MusicItem -> {
                                // All the other types get rounded squares with a fixed 14dp
                                // corner, converted to pixels for the current context.
                                ShapeAppearanceModel.builder()
                                    .setAllCornerSizes(AbsoluteCornerSize(context.dpToPx(14f)))
                                    .build()
                            }
                        }
                        binding.suggestionImage.shapeAppearanceModel = shapeAppearanceModel

                        // Celebrity rows take their own colour resource for the background, and
                        // every other type uses the theme's colorPrimarySurface.
                        binding.suggestionImage.setBackgroundColor(
                            when (item) {
                                is ArtistItem, is TagItem, is ChannelItem2, is MusicItem -> {
                                    context.getThemeColor(R.attr.colorPrimarySurface)
                                }
                                is CelebrityItem -> ContextCompat.getColor(
                                    context,
                                    R.color.celebrity_suggestion_background_color
                                )
                            }
                        )

                        // The tint is cleared first because the channel and music branches set no
                        // tint. Without this reset, a recycled row that last showed a tag or an
                        // artist would tint the avatar or the cover.
                        binding.suggestionImage.imageTintList = null
                        when (val searchItem = item) {
                            is TagItem -> {
                                // Tag and artist rows show a local vector icon tinted with
                                // colorPrimaryDark.
                                binding.suggestionImage.setImageResource(R.drawable.ic_new_hashtag)
                                binding.suggestionImage.imageTintList =
                                    ColorStateList.valueOf(context.getThemeColor(R.attr.colorPrimaryDark))
                            }
                            is ArtistItem -> {
                                binding.suggestionImage.setImageResource(R.drawable.ic_suggested_artist)
                                binding.suggestionImage.imageTintList =
                                    ColorStateList.valueOf(context.getThemeColor(R.attr.colorPrimaryDark))
                            }
                            is CelebrityItem -> {
                                // The celebrity icon is tinted from a colour resource instead of a
                                // theme attribute, matching its background choice above.
                                binding.suggestionImage.setImageResource(R.drawable.ic_suggested_celebrity)
                                binding.suggestionImage.imageTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.celebrity_suggestion_icon_color
                                        )
                                    )
                            }
                            is ChannelItem2 -> {
                                // The channel avatar is loaded remotely. The default placeholder
                                // is shown while it loads, and the channel placeholder is shown if
                                // the load fails.
                                Glide
                                    .with(context)
                                    .load(searchItem.channel.avatarRetina)
                                    .placeholder(R.drawable.default_placeholder)
                                    .error(R.drawable.channel_placeholder_50dp)
                                    .into(binding.suggestionImage)
                            }
                            is MusicItem -> {
                                // A track with no image URL gets the local placeholder directly,
                                // and no Glide request is made.
                                if (searchItem.music.imageUrl == null) {
                                    binding.suggestionImage.setImageResource(R.drawable.ic_music_track_placeholder)
                                } else {
                                    // The same 50dp pixel size is passed as both width and height
                                    // for the generated cover URL. The music placeholder is also
                                    // used as the error image.
                                    val size = context.dpToPxInt(50)
                                    Glide
                                        .with(context)
                                        .load(
                                            MusicVO.generateUrl(
                                                searchItem.music.imageUrl,
                                                size,
                                                size
                                            )
                                        )
                                        .placeholder(R.drawable.default_placeholder)
                                        .error(R.drawable.ic_music_track_placeholder)
                                        .into(binding.suggestionImage)
                                }
                            }
                        }
                        // The listener is set again on every bind, so it always reports the item
                        // most recently bound to this view.
                        itemView.setOnClickListener {
                            listener.onItemTouched(item)

                            when (val searchItem = item) {
                                is TagItem -> {
                                    listener.onTagTouched(searchItem.tag)
                                }
                                is ArtistItem -> {
                                    listener.onArtistTouched(searchItem.artistId)
                                }
                                is CelebrityItem -> {
                                    listener.onCelebrityTouched(searchItem.celebrityName)
                                }
                                is ChannelItem2 -> {
                                    listener.onChannelTouched(searchItem.channel)
                                }
                                is MusicItem -> {
                                    listener.onTrackTouched(searchItem.music)
                                }
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * The class is open so subclasses can override callbacks, such as the empty onItemTouched.
     * analyticsName prefixes every event; for example, "home" gives
     * "home_incrementalSearch_tag_touched".
     */
    open class AnalyticsSearchListener(
        private val context: Context,
        private val analyticsName: String,
    ) : SearchItemListener {
        override fun onTagTouched(item: TagVO) {
            // The event is logged before any navigation, so it is recorded even when a later gate
            // check blocks the action.
            Analytics.trackEvent("${analyticsName}_incrementalSearch_tag_touched")
            // The tag's title is what is passed to the profile intent, not the tag object itself.
            context.startActivity(NavigationDelegate.requireInstance().createProfileIntent(context, item.title))
        }

        override fun onChannelTouched(item: ChannelBaseVO) {
            Analytics.trackEvent("${analyticsName}_incrementalSearch_channel_touched")
            // Opening a channel is not gated, and it passes analyticsName along with the channel
            // id.
            NavigationDelegate.requireInstance().openCoubInPlayer(context, item.id, analyticsName)
        }

        override fun onTrackTouched(item: MusicVO) {
            Analytics.trackEvent("${analyticsName}_incrementalSearch_track_touched")
            // If UserActionGate refuses the COMMON action, nothing opens, but the event above has
            // already been logged.
            if (UserActionGate.canPerformAction(context, UserAction.COMMON))
                NavigationDelegate.requireInstance().openMusic(context, item)
        }

        override fun onArtistTouched(artistId: String) {
            Analytics.trackEvent("${analyticsName}_incrementalSearch_artist_touched")
            if (UserActionGate.canPerformAction(context, UserAction.COMMON))
                // The artist id is passed as the permalink to open.
                NavigationDelegate.requireInstance().openPermalink(context, artistId)
        }

        override fun onCelebrityTouched(item: String) {
            Analytics.trackEvent("${analyticsName}_incrementalSearch_celebrity_touched")
            if (UserActionGate.canPerformAction(context, UserAction.COMMON))
                // The intent is built with -1 and the celebrity's name, and it is started only
                // after the gate check passes.
                context.startActivity(
                    NavigationDelegate.requireInstance().createChannelEditIntent(
                        context,
                        -1,
                        item,
                    )
                )
        }

        /**
         * This is a no-op here, so taps trigger only the typed callbacks unless a subclass
         * overrides it.
         */
        override fun onItemTouched(item: SearchSuggestionItem) {
        }
    }
}
