/*
 * Clears errors on every edit of the amount field, both the TextInputLayout's own error and the
 * separate label held by AmountInputLayout.
 */
package com.evnelor.android.wallet.presentation.widget

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class ErrorClearingWatcher(
    private val layout: TextInputLayout,
    private val amountLayout: AmountInputLayout
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        layout.error = null
        layout.isErrorEnabled = false
        val text = editable.toString()
        // Goes through the setter, which also hides the error label.
        amountLayout.error = null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
