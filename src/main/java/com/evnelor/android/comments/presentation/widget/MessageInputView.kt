/*
 * Builds a message composer made of a text field, a send button, an avatar and a row of emoji
 * buttons that append to the text. The init block inflates the layout, applies the surface colour
 * and 10dp vertical padding, then attaches listeners and fills the emoji row. Both of those steps
 * go through viewBinding, so they depend on the inflation having already run. Sending hands the
 * trimmed text to onSendClick. setProgress locks the field and the button while a send runs, and
 * setText either fills the field and raises the keyboard or clears the field and drops focus.
 */
package com.evnelor.android.comments.presentation.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.resources2.LayoutIds
import app.resources2.hideKeyboard
import app.resources2.showKeyboardFor
import app.ui.dpToPxInt
import app.ui.getThemeColor
import app.ui.loadImageUrl
import app.ui.moveCursorToEnd
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.comments.databinding.LayoutMessageInputBinding
import com.evnelor.android.R

class MessageInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The delegate binds to the children that the init block has inflated into this view, so it
     * must not be read before the inflate call.
     */
    val viewBinding: LayoutMessageInputBinding by viewBinding(LayoutMessageInputBinding::bind)

    /**
     * Each of these eight strings becomes one tappable emoji view in emojiLayout.
     */
    private val emojis = listOf(
        "\uD83D\uDE02",
        "\uD83D\uDE2E",
        "\uD83D\uDE0D",
        "\uD83D\uDE22",
        "\uD83D\uDC4F",
        "\uD83D\uDD25",
        "\uD83D\uDE4C",
        "\u2764\uFE0F"
    )

    /**
     * Receives the trimmed input when the user taps send; while it is null, taps do nothing.
     */
    var onSendClick: ((String) -> Unit)? = null

    fun appendText(text: String) {
        with(viewBinding) {
            // The existing text is trimmed and joined to the new text with a single space, so "hi
            // " plus "X" becomes "hi X". An empty field yields " X", with a leading space.
            input.setText("${input.text.toString().trim()} $text")
            input.moveCursorToEnd()
        }
    }

    init {
        inflate(context, R.layout.layout_message_input, this)
        setBackgroundColor(context.getThemeColor(com.google.android.material.R.attr.colorSurface))
        val padding = context.dpToPxInt(10)
        // Horizontal padding keeps its current values, and only the top and bottom padding are set
        // to 10dp.
        setPadding(paddingLeft, padding, paddingRight, padding)
        setupListeners()
        populateEmojis()
    }

    private fun populateEmojis() {
        with(viewBinding) {
            emojis.forEach { emoji ->
                val emojiView = LayoutInflater.from(context)
                    .inflate(LayoutIds.item_emoji, emojiLayout, false) as TextView
                emojiView.text = emoji
                emojiView.setOnClickListener {
                    it as TextView
                    appendText(it.text.toString())
                }
                // A weight of 1 for every emoji splits the layout's space equally among the eight
                // views.
                emojiLayout.addView(
                    emojiView,
                    LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                )
            }
        }
    }

    private fun setupListeners() {
        with(viewBinding) {
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // The button is shown for any non-empty text, including whitespace only,
                        // in which case the send handler delivers an empty string.
                        sendButton.isVisible = it.isNotEmpty()
                    }
                }
            })
            // Losing focus hides the keyboard, so the clearFocus call in setText also hides it
            // through this listener.
            input.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    input.hideKeyboard()
                }
            }
            sendButton.setOnClickListener {
                onSendClick?.invoke(input.text.toString().trim())
            }
        }
    }

    fun setText(text: String) {
        with(viewBinding) {
            input.setText(text)
            input.moveCursorToEnd()
            // Non-blank text puts the cursor at the end and opens the keyboard. Blank text instead
            // hides the keyboard and drops focus, which leaves the composer idle.
            if (text.isNotBlank()) {
                input.showKeyboardFor()
            } else {
                input.hideKeyboard()
                input.clearFocus()
            }
        }
    }

    fun setAvatar(url: String) {
        viewBinding.avatarImageView.loadImageUrl(url)
    }

    fun setEmojiVisibility(isVisible: Boolean) {
        viewBinding.emojiLayout.isVisible = isVisible
    }

    fun setProgress(inProgress: Boolean) {
        with(viewBinding) {
            // The field is disabled along with the button, so the text cannot change while a send
            // is in progress.
            sendButton.isEnabled = !inProgress
            input.isEnabled = !inProgress
        }
    }

}
