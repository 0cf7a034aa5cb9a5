/*
 * Composite address-entry view that inflates its layout into itself and attaches an
 * AddressTextWatcher to the field. On each edit the watcher reads pattern and onAddressChanged
 * back from this view, while the scan button only forwards clicks to onScanQrClick.
 */
package com.evnelor.android.wallet.presentation.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import app.binding2.ScanQrInputBinding
import java.util.regex.Pattern
import app.ui.hideKeyboardOnDone
import app.wallet2.WalletLayouts

class AddressInputLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Accepts 0x plus exactly 40 hex digits of either case, with nothing before or after; it is
     * internal so the watcher can test each edit against it.
     */
    internal val pattern by lazy { Pattern.compile("^0x[a-fA-F0-9]{40}$") }
    private val binding =
        ScanQrInputBinding.bind(
            inflate(
                context,
                WalletLayouts.view_address_input_layout,
                this
            )
        )
    private val inputLayout
        get() = binding.inputLayout
    val input: TextInputEditText
        get() = binding.input

    var error: CharSequence?
        get() = inputLayout.error
        set(e) {
            inputLayout.error = e
        }

    var text: CharSequence?
        get() = input.text
        set(t) = input.setText(t)

    var onScanQrClick: (() -> Unit)? = null
    var onAddressChanged: ((address: String, isValid: Boolean) -> Unit)? = null

    init {
        binding.inputLayout.apply {
            hideKeyboardOnDone()
            // Inside apply, this is the TextInputLayout, which the watcher uses to clear errors.
            editText?.addTextChangedListener(AddressTextWatcher(this, binding, this@AddressInputLayout))
        }
        binding.input.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        }
        binding.scanQrButton.setOnClickListener {
            onScanQrClick?.invoke()
        }
    }
}
