/*
 * Builds an annotated copy of the text, underlines each match of both patterns and tags it with
 * the matched string under one key, then lets ClickableText turn a tap offset back into that
 * string.
 */
package linkify

import android.util.Patterns
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/**
 * The builder and the tap lookup must use this same key, or taps find no annotation.
 */
private const val LINK = "link"

/**
 * Text whose email addresses and web links are underlined; a tap on one calls onLinkClicked with
 * it.
 */
@Composable
fun LinkifyText(
    text: String,
    color: Color,
    style: TextStyle,
    textAlign: TextAlign,
    onLinkClicked: (String) -> Unit,
) {
    val annotated = buildAnnotatedString {
        append(text)
        // Both patterns scan the whole text, so one span can carry two overlapping annotations;
        // the tap handler takes only the first one found.
        for (pattern in listOf(Patterns.EMAIL_ADDRESS, Patterns.WEB_URL)) {
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), matcher.start(), matcher.end())
                addStringAnnotation(LINK, matcher.group(), matcher.start(), matcher.end())
            }
        }
    }
    ClickableText(
        text = annotated,
        style = style.copy(color = color, textAlign = textAlign),
        onClick = { offset ->
            annotated.getStringAnnotations(LINK, offset, offset).firstOrNull()?.let { onLinkClicked(it.item) }
        }
    )
}
