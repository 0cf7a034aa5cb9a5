/*
 * Serialises the mention and hashtag spans of edited text into channel and tag markup, escaping
 * all other angle brackets.
 */
package resources

import android.text.Spannable
import android.text.SpannableStringBuilder

import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView

fun Spannable?.toMarkup(): String {
    // A null receiver gives an empty string.
    this ?: return ""

    val spanned = SpannableStringBuilder(this)
    val length = spanned.length

    // "\u00a7\u00a7" and "\u00a7\u00a7\u00a7" stand in for "<" and ">" until the plain text has been escaped
    val mentionSpans = spanned.getSpans(0, length, SocialAutoCompleteTextView.MentionSpan::class.java)
    for (span in mentionSpans) {
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        // The mention's count is written as the id, and its title as the element text.
        val mention = span.channel
        val value = String.format(
                "\u00a7\u00a7channel id=\"%s\"\u00a7\u00a7\u00a7%s\u00a7\u00a7/channel\u00a7\u00a7\u00a7",
                mention.count,
                mention.title)
        spanned.replace(start, end, value)
        spanned.removeSpan(span)
    }

    // The length is read again because the mention replacements changed it.
    val hashtagSpans = spanned.getSpans(0, spanned.length, SocialAutoCompleteTextView.HashtagSpan::class.java)
    for (span in hashtagSpans) {
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        val hashtag = span.hashtag
        val value = String.format(
                "\u00a7\u00a7tag title=\"%s\"/\u00a7\u00a7\u00a7",
                hashtag.title)
        spanned.replace(start, end, value)
        spanned.removeSpan(span)
    }

    // Escaping before the placeholders are restored keeps brackets typed by the user as entities.
    // The triple placeholder must be replaced first, since the double one is its prefix. For
    // example, "a<b" with a mention becomes "a&lt;b<channel id="5">Cats</channel>".
    return spanned.toString()
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\u00a7\u00a7\u00a7", ">")
            .replace("\u00a7\u00a7", "<")
}
