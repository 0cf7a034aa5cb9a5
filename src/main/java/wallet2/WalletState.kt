/*
 * Wallet screen state: no address by default, and a default TokenBalance.
 */
package wallet2

import app.fragment.flow.UiState
import app.tokens.model.TokenBalance

data class WalletState(
    val address: String? = null,
    val tokenBalance: TokenBalance = TokenBalance()
) : UiState
