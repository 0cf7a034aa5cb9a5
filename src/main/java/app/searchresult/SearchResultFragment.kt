/*
 * Shows paged search results in a recycler list, fed by the view model. States reach onState,
 * which hands paging data to the adapter and toggles the progress view. Adapter state changes go
 * back to the view model. searchFor passes a new query to the view model once the fragment is
 * resumed.
 */
package app.searchresult

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.fragment.BaseFragment
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.paging.LoadStateFooterAdapter
import com.evnelor.android.R
import com.evnelor.android.databinding.LayoutRecycledBinding
import com.evnelor.android.presentation.searchresult.SearchResultViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import search.SearchAdapterFactory

@AndroidEntryPoint
class SearchResultFragment : BaseFragment(R.layout.layout_recycled), ViewModelHost {

    private val binding by viewBinding(LayoutRecycledBinding::bind)

    override val viewModel by viewModels<SearchResultViewModel>()

    /**
     * Built on first access, which needs an attached context because of requireContext; every
     * adapter state change is forwarded to the view model.
     */
    val component by lazy {
        SearchAdapterFactory.createAdapter(SearchAdapterFactory.AnalyticsSearchListener(requireContext(), "search_result")) {
            viewModel.onAdapterStateChanged(it)
        }
    }

    /**
     * A state of any other type makes this cast throw.
     */
    override fun onState(state: UiState) {
        renderState(state as SearchResultState)
    }

    fun renderState(state: SearchResultState) {
        // Null data leaves the pages already in the adapter unchanged.
        state.data?.let {
            component.submitData(lifecycle, it)
        }
        with(binding.progress) {
            isVisible = state.isLoading
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The footer's retry button calls retry on the same adapter that holds the failed
            // load.
            adapter = component.withLoadStateFooter(LoadStateFooterAdapter {
                component.retry()
            })
        }
    }

    fun searchFor(query: String) {
        lifecycleScope.launch {
            // Suspends until RESUMED, so a query sent before that is applied later; the coroutine
            // is cancelled with the lifecycle scope.
            withStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.query = query
            }
        }
    }

    companion object {
        /**
         * The search type is stored as its ordinal, so reordering SearchType entries changes what
         * saved arguments mean.
         */
        fun newInstance(query: String, searchResultType: SearchType) = SearchResultFragment().apply {
            arguments = bundleOf(
                "query_extra" to query,
                "search_result_type_extra" to searchResultType.ordinal
            )
        }
    }
}
