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
import app.ui.setVisibleAnimated
import app.ui.setupEdgeToEdge
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.wallet.databinding.FragmentRewardsBinding
import com.evnelor.android.wallet.presentation.rewards.RewardsViewModel

class RewardsFragment : BaseFragment(WalletLayouts.fragment_rewards), ViewModelHost {
    private val viewModel: RewardsViewModel by viewModels()
    val viewBinding: FragmentRewardsBinding by viewBinding(FragmentRewardsBinding::bind)
    /**
     * Load-state changes from the adapter are passed to the view model so it can derive the
     * loading and refresh flags.
     */
    private val adapter = DelegatingPagingAdapter(
        { viewModel.onAdapterStateChanged(it) },
        AdapterDelegates.progressDelegate(),
        AdapterDelegates.emptyDelegate(),
        AdapterDelegates.earningsDelegate(),
        AdapterDelegates.titleDelegate()
    )

    override fun getViewModel() = viewModel

    /**
     * Assumes the view model emits only RewardsState; any other UiState type throws
     * ClassCastException here.
     */
    override fun onState(state: UiState) = render(state as RewardsState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.root.setupEdgeToEdge(applyTopInsets = true, applyBottomInsets = true)

        viewBinding.toolbar.setOnNavigateBack { backOrFinish() }
        viewBinding.swipeRefreshLayout.setColorSchemeResources(ColorIds.blue)
        // Pull-to-refresh goes through the view model rather than adapter.refresh(), so a new
        // PagingData arrives through state.
        viewBinding.swipeRefreshLayout.setOnRefreshListener { viewModel.onRetryClicked() }
        viewBinding.recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
    }

    fun render(state: RewardsState) {
        // Null data keeps the list already submitted. Paging is tied to the fragment lifecycle.
        state.data?.let { adapter.submitData(lifecycle, it) }

        viewBinding.root.setVisibleAnimated(state.isLoading, viewBinding.toolbar.id, 4, bias = 1.0f)
        viewBinding.swipeRefreshLayout.isRefreshing = state.isRefreshing
    }

    companion object {
        fun create() = RewardsFragment()
    }
}
