/*
 * Multi-token autocomplete field that offers mention suggestions after '@' and hashtag suggestions
 * after '#', and turns a chosen suggestion into a clickable span. The text watcher reads the
 * character where each edit begins to pick the active adapter and item-click listener. It also
 * records the range of any insertion longer than one character in spanDescription. The item-click
 * handlers read that range to attach a span and then call reset. Selection and deletion handling
 * treat each span as one unit.
 */
package com.evnelor.core.ui.common

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import app.tokenizer.SymbolTokenizer
import app.ui.showMessageToast

internal class SocialAutoCompleteTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr) {

    /**
     * Swapped in by the text watcher when a trigger character is typed; a null adapter is passed
     * straight to setAdapter.
     */
    var mentionAdapter: ArrayAdapter<*>? = null
    var hashtagAdapter: ArrayAdapter<*>? = null

    private val textWatcher = SocialTextWatcher()
    /**
     * Range of the last insertion longer than one character; the click handlers do nothing while
     * it is null, and reset clears it after each use.
     */
    private var spanDescription: SpanDescription? = null

    private val mentionClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        onMentionItemClick(this, parent, view, position, id)
    }

    private val hashtagClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        onHashtagItemClick(this, parent, view, position, id)
    }

    /**
     * Clears the range and detaches the adapter and listener, so nothing is suggested until
     * another '@' or '#' starts an edit.
     */
    fun reset() {
        spanDescription = null
        setAdapter(null)
        onItemClickListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added here and removed on detach, so reattaching the view does not register the watcher
        // twice.
        addTextChangedListener(textWatcher)
        // Tokens are split on both trigger characters.
        setTokenizer(SymbolTokenizer(charArrayOf('@', '#')))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(textWatcher)
    }

    // A cursor placed inside a mention or hashtag selects the whole span
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // Only a collapsed caret is handled; the range selection set below calls back here with
        // selStart != selEnd, which stops recursion.
        if (selStart == selEnd) {
            val mentionSpans = text.getSpans(selStart, selEnd, MentionSpan::class.java)
            if (mentionSpans.isNotEmpty()) {
                val spanStart = text.getSpanStart(mentionSpans[0])
                // The anchor goes at the span end; for a span over 4..10 and a caret at 6, the
                // selection becomes 10..4.
                setSelection(text.getSpanEnd(mentionSpans[0]), spanStart)
            } else {
                val hashtagSpans = text.getSpans(selStart, selEnd, HashtagSpan::class.java)
                if (hashtagSpans.isNotEmpty()) {
                    val spanStart = text.getSpanStart(hashtagSpans[0])
                    setSelection(text.getSpanEnd(hashtagSpans[0]), spanStart)
                }
            }
        }
    }


    /**
     * Suggestion item; toString returns title, which is what ArrayAdapter shows in the list.
     */
    internal class Mention(val title: String, val id: Int, val url: String?) {
        override fun toString() = title
    }

    internal class Hashtag(val title: String) {
        override fun toString() = title
    }

    /**
     * Drawn blue without underline; a tap shows the mention's title and id in a toast.
     */
    private class MentionSpan(val channel: Mention) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            widget.context.showMessageToast(channel.title + ", " + channel.id)
        }
    }

    private class HashtagSpan(val hashtag: Hashtag) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            widget.context.showMessageToast(hashtag.title)
        }
    }

    private inner class SocialTextWatcher : TextWatcher {

        /**
         * Length before each edit, compared in afterTextChanged to detect a deletion.
         */
        private var previousLength: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.previousLength = s.length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // If the character at the edit start is a trigger, its adapter and listener replace
            // the current ones; any other character leaves them unchanged.
            if (s.isNotEmpty() && start < s.length) {
                val c = s[start]
                if (c == '@') {
                    setAdapter(mentionAdapter)
                    onItemClickListener = mentionClickListener
                } else if (c == '#') {
                    setAdapter(hashtagAdapter)
                    onItemClickListener = hashtagClickListener

                }
            }
            // For example, an edit at 5 that puts 6 characters over 2 gains 4 and records 5..10;
            // typing one character at a time never records a range.
            if (count - before > 1) {
                spanDescription = SpanDescription(start, start + count - 1)
            }
        }

        // Deleting a character of a mention or hashtag removes the whole span
        override fun afterTextChanged(s: Editable) {
            // Any drop in length counts as a deletion; spans are looked up at the selection after
            // the edit.
            if (previousLength - s.length >= 1) {
                val spannable = text
                val selectionStart = Selection.getSelectionStart(spannable)
                val selectionEnd = Selection.getSelectionEnd(spannable)
                // Mentions are checked first, so a hashtag is removed only when no mention span
                // touches the selection.
                var os: Array<out Any> = spannable.getSpans(selectionStart, selectionEnd, MentionSpan::class.java)
                if (os.isNotEmpty()) {
                    removeSpanText(spannable, os)
                } else {
                    os = spannable.getSpans(selectionStart, selectionEnd, HashtagSpan::class.java)
                    if (os.isNotEmpty()) {
                        removeSpanText(spannable, os)
                    }
                }
            }
        }

        private fun removeSpanText(spannable: Editable, os: Array<out Any>) {
            // Both bounds are read before the text is cleared; the empty span left behind is then
            // removed.
            spannable.replace(spannable.getSpanStart(os[0]), spannable.getSpanEnd(os[0]), "")
            spannable.removeSpan(os[0])
            // Keeps the saved length equal to the shortened text for the next comparison.
            previousLength = spannable.length
        }
    }

    /**
     * end is start + count - 1, the index of the last inserted character.
     */
    internal data class SpanDescription(val start: Int, val end: Int)

    companion object {

        /**
         * Attaches a MentionSpan over the recorded range and then deletes the character before it;
         * with no recorded range the choice is ignored and reset is not called.
         */
        private fun onMentionItemClick(textView: SocialAutoCompleteTextView, parent: AdapterView<*>, itemView: View, position: Int, id: Long) {
            val mention = parent.getItemAtPosition(position) as Mention

            val spanDescription = textView.spanDescription ?: return

            val type = Color.BLACK
            val start = spanDescription.start
            val end = spanDescription.end

            val spannable = textView.getText()
            spannable.setSpan(SocialAutoCompleteTextView.MentionSpan(mention), start, end, type)
            // Deleting before the span moves the span left by one, because span positions follow
            // text edits.
            spannable.replace(start - 1, start, "")

            textView.reset()
        }

        /**
         * Unlike the mention handler, the span starts at start - 1 and no text is removed.
         */
        private fun onHashtagItemClick(textView: SocialAutoCompleteTextView, parent: AdapterView<*>, itemView: View, position: Int, id: Long) {
            val hashtag = parent.getItemAtPosition(position) as Hashtag

            val spanDescription = textView.spanDescription ?: return

            val type = Color.BLACK
            val start = spanDescription.start
            val end = spanDescription.end

            val spannable = textView.getText()
            spannable.setSpan(SocialAutoCompleteTextView.HashtagSpan(hashtag), start - 1, end, type)

            textView.reset()
        }
    }
}
