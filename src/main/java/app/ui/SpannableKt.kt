/*
 * Bolds the first occurrence of a substring in a copy of the text, and capitalises each
 * space-separated word.
 */
package app.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

fun CharSequence.boldSubstring(substring: String): SpannableString {
    val spannableString = SpannableString(this)
    // Only the first match is bolded; e.g. "hello world" with "world" bolds 6 to 11, and text
    // without a match comes back unstyled.
    val startIndex = spannableString.indexOf(substring)
    val endIndex = startIndex + substring.length

    if (startIndex >= 0) spannableString.setSpan(
        StyleSpan(Typeface.BOLD),
        startIndex,
        endIndex,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return spannableString
}

/**
 * Splits on single spaces, so runs of spaces give empty words that are kept; e.g. "ab  cD" becomes
 * "Ab  CD".
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word ->
    if (word.isNotEmpty()) {
        word[0].let { firstLetter -> if (firstLetter.isLowerCase()) firstLetter.titlecase() else firstLetter.toString() } +
            word.substring(1)
    } else {
        word
    }
}
