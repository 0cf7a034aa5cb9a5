/*
 * A token row whose id is the string form of its token type and whose content is its hash code, so
 * a change in balance, selected or clickable normally changes content.
 */
package app.tokens

import app.lists.model2.ListItem
import app.tokens.model.TokenBalance
import app.tokens.model.TokenType

data class TokenItem(
    val tokenType: TokenType,
    val tokenBalance: TokenBalance,
    val selected: Boolean = false,
    val clickable: Boolean = false,
) : ListItem {
    override val id: String
        get() = tokenType.toString()
    override val content: String
        get() = hashCode().toString()
}
