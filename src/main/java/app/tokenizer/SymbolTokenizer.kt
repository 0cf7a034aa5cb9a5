/*
 * Splits autocomplete text into tokens separated by any of the given symbol characters, for a
 * MultiAutoCompleteTextView. The widget calls findTokenStart and findTokenEnd around the cursor to
 * find the span to replace. It then calls terminateToken on the chosen completion before inserting
 * it.
 */
package app.tokenizer

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

class SymbolTokenizer(val symbols: CharArray) : MultiAutoCompleteTextView.Tokenizer {
    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        // Walks back to just after the nearest symbol, or to 0, then skips leading spaces; e.g.
        // "a,  bc" with cursor 6 and symbol ',' stops at 2, then moves past both spaces to 4.
        while (i > 0 && !symbols.contains(text[i - 1])) {
            i--
        }
        while (i < cursor && text[i] == ' ') {
            i++
        }

        return i
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        val len = text.length
        while (i < len) {
            // Returns the index of the next symbol at or after the cursor, so the symbol itself is
            // kept; with no symbol the token runs to the end of the text.
            if (symbols.contains(text[i])) {
                return i
            } else {
                i++
            }
        }
        return len
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        var i = text.length
        while (i > 0 && text[i - 1] == ' ') {
            i--
        }

        // Trailing spaces are ignored when checking whether the completion already ends in a
        // symbol; if it does not, only a space is appended, never a symbol.
        if (i > 0 && symbols.contains(text[i - 1])) {
            return text
        } else {
            return if (text is Spanned) {
                val sp = SpannableString(text.toString() + " ")
                // Copies every span of the original onto the new string so its styling survives
                // the added space.
                TextUtils.copySpansFrom(text, 0, text.length, Any::class.java, sp, 0)
                sp
            } else {
                text.toString() + " "
            }
        }
    }
}
