/*
 * Models each kind of search suggestion as a list row with a title and an optional subtitle, both
 * held as TextResource so the text is resolved later. Each subclass wraps one model object, builds
 * its title and subtitle in the superclass constructor call, and supplies id and content for
 * ListItem. In every subclass, id comes from the wrapped object's identifier or name, and content
 * is a string derived from that object.
 */
package search

import com.evnelor.android.R
import com.evnelor.core.model.ArtistSearchSuggestionVO
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.TagVO
import app.lists.model2.ListItem
import app.text.ColorResource.ThemeColorResource
import app.text.SpanResource.ColorSpanResource
import app.text.TextResource
import app.text.TextResource.CharSequenceTextResource
import app.text.TextResource.ConcatTextResource
import app.text.TextResource.MultiSpanTextResource
import app.text.TextResource.QuantityTextResource
import app.text.TextResource.StringResource
import app.util.FormatUtils
import kotlin.math.min

sealed class SearchSuggestionItem(
    val title: TextResource,
    val subtitle: TextResource?
) : ListItem {

    /**
     * False only for TagItem, because every other subclass here passes a non-null subtitle.
     */
    fun hasSubtitle() = subtitle != null

    class TagItem(
        val tag: TagVO
    ) : SearchSuggestionItem(
        title = CharSequenceTextResource(tag.title),
        subtitle = null
    ) {
        override val id: String
            get() = tag.id.toString()
        /**
         * id depends only on tag.id, while content follows TagVO.hashCode.
         */
        override val content: String
            get() = tag.hashCode().toString()
    }

    class CelebrityItem(
        val celebrityName: String
    ) : SearchSuggestionItem(
        title = CharSequenceTextResource(celebrityName),
        subtitle = StringResource(R.string.celebrity)
    ) {
        /**
         * id and content are both the name itself, so two celebrity suggestions with the same name
         * share an id.
         */
        override val id: String
            get() = celebrityName
        override val content: String
            get() = celebrityName
    }

    /**
     * There is no primary constructor, so each secondary constructor must assign artistId and
     * artistKey in its body; both store the source's id and hash the same way, whichever model
     * they are given.
     */
    class ArtistItem : SearchSuggestionItem {
        constructor(artistSearchSuggestion: ArtistSearchSuggestionVO) : super(
            title = CharSequenceTextResource(artistSearchSuggestion.title),
            subtitle = StringResource(R.string.artist)
        ) {
            artistId = artistSearchSuggestion.id
            artistKey = artistSearchSuggestion.hashCode().toString()
        }

        constructor(musicBandVO: MusicBandVO) : super(
            title = CharSequenceTextResource(musicBandVO.title),
            subtitle =  StringResource(R.string.artist)
        ) {
            artistId = musicBandVO.id
            artistKey = musicBandVO.hashCode().toString()
        }

        val artistId: String
        /**
         * Hash of the source object, exposed only through content.
         */
        private val artistKey: String
        override val id: String
            get() = artistId
        override val content: String
            get() = artistKey
    }

    class MusicItem(
        val music: MusicVO
    ) : SearchSuggestionItem(
        title = CharSequenceTextResource(music.title),
        subtitle = createItem(music)
    ) {
        override val id: String
            get() = music.id
        override val content: String
            get() = music.hashCode().toString()

        companion object {
            // Subtitle of artist, separator and album name, with the artist part colored
            fun createItem(music: MusicVO): TextResource {
                val artistTitle = music.artistTitle
                // The separator is kept only when an artist exists, so a track without an artist
                // shows the album name alone.
                val artistSeparator = FormatUtils.getSeparator().takeIf { artistTitle != null }

                var artistPrefixSpanRange: MultiSpanTextResource.SpanRange? = null
                if (artistTitle != null) {
                    // This span range pairs the artist text with the theme's textColorPrimary, so
                    // only the artist part is recolored.
                    artistPrefixSpanRange = MultiSpanTextResource.SpanRange(
                        CharSequenceTextResource(artistTitle ?: ""),
                        ColorSpanResource(
                            ThemeColorResource(android.R.attr.textColorPrimary)
                        )
                    )
                }

                // Example: artist "X" and album "Y" give "X" + separator + "Y"; with no artist,
                // both prefixes become empty and the text is just "Y".
                val subtitle = ConcatTextResource(
                    CharSequenceTextResource(
                        (artistTitle ?: "") + (artistSeparator ?: "") + music.albumName
                    )
                )
                // listOfNotNull drops the missing range, so a track without an artist gets a
                // subtitle with no spans.
                return MultiSpanTextResource(
                    subtitle,
                    *listOfNotNull(
                        artistPrefixSpanRange,
                    ).toTypedArray()
                )
            }
        }
    }

    /**
     * The plural form is chosen from the follower count capped at 1000, while the number shown is
     * the compact form of the full count. For example, 25000 followers give quantity 1000 and the
     * text formatCompact(25000).
     */
    class ChannelItem2(
        val channel: ChannelBaseVO,
    ) : SearchSuggestionItem(
        title = CharSequenceTextResource(channel.title),
        subtitle = QuantityTextResource(
            R.plurals.followers,
            min(channel.followersCount, 1000),
            FormatUtils.formatCompact(channel.followersCount.toLong())
        )
    ) {
        override val id: String
            get() = channel.id.toString()
        override val content: String
            get() = channel.hashCode().toString()
    }
}
