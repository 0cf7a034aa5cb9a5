/*
 * Drives a search screen in which typed text is debounced and, once it reaches three characters,
 * sent for suggestions that fill the autocomplete list. refreshSearchStateView picks one of three
 * panels from the field text and the showAutocomplete flag: recent searches when the field is
 * empty, autocomplete while typing, or the tabbed result pager after a submit. Submitting a query
 * that starts with "#" opens a profile screen for the text after the mark instead of searching. A
 * circular reveal runs when the view is created and shows recent searches when it ends, and
 * showAutocomplete is kept across saved instance state.
 */
package app.explore

import app.analytics.Analytics
import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.SearchTabsBinding
import com.evnelor.android.fragments.feed.BaseFeedFragment
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.search.SearchPageBase
import com.evnelor.core.model.SearchSuggestionVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.widget.SearchView
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.makeVisible
import app.ui.pageSelections
import app.ui.setGone
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.resources2.NavigationDelegate
import recent.RecentSearchesAdapter
import coub.adapters.ProfileTabsAdapter
import search.SearchAdapterFactory
import search.SearchSuggestionItem
import search.SearchSuggestionMapper
import app.ui.community.SortingTabsBinder
import app.util.AppUtils
import java.util.concurrent.TimeUnit

class ExploreFragment : BaseFeedFragment(), SearchPageBase.SearchResultListener,
    RecentSearchesAdapter.Listener,
    SearchView.SearchViewListener {

    /*** FIELDS ***/
    override val layoutId = R.layout.fragment_explore

    private val viewBinding by viewBinding(SearchTabsBinding::bind)

    private val recentSearchesAdapter = RecentSearchesAdapter()
    /**
     * Null until onViewCreated builds it; showAutocompleteList treats null the same as having no
     * suggestions.
     */
    private var autocompleteAdapter: ListDelegationAdapter<List<Any>>? = null
    private var pagerAdapter: ProfileTabsAdapter? = null
    /**
     * Holds only the latest suggestion request, so a new query can dispose the previous one.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Chooses autocomplete over the results pager when the field has text; every text change sets
     * it true and submitting sets it false.
     */
    private var showAutocomplete = true
    /**
     * Starts true so the empty view stays hidden before any request has finished; the dispose,
     * error and next handlers of a request each set it false.
     */
    private var autocompleteInProgress = true
    private val analyticsPrefix = "explore"

    /*** LIFECYCLE ***/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            navigateBackButton.setOnClickListener {
                buttonCancel.performClick()
            }
            searchView.setSearchViewListener(this@ExploreFragment)
            searchView.showKeyboard()
            // doOnNext runs ahead of the debounce, so every keystroke re-enables autocomplete at
            // once, while fetching waits for 500 ms without typing.
            searchView.textChanges().doOnNext {
                showAutocomplete = true
            }.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // For example, typing "ca" and pausing shows the autocomplete panel, but
                    // fetchSuggestions returns early because the length 2 is below 3.
                    fetchSuggestions(it.toString())
                    refreshSearchStateView()
                }.also { addDisposable(it) }

            // Does nothing if the content view is not yet attached to a window.
            startRevealAnimation()

            recentPanel.buttonClear.setOnClickListener {
                CoubService.getInstance().clearRecentSearchStrings(context)
                recentSearchesAdapter.clear()
                refreshSearchStateView()
                Analytics.logEvent("${analyticsPrefix}_clearRecentBtn_touched")
            }
            recentSearchesAdapter.setListener(this@ExploreFragment)
            recentPanel.recentList.adapter = recentSearchesAdapter

            pagerAdapter = ProfileTabsAdapter(requireContext(), this@ExploreFragment)
            pagerAdapter?.let {
                pager.adapter = it
                // Sets the limit to the tab count so no tab page is dropped while swiping.
                pager.offscreenPageLimit = it.getTabs().size
                pager.pageSelections()
                    .subscribe { pos ->
                        tabSwiped(tabTitles[pos])
                    }.also { disposable -> addDisposable(disposable) }
                // The tab configuration callback is empty; SortingTabsBinder labels the tabs after
                // the mediator attaches.
                TabLayoutMediator(tabs, pager) { _, _ -> }.attach()
                SortingTabsBinder.bindTabs(tabs, it.getTabs())
            }

            // Hides the keyboard and then defers to the activity's back handling; the
            // navigate-back button reuses this by performing a click on it.
            buttonCancel.setOnClickListener {
                searchView.hideKeyboard()
                (activity as? MainActivity)?.onBackPressed()
            }

            autocompleteAdapter = SearchAdapterFactory.createDelegateAdapter(
                object : SearchAdapterFactory.AnalyticsSearchListener(requireContext(), analyticsPrefix) {
                    // Touching a suggestion stores the field's current text, not the suggestion,
                    // as a recent search.
                    override fun onItemTouched(item: SearchSuggestionItem) {
                        CoubService.getInstance().addNewRecentSearchString(
                            this@ExploreFragment.context,
                            searchView.getText().toString()
                        )
                    }
                }
            )
            searchAutocompleteList.adapter = autocompleteAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        refreshSearchStateView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("search_autocomplete", showAutocomplete)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state the flag defaults to true, so a fresh screen shows autocomplete as
        // soon as text is present.
        showAutocomplete = savedInstanceState == null || savedInstanceState.getBoolean(
            "search_autocomplete"
        )
    }

    /*** SearchView ***/
    override fun onQuerySubmit(query: String) {
        showAutocomplete = false
        // For example, "#cats" goes to openHashtagSearch, while "cats" goes to submitSearchQuery.
        if (query.startsWith("#")) {
            openHashtagSearch(query)
        } else {
            submitSearchQuery(query)
        }
    }

    override fun onRecentQueryClick(string: String) {
        Analytics.logEvent("${analyticsPrefix}_recentQuery_touched")
        viewBinding.searchView.setText(string)
    }

    /*** private ***/

    private fun tabSwiped(tabTitle: String) {
        Analytics.logEvent("${analyticsPrefix}_to${tabTitle}_swiped")
    }

    private fun fetchSuggestions(query: String) {
        if (query.length < 3) {
            // block calls to backend, need atleast 3 symbols for autocomplete
            return
        }
        autocompleteInProgress = true
        makeVisible(viewBinding.progressBar)
        // Cancels the earlier request so its response cannot overwrite suggestions for the newer
        // query.
        searchDisposable?.dispose()
        searchDisposable = CoubService.getInstance().searchSuggestions(query).doOnDispose {
            autocompleteInProgress = false
        }.subscribeBy(onError = {
            autocompleteInProgress = false
            setGone(viewBinding.progressBar)
            Analytics.logError("searchAutocomplete", it.message)
        }, onNext = {
            autocompleteInProgress = false
            setGone(viewBinding.progressBar)
            handleSuggestion(it)
        }).also { addDisposable(it) }
    }


    private fun handleSuggestion(vo: SearchSuggestionVO) {
        Logger.tag(analyticsPrefix).debug(vo.toString())
        autocompleteAdapter?.let {
            // Replaces the whole list with the mapped suggestions and redraws it, with no per-item
            // diffing.
            it.setItems(SearchSuggestionMapper.toItems(vo))
            it.notifyDataSetChanged()
        }
        refreshSearchStateView()
    }

    private fun submitSearchQuery(query: String) {
        // Queries shorter than three characters are ignored and leave the current panel unchanged.
        if (query.length >= 3) {
            showAutocomplete = false
            CoubService.getInstance().addNewRecentSearchString(context, query)
            pagerAdapter?.search(query)
            showSearchResults()
        }
    }

    private fun openHashtagSearch(query: String) {
        // The length includes the "#", so "#ab" passes; substring(1) then drops the mark, so
        // "#cats" opens the profile for "cats".
        if (query.length >= 3) {
            val navigator = NavigationDelegate.requireInstance()
            startActivity(
                navigator.createProfileIntent(
                    requireContext(),
                    query.substring(1, query.length)
                )
            )
        }
    }

    /**
     * No-op overrides; this screen has no feed of its own to scroll or refresh.
     */
    override fun scrollToTop() = Unit

    override fun refreshFeed() = Unit

    private fun loadRecentSearches() {
        launch {
            try {
                val recentSearches =
                    withContext(ioContext) { CoubService.getInstance().getRecentSearches(context) }
                recentSearchesAdapter.clear()
                recentSearchesAdapter.setItems(recentSearches)
                val isEmpty = recentSearchesAdapter.count == 0
                // The recent panel is shown only when the reload returned at least one entry.
                viewBinding.recentPanel.root.isVisible = !isEmpty
                if (isEmpty) {
                    Analytics.logEvent("${analyticsPrefix}_recent_shown")
                }
            } catch (e: Exception) {
                // failures while loading recent searches are ignored
            }
        }
    }

    private fun refreshSearchStateView() {
        // An empty field always shows recent searches, whatever showAutocomplete holds.
        if (viewBinding.searchView.getText().isEmpty()) {
            showRecentSearches()
        } else {
            if (showAutocomplete) {
                showAutocompleteList()
            } else {
                showSearchResults()
            }
        }
    }

    private fun showRecentSearches() {
        // Returns unless the fragment is resumed, so neither the panels nor the recent list change
        // before that point.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        with(viewBinding) {
            // Uses the items already held; loadRecentSearches sets this again after reloading.
            recentPanel.root.isVisible = !recentSearchesAdapter.isEmpty
            setGone(emptyView)
            setGone(pager)
            setGone(tabFadingLayout)
            setGone(searchAutocompleteList)
        }
        loadRecentSearches()
    }

    private fun showSearchResults() {
        with(viewBinding) {
            setGone(emptyView)
            setGone(recentPanel.root)
            makeVisible(pager)
            makeVisible(tabFadingLayout)
            setGone(buttonCancel)
            setGone(searchAutocompleteList)
            // Logs the title of the currently selected tab, taken by pager position from
            // tabTitles.
            Analytics.logEvent("${analyticsPrefix}_search${tabTitles[pager.currentItem]}")
        }
    }

    private fun showAutocompleteList() {
        with(viewBinding) {
            // A non-null adapter with zero items counts as no suggestions.
            val autocompleteShown = autocompleteAdapter != null && autocompleteAdapter!!.itemCount > 0
            searchAutocompleteList.isVisible = autocompleteShown
            // The empty view needs both no items and no request in flight, so a pending request
            // does not flash "empty".
            emptyView.isVisible = !autocompleteShown && !autocompleteInProgress
            setGone(recentPanel.root)
            setGone(pager)
            setGone(tabFadingLayout)
            makeVisible(buttonCancel)
            Logger.debug("emptyView.isVisible: ${emptyView.isVisible}")
            Analytics.logEvent("${analyticsPrefix}_incrementalSearch_shown")
        }
    }


    private fun startRevealAnimation() {
        val contentView = viewBinding.contentView
        if (!contentView.isAttachedToWindow) return
        val windowWidth: Int = AppUtils.getScreenWidth(context)
        // The centre sits windowWidth above the top edge, so the radius must also span that
        // distance. For example, with width 1080 and height 1920, the centre is (540, -1080) and
        // the radius grows from 1080 to 3000.
        val windowHeight: Int = windowWidth + AppUtils.getScreenHeight(context)
        val circularReveal: Animator = ViewAnimationUtils.createCircularReveal(
            contentView, windowWidth / 2, -windowWidth, windowWidth.toFloat(),
            windowHeight.toFloat()
        )
        circularReveal.duration = 600
        circularReveal.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The end of the reveal is where recent searches first appear, subject to the
                // resumed check in showRecentSearches.
                showRecentSearches()
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        circularReveal.start()
    }

    companion object {
        const val SCREEN_NAME = "explore"
        /**
         * Pager positions index this array directly, both for swipe events and for the
         * search-shown event.
         */
        private val tabTitles = arrayOf("Coub", "Channel", "Tracks", "Artists", "Tags")

        fun getScreenName() = SCREEN_NAME

        /**
         * Gives the fragment an empty arguments bundle so arguments is non-null.
         */
        fun newInstance(): ExploreFragment = ExploreFragment().apply {
            arguments = Bundle()
        }
    }

}
