package app.text2

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormatSymbols

/**
 * Watches an amount field: keeps its input to a decimal number with at most as many fraction
 * digits as the token has, and reports each change with "." as the separator.
 */
class TokenAmountFormatter(
    private val input: EditText,
    private val onAmountChanged: (String) -> Unit,
) : TextWatcher {

    private val separator: String by lazy { DecimalFormatSymbols().decimalSeparator.toString() }

    init {
        setDecimals(18)
    }

    fun setDecimals(decimals: Int) {
        input.filters = input.filters.filterNot { it is DecimalInputFilter }
            .plus(DecimalInputFilter(maxDecimalDigits = decimals))
            .toTypedArray()
    }

    override fun afterTextChanged(editable: Editable?) {
        onAmountChanged(editable.toString().replace(separator, "."))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
