/*
 * Appends text to a TextView in one foreground colour.
 */
package app.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

fun TextView.appendColoredText(text: String?, @ColorInt color: Int) {
    // Null or empty text adds nothing.
    if (text.isNullOrEmpty()) return
    val string = SpannableString(text)
    // Exclusive bounds keep the colour from spreading to text appended later at either edge.
    string.setSpan(ForegroundColorSpan(color), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(string)
}
