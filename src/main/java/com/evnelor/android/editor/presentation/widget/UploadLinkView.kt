/*
 * Lays out a title, a description, a link input field and an upload button as a vertical block.
 * Every edit clears the input's error and passes the full text to onLinkChanged. The error
 * property lets callers show a validation message, which the next edit then removes. Pressing
 * upload clears focus and hides the keyboard before calling onUploadClick.
 */
package com.evnelor.android.editor.presentation.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.textfield.TextInputLayout
import app.binding.UploadInputBinding
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.upload.resources.LayoutIds

class UploadLinkView : LinearLayoutCompat {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    val binding = UploadInputBinding.bind(inflate(context, LayoutIds.view_upload_link, this))

    var onUploadClick: (() -> Unit)? = null
    var onLinkChanged: ((String) -> Unit)? = null

    var title: CharSequence?
        get() = binding.titleLabel.text
        set(value) {
            binding.titleLabel.text = value
        }

    var description: CharSequence?
        get() = binding.subtitleLabel.text
        set(value) {
            binding.subtitleLabel.text = value
        }

    var error: CharSequence?
        get() = binding.inputLayout.error
        set(value) {
            binding.inputLayout.error = value
        }

    init {
        orientation = VERTICAL

        // The container can take focus itself, which gives focus somewhere to land when
        // clearFocusAndHideKeyboard takes it off the text field.
        isFocusable = true
        isFocusableInTouchMode = true

        with(binding.inputLayout) {
            hideKeyboardOnDone()

            // editText is nullable, so no watcher is added if the layout has no edit text. The
            // watcher holds the view rather than the callback, so an onLinkChanged assigned after
            // init is still called.
            editText?.addTextChangedListener(
                LinkTextWatcher(this, view = this@UploadLinkView)
            )
        }

        binding.uploadButton.setOnClickListener {
            clearFocusAndHideKeyboard()
            onUploadClick?.invoke()
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    class LinkTextWatcher(private val layout: TextInputLayout, private val view: UploadLinkView) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Clearing the error text and then disabling errors removes both the message and the
            // space reserved for it below the field.
            layout.error = null
            layout.isErrorEnabled = false

            view.onLinkChanged?.invoke(editable.toString())
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
