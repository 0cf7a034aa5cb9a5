/*
 * Holds the UI state for an audio track screen and, once at construction, builds a single display
 * line from the band and album names.
 */
package audio

import app.fragment.flow.UiState
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.util.FormatUtils

data class AudioTrackViewState(
    val albumUrl: String?,
    val band: String?,
    val album: String?,
    val track: String
) : UiState {

    /**
     * A blank album shows just the band, or empty text when band is null. A blank band shows just
     * the album. With both present, the line is band, then separator, then album, and the
     * separator-plus-album part is colored with the theme's secondary text color.
     */
    val displayText: TextResource = if (album.isNullOrBlank()) {
        TextResource.CharSequenceTextResource(band.orEmpty())
    } else {
        if (band.isNullOrBlank()) {
            TextResource.CharSequenceTextResource(album)
        } else {
            val albumText = TextResource.CharSequenceTextResource(FormatUtils.getSeparator() + album)
            val texts = TextResource.ConcatTextResource(TextResource.CharSequenceTextResource(band), albumText)
            TextResource.MultiSpanTextResource(
                texts,
                TextResource.MultiSpanTextResource.SpanRange(
                    textResource = albumText,
                    SpanResource.ColorSpanResource(
                        ColorResource.ThemeColorResource(android.R.attr.textColorSecondary)
                    )
                )
            )
        }
    }
}
