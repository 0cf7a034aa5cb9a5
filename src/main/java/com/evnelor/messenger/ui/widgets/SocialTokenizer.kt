package com.evnelor.messenger.ui.widgets

import android.widget.MultiAutoCompleteTextView

/**
 * Splits the input into tokens that each start at one of the trigger characters (for example '@'
 * for mentions and '#' for hashtags) and run to the cursor; a space ends a token.
 */
class SocialTokenizer(private vararg val triggers: Char) : MultiAutoCompleteTextView.Tokenizer {

    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i > 0 && text[i - 1] !in triggers) {
            if (text[i - 1].isWhitespace()) return cursor
            i--
        }
        // No trigger before the cursor: there is no token to complete.
        return if (i > 0) i else cursor
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i < text.length && !text[i].isWhitespace()) {
            i++
        }
        return i
    }

    override fun terminateToken(text: CharSequence): CharSequence = text
}
