package app.delegates

import app.lists.model2.ListItem
import app.tokens.model.TokenBalance
import java.time.LocalDateTime

/**
 * An earnings row: what the reward was for, when it was accrued, the amount, and whether it is
 * still accumulating.
 */
data class RewardsListItem(
    override val id: String,
    val title: String,
    val date: LocalDateTime,
    val accrued: TokenBalance,
    val isUploaded: Boolean,
) : ListItem

/** A heading row of the earnings list. */
data class TitleItem(val title: String) : ListItem {
    override val id: String
        get() = title
}

/** The row shown when there are no earnings. */
object CoubSourceItem : ListItem {
    override val id: String
        get() = "empty"
}
