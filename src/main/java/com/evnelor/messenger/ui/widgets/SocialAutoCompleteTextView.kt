/*
 * Turns '@' and '#' entries in a multi-token autocomplete field into clickable mention and hashtag
 * spans. A text watcher, registered only while attached to a window, switches the mention or
 * hashtag adapter and click listener by the character at each edit's start. It also records where
 * multi-character insertions land in currentRange. Choosing a suggestion spans that range and then
 * clears the adapter, listener and range.
 */
package com.evnelor.messenger.ui.widgets

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView



class SocialAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.autoCompleteTextViewStyle)
    : AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr) {

    private val mentionWatcher: MentionWatcher = MentionWatcher()
    /**
     * Last multi-character insertion; null until one happens and after a suggestion is applied or
     * cleared.
     */
    private var currentRange: SpanDescription? = null
    var mentionAdapter: ArrayAdapter<*>? = null
    var hashtagAdapter: ArrayAdapter<*>? = null

    inner class MentionWatcher : TextWatcher {
        /**
         * Length captured in beforeTextChanged and compared afterwards to detect a deletion.
         */
        private var lastLength: Int = 0

        override fun afterTextChanged(s: Editable) {
            val isDeleting = lastLength - s.length >= 1
            if (isDeleting) {
                val buffer = text
                val start = Selection.getSelectionStart(buffer)
                val end = Selection.getSelectionEnd(buffer)
                // Spans overlapping the selection after the deletion; only the first is removed,
                // and mentions are checked before hashtags.
                val mentions = buffer.getSpans(start, end, MentionSpan::class.java)
                if (mentions.isNotEmpty()) {
                    deleteSpan(buffer, mentions)
                } else {
                    val hashtags = buffer.getSpans(start, end, HashtagSpan::class.java)
                    if (hashtags.isNotEmpty()) {
                        deleteSpan(buffer, hashtags)
                    }
                }
            }
        }

        private fun deleteSpan(editable: Editable, spans: Array<out Any>) {
            val start = editable.getSpanStart(spans[0])
            val end = editable.getSpanEnd(spans[0])
            // Deletes every character the span covered, not only the one the user removed.
            editable.replace(start, end, "")
            editable.removeSpan(spans[0])
            lastLength = editable.length
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            lastLength = s.length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // start equals the length after deleting at the end, so this guard keeps s[start] in
            // range.
            if (s.isNotEmpty() && start < s.length) {
                val c = s[start]
                when (c) {
                    '@' -> {
                        setAdapter(mentionAdapter)
                        onItemClickListener = mentionClickListener
                    }
                    '#' -> {
                        setAdapter(hashtagAdapter)
                        onItemClickListener = hashtagClickListener
                    }

                }
            }
            // Only edits adding two or more characters are recorded; e.g. 6 characters inserted
            // over 0 at index 4 give the range 4 to 9.
            if (count - before > 1) {
                this@SocialAutoCompleteTextView.currentRange = SpanDescription(start, start + count - 1)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(mentionWatcher)
        setTokenizer(SocialTokenizer('@', '#'))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(mentionWatcher)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Only a collapsed caret is handled; the selection set below is never collapsed, so the
        // repeated callback stops here.
        if (selStart == selEnd) {
            val mentions = text.getSpans(selStart, selEnd, MentionSpan::class.java)
            if (mentions.isNotEmpty()) {
                val spanStart = text.getSpanStart(mentions[0])
                // Selects the whole span, anchored at its end, so a collapsed caret cannot stay on
                // it.
                setSelection(text.getSpanEnd(mentions[0]), spanStart)
            } else {
                val hashtags = text.getSpans(selStart, selEnd, HashtagSpan::class.java)
                if (hashtags.isNotEmpty()) {
                    val spanStart = text.getSpanStart(hashtags[0])
                    setSelection(text.getSpanEnd(hashtags[0]), spanStart)
                }
            }
        }
    }

    private val mentionClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>, _: View?, i: Int, _: Long ->
        val mention = adapterView.getItemAtPosition(i) as Mention
        // Without a recorded range the click does nothing.
        val (start, end) = currentRange ?: return@OnItemClickListener
        val textToReplace = text
        textToReplace.setSpan(MentionSpan(mention), start, end, Spanned.SPAN_USER)
        // The span is set first, then the character before the range is deleted, shifting it one
        // place left; e.g. range 4 to 9 ends up spanning 3 to 8.
        textToReplace.replace(start - 1, start, "")
        clearSuggestions()
    }

    fun clearSuggestions() {
        currentRange = null
        setAdapter(null)
        onItemClickListener = null
    }

    private val hashtagClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>, _: View?, i: Int, _: Long ->
        val hashtag = adapterView.getItemAtPosition(i) as Hashtag
        val (start, end) = currentRange ?: return@OnItemClickListener
        // Unlike mentions, the character before the range is kept and included in the span.
        text.setSpan(HashtagSpan(hashtag), start - 1, end, Spanned.SPAN_USER)
        clearSuggestions()
    }

    /**
     * Drawn blue without underline; a click shows a toast with the mention's title and count.
     */
    class MentionSpan(val channel: Mention) : ClickableSpan() {
        override fun onClick(widget: View) {
            Toast.makeText(widget.context, channel.title + ", " + channel.count, Toast.LENGTH_SHORT).show()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    class HashtagSpan(val hashtag: Hashtag): ClickableSpan() {
        override fun onClick(widget: View) {
            Toast.makeText(widget.context, hashtag.title, Toast.LENGTH_SHORT).show()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }

    }

    /**
     * ArrayAdapter renders each row from toString, which returns the title.
     */
    class Mention(val title: String, val count: Int, val subtitle: String?) {
        override fun toString() = title
    }

    class Hashtag(val title: String) {
        override fun toString() = title
    }

    private data class SpanDescription(val start: Int, val end: Int)
}
