/*
 * Finds links in a plain string by running Android's Linkify over a span-recording copy and
 * returning each URL span found as a LinkInfo. linkify builds the text and hands it to Linkify,
 * which calls setSpan and removeSpan. Those two overrides keep the spans list matching the spans
 * still attached. collectLinks then reads that list back.
 */
package app.linkify

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

// Records every span set on the text so the links added by Linkify can be read back with their ranges.
class LinkifiedText(source: CharSequence): SpannableString(source) {
    private val spans = mutableListOf<SpanInfo>()

    class SpanInfo(
        val span: Any?,
        val start: Int,
        val end: Int
    )

    companion object {
        fun linkify(text: String): List<LinkInfo> {
            val linkifiedText = LinkifiedText(text)
            // On Q and later the overload that takes a span factory is used, so each link becomes
            // a plain URLSpan built from its URL string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                Linkify.addLinks(linkifiedText, Linkify.ALL) { str -> URLSpan(str) }
            else
                Linkify.addLinks(linkifiedText, Linkify.ALL)
            return linkifiedText.collectLinks()
        }
    }

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        super.setSpan(what, start, end, flags)
        spans.add(SpanInfo(what, start, end))
    }

    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        // Drops every record of that span object, so a span removed after being set is not
        // reported.
        spans.removeAll { it.span == what }
    }

    /**
     * Results keep the order in which setSpan was called, not necessarily text order; non-URL
     * spans are skipped.
     */
    private fun collectLinks(): List<LinkInfo> = spans
        .filter { spanInfo -> spanInfo.span is URLSpan }
        .map { spanInfo -> LinkInfo((spanInfo.span as URLSpan).url, spanInfo.start, spanInfo.end) }
}
