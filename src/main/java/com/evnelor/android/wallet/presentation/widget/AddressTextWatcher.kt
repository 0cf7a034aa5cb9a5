/*
 * Restyles the address field after each edit and reports the new text, with a flag saying whether
 * it matches the view's pattern, to AddressInputLayout.onAddressChanged.
 */
package com.evnelor.android.wallet.presentation.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import app.binding2.ScanQrInputBinding

class AddressTextWatcher(
    private val layout: TextInputLayout,
    private val binding: ScanQrInputBinding,
    private val addressLayout: AddressInputLayout
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Any shown error is dropped as soon as the text changes.
        layout.error = null
        layout.isErrorEnabled = false
        val text = editable.toString()
        val isBlank = text.isBlank()
        binding.hintLabel.isVisible = isBlank
        binding.input.apply {
            // Blank text shows the hint and large, vertically centred text (30 sp), otherwise 15
            // sp at the top; clearing the field switches it back to 30 sp.
            textSize = if (isBlank) 30f else 15f
            gravity = Gravity.START or
                (if (isBlank) Gravity.CENTER_VERTICAL else Gravity.TOP)
        }
        // The text is not trimmed, so a full address with a trailing space reports false.
        addressLayout.onAddressChanged?.invoke(text, addressLayout.pattern.matcher(text).matches())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
