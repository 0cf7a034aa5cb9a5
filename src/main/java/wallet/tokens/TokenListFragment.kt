/*
 * Shows a swipe-to-refresh list of tokens backed by TokenListViewModel. Each UiState handed to
 * onState is cast to TokenListState and drives the spinner and the list rows. A swipe asks the
 * view model to refresh. The adapter is built with the fragment and attached to the RecyclerView
 * in onViewCreated.
 */
package wallet.tokens

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import adapters.CommentListAdapter
import app.fragment.BaseFragment
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.lists.model2.ItemDiffCallback
import app.resources2.ColorIds
import app.tokens.TokenDelegates
import app.wallet2.WalletLayouts
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding2.SwipeRecyclerBinding
import com.evnelor.android.wallet.presentation.tokens.TokenListViewModel

class TokenListFragment : BaseFragment(WalletLayouts.fragment_token_list), ViewModelHost {

    /**
     * The owner is this fragment, so the view model's store, extras and factory all come from it
     * and the model lives as long as the fragment.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * If the owner did not provide defaults, empty extras and the fragment's own default factory
     * would be used.
     */
    override val viewModel: TokenListViewModel by createViewModelLazy(
        TokenListViewModel::class,
        { owner.viewModelStore },
        {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )

    private val viewBinding by viewBinding(SwipeRecyclerBinding::bind)
    /**
     * Created with the fragment rather than the view, so the same adapter is attached again when
     * the view is recreated.
     */
    private val adapter = CommentListAdapter(
        ItemDiffCallback(),
        TokenDelegates.createTokenDelegate(),
    )

    override fun onState(state: UiState) {
        // Any state type other than TokenListState makes this cast throw ClassCastException.
        renderState(state as TokenListState)
    }

    fun renderState(state: TokenListState) {
        viewBinding.root.isRefreshing = state.isRefreshing
        // submitList diffs against the current rows with ItemDiffCallback.
        adapter.submitList(state.items)
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            root.setColorSchemeResources(ColorIds.blue)
            root.setOnRefreshListener(::onRefresh)
            // With no item animator, list updates appear without change animations.
            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter
        }
    }

    companion object {
        fun newInstance(): TokenListFragment {
            return TokenListFragment()
        }
    }
}
