package app.tokens.model

import app.text2.formatDecimal
import java.math.BigDecimal

data class TokenBalance
/**
 * Defaults give a zero balance with 18 decimals.
 */
constructor(
    val balance: BigDecimal = BigDecimal.ZERO,
    val decimals: Int = 18
) {
    val formatted: String
        get() = balance.formatDecimal(decimals)

    val shortFormatted: String
        get() = balance.formatDecimal(decimals, 6)
}
