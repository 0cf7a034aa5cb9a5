/*
 * Holds the vCoub and coub token balances, each zero with 18 decimals by default, and flattens
 * their amounts and decimals into direct properties.
 */
package app.tokens.model

import java.math.BigDecimal

data class TokenBalanceList
constructor(
    val vCoubTokenBalance: TokenBalance = TokenBalance(),
    val coubTokenBalance: TokenBalance = TokenBalance(),
) {
    val coubBalance: BigDecimal
        get() = coubTokenBalance.balance

    val coubDecimals: Int
        get() = coubTokenBalance.decimals

    val vCoubBalance: BigDecimal
        get() = vCoubTokenBalance.balance

    val vCoubDecimals: Int
        get() = vCoubTokenBalance.decimals
}
