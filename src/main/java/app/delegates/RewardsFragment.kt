/*
 * Shows rewards as a paged, pull-to-refresh list. The view model pushes UiState into onState, and
 * render turns it into adapter data, a loading overlay and the swipe spinner. User actions go back
 * the other way: back navigation, pull-to-refresh to the view model, and footer retry to the
 * adapter. The adapter reports its load-state changes to the view model through the constructor
 * lambda.
 */
package app.delegates

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.backOrFinish
import app.paging.DelegatingPagingAdapter
import app.paging.LoadStateFooterAdapter
import app.resources2.ColorIds
import app.binding2.RefreshableListBinding
import app.fragment.BaseFragment
import app.ui.applyWindowInsetsPadding
import app.ui.setProgressOverlay
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.wallet.presentation.rewards.RewardsViewModel

class RewardsFragment : BaseFragment(WalletLayouts.fragment_rewards), ViewModelHost {
    override val viewModel: RewardsViewModel by viewModels()
    val viewBinding: RefreshableListBinding by viewBinding(RefreshableListBinding::bind)
    /**
     * Built with the fragment rather than the view, so the same adapter and its paged data survive
     * view recreation.
     */
    private val adapter = DelegatingPagingAdapter(
        { viewModel.onAdapterStateChanged(it) },
        progressDelegate(),
        emptyDelegate(),
        earningsDelegate(),
        titleDelegate()
    )

    /**
     * Any UiState other than RewardsState throws ClassCastException here.
     */
    override fun onState(state: UiState) = render(state as RewardsState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)

        viewBinding.toolbar.setOnNavigateBack { backOrFinish() }
        viewBinding.swipeRefreshLayout.setColorSchemeResources(ColorIds.blue)
        // Refresh is routed through the view model, so the spinner stops only once a new state
        // arrives with isRefreshing false.
        viewBinding.swipeRefreshLayout.setOnRefreshListener { viewModel.onRetryClicked() }
        // The footer's retry re-requests only the failed page, not the whole list.
        viewBinding.recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
    }

    fun render(state: RewardsState) {
        // A null data field keeps the list already shown instead of clearing it.
        state.data?.let { adapter.submitData(lifecycle, it) }

        viewBinding.root.setProgressOverlay(state.isLoading, viewBinding.toolbar.id, 4, alpha = 1.0f)
        viewBinding.swipeRefreshLayout.isRefreshing = state.isRefreshing
    }

    companion object {
        fun create() = RewardsFragment()
    }
}
