/*
 * Holds the send screen's UI state: a progress flag, the chosen token type and the balances, with
 * derived getters for the chosen token's balance.
 */
package app.send

import app.fragment.flow.UiState
import app.tokens.model.TokenBalance
import app.tokens.model.TokenBalanceList
import app.tokens.model.TokenType

data class SendState(
          val inProgress: Boolean = false,
          val tokenType: TokenType = TokenType.VCOUB,
          val tokenBalanceList: TokenBalanceList = TokenBalanceList(),
) : UiState {

        /**
         * The when has no else, so it compiles only while every TokenType case is handled; a new
         * type needs a branch here.
         */
        val balance: TokenBalance
                get() = when(tokenType){
                        TokenType.VCOUB -> {
                                tokenBalanceList.vCoubTokenBalance
                        }
                        TokenType.COUB -> {
                                tokenBalanceList.coubTokenBalance
                        }
                }

        /**
         * This returns the balance's decimals field, not a separate amount field.
         */
        val balanceAmount: Int
                get() = balance.decimals
}
