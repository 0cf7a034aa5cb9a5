/*
 * Loads the rewards history as a paged list and pushes each snapshot into the screen state. A
 * pager's loader fetches user stats only for the first page, reads token decimals from the
 * repository flow and maps one page of earnings into list items. Each reload cancels the previous
 * pager job. Adapter load-state callbacks clear the loading and refreshing flags and report
 * errors.
 */
package com.evnelor.android.wallet.presentation.rewards

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import app.delegates.RewardsListItem
import app.delegates.RewardsState
import app.delegates.StatsItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.lists.model2.ListItem
import app.paging.LoadState
import app.paging.PagerFactory
import app.paging.PagingResult
import app.fragment.flow.UiEvent
import java.time.OffsetDateTime
import java.time.ZoneId
import rewards.toBigDecimal
import app.tokens.model.TokenBalance
import app.wallet.WalletSync

class RewardsViewModel(
    private val repository: WalletSync,
) : BaseViewModel<RewardsState, UiEvent>() {

    /**
     * Kept so that a new reload cancels the previous pager collection; otherwise two collectors
     * could both overwrite the state's data.
     */
    private var reloadJob: Job? = null

    init {
        reloadRewards()
    }

    override fun createInitialState(): RewardsState = RewardsState()

    fun onAdapterStateChanged(adapterState: LoadState) {
        // Clears any earlier error before handling the new adapter state, so an error does not
        // stay posted once loading recovers.
        clearError()
        when (adapterState) {
            is LoadState.Loading -> {}
            is LoadState.Error -> {
                sendState { copy(isLoading = false, isRefreshing = false) }
                postError(adapterState.throwable)
            }
            is LoadState.Idle, is LoadState.Done -> {
                sendState { copy(isLoading = false, isRefreshing = false) }
            }
        }
    }

    fun onRetryClicked() {
        // The refreshing flag set here is cleared again when the adapter reports Idle, Done or
        // Error.
        sendState { copy(isLoading = false, isRefreshing = true) }
        reloadRewards()
    }

    private fun reloadRewards() {
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch(exceptionHandler) {
            // The cached paging flow lives in this scope, so cancelling reloadJob also stops the
            // cache and its collector.
            supervisorScope {
                PagerFactory.newPager(REWARDS_PER_PAGE) { cursor, count ->
                  runCatching {
                    // The stats header is only loaded with the first page.
                    val user = if (cursor == null) repository.fetchUserInfo().getOrThrow() else null
                    // If the flow has no value, the !! on the next line throws inside runCatching,
                    // and the page load returns a failure.
                    val balanceList = repository.flow.firstOrNull()
                    val decimals = balanceList?.vCoubDecimals!!
                    // A null cursor requests the first page; later pages use the nextCursor
                    // returned by the previous call.
                    val rewards = repository.fetchRewards(
                        cursor = cursor,
                        count = count,
                    ).getOrThrow()
                    val items = buildList<ListItem> {
                        if (user != null) {
                            val statsItem = StatsItem(
                                earned = TokenBalance(user.statsAmount, decimals),
                                viewed = user.statsLimit,
                                batchSize = TokenBalance(user.settingsAmount, decimals),
                                totalActions = user.settingsLimit,
                                pendingActions = user.rewardLimit,
                            )
                            add(statsItem)
                        }
                        // createdAt is parsed with its offset and converted to the device zone;
                        // for example, 10:00Z becomes 12:00 local time in a UTC+2 zone.
                        rewards.earnings.forEach { earning ->
                            add(
                                RewardsListItem(
                                    id = earning.id,
                                    title = earning.title,
                                    date = OffsetDateTime.parse(earning.createdAt)
                                        .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
                                    accrued = TokenBalance(earning.amount.toBigDecimal(), decimals),
                                    isUploaded = earning.uploaded,
                                )
                            )
                        }
                    }
                    // The size counts the stats header on the first page, so 20 earnings plus the
                    // header gives 21.
                    PagingResult(items, items.size, rewards.nextCursor)
                  }
                }.flow
                    .map { snapshotData ->
                        snapshotData.insertSeparators { old, new ->
                            val refused = when {
                                old is RewardsListItem -> old
                                new is RewardsListItem -> new
                                else -> null
                            }
                            null
                        }
                    }
                    .cachedIn(this@supervisorScope)
                    .collectLatest { data ->
                        sendState { copy(data = data) }
                    }
            }
        }
    }

    private companion object {

        /**
         * Sets the page size passed to the pager.
         */
        const val REWARDS_PER_PAGE = 20
    }
}
