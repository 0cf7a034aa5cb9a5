/*
 * Runs a paged search screen whose search type and first query come from saved state. Setting
 * query calls startSearch, which cancels the previous job before launching a new one, so only the
 * latest query's pages reach the state. The adapter reports load progress through
 * onAdapterStateChanged, which sets the loading flag and forwards errors.
 */
package com.evnelor.android.presentation.searchresult

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.paging.LoadState
import app.paging.PagerFactory
import app.paging.PagingResult
import app.searchresult.SearchResultState
import app.searchresult.SearchType
import app.ui.requireStateValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import search.SearchSuggestionItem
import search2.SearchResultRepository

class SearchResultViewModel(savedStateHandle: SavedStateHandle, private val repository: SearchResultRepository) : BaseViewModel<SearchResultState, UiEvent>() {

    /**
     * The saved integer is used as an index into SearchType.values(); a value out of range throws
     * during construction.
     */
    private val resultType: SearchType = SearchType.values()[savedStateHandle.requireStateValue("search_result_type_extra")]

    private var job: Job? = null

    /**
     * Every assignment restarts the search, even when the text is unchanged.
     */
    var query: String = savedStateHandle.requireStateValue("query_extra")
        set(value) {
            field = value
            startSearch()
        }
        get() = field

    init {
        startSearch()
    }

    private fun startSearch() {
        // A blank or whitespace-only query cancels any running search and shows an empty list
        // without calling the repository.
        if (query.isBlank()) {
            job?.cancel()
            sendState {
                copy(data = PagingData.empty())
            }
            return
        }

        job?.cancel()
        job = viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                // Pages hold 20 items. Each SearchType calls one repository method and wraps each
                // result in a SearchSuggestionItem subtype; getOrThrow turns a failed call into an
                // exception inside the pager.
                PagerFactory.createPager(20) { offset, limit ->
                    when (resultType) {
                        SearchType.TRACKS -> repository.searchUsers(query, offset, limit).getOrThrow().map { SearchSuggestionItem.MusicItem(it) }
                        SearchType.ARTISTS -> repository.searchCoubs(query, offset, limit).getOrThrow().map { SearchSuggestionItem.ArtistItem(it) }
                        SearchType.CELEBRITIES -> repository.searchChannels(query, offset, limit).getOrThrow().map { SearchSuggestionItem.CelebrityItem(it) }
                        SearchType.TAGS -> repository.searchTags(query, offset, limit).getOrThrow().map { SearchSuggestionItem.TagItem(it) }
                    }.run {
                        Result.success(PagingResult(this, size))
                    }
                }.flow
                    .cachedIn(this)
                    .collectLatest { pagingResult ->
                        sendState {
                            copy(data = pagingResult)
                        }
                    }
            }
        }
    }

    override fun createInitialState() = SearchResultState(isLoading = true)

    fun onAdapterStateChanged(adapterState: LoadState) {
        // The error is cleared on every adapter update, so only the latest throwable is shown.
        clearError()
        when (adapterState) {
            is LoadState.Loading -> sendState {
                copy(isLoading = true)
            }
            is LoadState.Error -> {
                sendState {
                    copy(isLoading = false)
                }
                postError(adapterState.throwable)
            }
            is LoadState.Idle, is LoadState.Done -> sendState {
                copy(isLoading = false)
            }
        }
    }
}
