/*
 * Reward statistics shown as one list row.
 */
package app.delegates

import app.lists.model2.ListItem
import app.tokens.model.TokenBalance

data class StatsItem(
    val earned: TokenBalance,
    val viewed: Int,
    val batchSize: TokenBalance,
    val totalActions: Int,
    val pendingActions: Int,
) : ListItem {
    fun getType() = "STATS"
    /**
     * Derived from the data-class hashCode, so changing any field changes the id.
     */
    override val id: String
        get() = hashCode().toString()
}
