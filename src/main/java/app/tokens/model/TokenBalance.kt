/*
 * Pairs a token balance with its decimal count, 18 by default, and formats it via toGroupSign.
 */
package app.tokens.model

import app.text2.toGroupSign
import java.math.BigDecimal

data class TokenBalance
constructor(
    val balance: BigDecimal = BigDecimal.ZERO,
    val decimals: Int = 18
) {
    val formatted: String
        get() = balance.toGroupSign(decimals)

    val shortFormatted: String
        get() = balance.toGroupSign(decimals, 6)
}
