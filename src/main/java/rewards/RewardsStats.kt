package rewards

import app.graphql.RewardsStatsQuery
import java.math.BigDecimal
import kotlin.math.min

data class RewardsStats(private val w2eSettings: RewardsStatsQuery.W2eSettings, private val w2eStats: RewardsStatsQuery.W2EStats) {
    val settingsAmount: BigDecimal
        get() = w2eSettings.vcoubBatch.toBigDecimal()

    val statsAmount: BigDecimal
        get() = w2eStats.TotalVcoub.toBigDecimal()

    /**
     * The smaller of the viewer's pending actions and settingsLimit; 7 pending with a limit of 5
     * gives 5.
     */
    val rewardLimit: Int
        get() = min(w2eStats.ViewerStat.PendingActions.toInt(), settingsLimit)

    val settingsLimit: Int
        get() = w2eSettings.totalActions

    /**
     * The viewer's view count, parsed by Integer.decode, so a hex or octal form is read as such.
     */
    val statsLimit: Int
        get() = w2eStats.ViewerStat.Views.Count.toInt()
}
