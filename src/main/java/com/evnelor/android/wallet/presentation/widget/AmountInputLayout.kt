/*
 * Composite amount-entry view whose field has two watchers, ErrorClearingWatcher first and then a
 * TokenAmountFormatter that reports amounts to onAmountChanged. Token type, balance and error are
 * pushed in through setters that update their labels. tokenDecimals is forwarded to the formatter
 * once it exists.
 */
package com.evnelor.android.wallet.presentation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.binding2.TokenSelectorBinding
import app.text2.TokenAmountFormatter
import app.tokens.model.TokenBalance
import app.tokens.model.TokenType
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.wallet2.WalletLayouts

class AmountInputLayout(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    private val binding =
        TokenSelectorBinding.bind(inflate(context, WalletLayouts.view_amount_input_layout, this))
    private var formatter: TokenAmountFormatter? = null

    var error: CharSequence? = null
        set(value) {
            field = value
            binding.errorLabel.text = value
            // The label shows only for non-blank text, so null or whitespace hides it.
            binding.errorLabel.isVisible = value?.isNotBlank() ?: false
        }
    var tokenDecimals: Int = 18
        set(value) {
            field = value
            // The formatter is null until init creates it, and the call is skipped in that case.
            formatter?.setDecimals(value)
        }
    var onAmountChanged: ((String) -> Unit)? = null
    var tokenType: TokenType = TokenType.VCOUB
        set(value) {
            field = value
            binding.tokenLabel.setText(value.nameRes)
        }
    var tokenBalance: TokenBalance = TokenBalance()
        set(value) {
            field = value
            binding.availableValue.setText(value.formatted)
        }
    var onChooseTokenClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        binding.inputLayout.apply {
            hideKeyboardOnDone()
            editText?.addTextChangedListener(ErrorClearingWatcher(this, this@AmountInputLayout))
        }
        // The lambda reads onAmountChanged at call time, so a callback assigned after construction
        // is still used.
        formatter = TokenAmountFormatter(binding.input, onAmountChanged = { onAmountChanged?.invoke(it) })
            .also { binding.input.addTextChangedListener(it) }
        binding.chooseTokenButton.setOnClickListener {
            // Focus and the keyboard are cleared before onChooseTokenClick runs.
            clearFocusAndHideKeyboard()
            onChooseTokenClick?.invoke()
        }
    }
}
