/*
 * The paging state lives in fields: the query, nextPage (the zero-based page to request next),
 * lastPageLoaded, and loading, the request in flight. Because loading is set while a request runs,
 * only one page is requested at a time. search resets all of these, empties the list and asks for
 * page 0, and each scroll to the bottom asks for the next page until the reply says it was the
 * last one.
 */
package app.searchresult

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.LayoutRecycledBinding
import com.evnelor.core.service.CoubService
import io.reactivex.disposables.Disposable
import logging.Logger
import search.SearchAdapterFactory
import search.SearchSuggestionItem

/**
 * The channels tab of the search screen: the channels matching the query (CoubService
 * searchChannels, search/channels), page by page as the list is scrolled to its end. A query given
 * before the view exists is searched once it does.
 */
class ChannelSearchFragment : BaseFragment(R.layout.layout_recycled) {

    private val binding by viewBinding(LayoutRecycledBinding::bind)

    /**
     * The adapter is created lazily because requireContext() works only once the fragment is
     * attached.
     */
    private val adapter by lazy {
        SearchAdapterFactory.createDelegateAdapter(
            SearchAdapterFactory.AnalyticsSearchListener(requireContext(), "search_result")
        ).apply { items = mutableListOf() }
    }

    private var query: String? = null
    private var nextPage = 0
    private var lastPageLoaded = false
    private var loading: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChannelSearchFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false when the list cannot move further down, that
                    // is, when its end is on screen.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadNextPage()
                    }
                }
            })
        }
        // This runs the query that search stored while there was no view.
        query?.let { search(it) }
    }

    override fun onDestroyView() {
        // Disposing drops a page still loading, so its callback never touches the binding of a
        // destroyed view. Nulling the field lets the next view start loading again.
        loading?.dispose()
        loading = null
        super.onDestroyView()
    }

    fun search(query: String) {
        this.query = query
        // Before onViewCreated, the query is only stored.
        if (view == null) {
            return
        }
        // A new query cancels any page still loading for the old one, so old results are never
        // appended to the new list.
        loading?.dispose()
        loading = null
        nextPage = 0
        lastPageLoaded = false
        adapter.items = mutableListOf()
        adapter.notifyDataSetChanged()
        loadNextPage()
    }

    private fun loadNextPage() {
        val query = query ?: return
        // While loading is set, a page is in flight, so the many scroll events in the meantime are
        // ignored.
        if (loading != null || lastPageLoaded) {
            return
        }
        binding.progress.isVisible = true
        loading = CoubService.getInstance().searchChannels(query, nextPage)
            .subscribe({ page ->
                loading = null
                binding.progress.isVisible = false
                // For example, when page 0 arrives nextPage becomes 1, so the next scroll to the
                // end asks for page 1.
                nextPage++
                lastPageLoaded = page.isLastPage
                val channels = page.channels.orEmpty().map { SearchSuggestionItem.ChannelItem2(it) }
                // New channels are added after the rows already shown, so 20 rows plus a page of
                // 20 makes 40.
                adapter.items = adapter.items.orEmpty() + channels
                adapter.notifyDataSetChanged()
            }, {
                // On an error nextPage stays the same, so the next scroll to the end asks for the
                // same page again.
                loading = null
                binding.progress.isVisible = false
                Logger.error(it)
            })
    }
}
