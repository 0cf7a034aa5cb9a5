/*
 * Shows a paged, sortable feed of stories in a RecyclerView and drives its loading through
 * StoriesListPresenter. onViewCreated reads the arguments that newInstance packed and copies them
 * into presenter fields. After that, debounced scroll events call loadNextPage, which moves a
 * loading indicator onto the first visible story holder and requests the next page when the list
 * nears its end. The presenter answers through the IStoriesListView callbacks, where showStories
 * appends stories and clears the loading flag. A sort sheet opened by onReselected returns its
 * choice as a fragment result, which resets paging and empties the adapter.
 */
package com.evnelor.android.ui

import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.HiltMvpFragment
import app.presenter.StoriesListPresenter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.mvp.view.IStoriesListView
import com.evnelor.core.model.stories.Story
import com.evnelor.core.service.PagedData
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.evnelor.android.databinding.LayoutRecycledBinding
import app.sheets.PickerItem
import app.sheets.SortBottomSheet
import app.sheets.SortOrder
import app.ui.makeVisible
import app.ui.setGone
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.feed.FeedAdapter
import app.feed.StoryViewHolder
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.community.SortingCallback
import app.feed3.FeedView

class StoriesListFragment : HiltMvpFragment<IStoriesListView, StoriesListPresenter>(), IStoriesListView, SortingCallback, FeedView {

    companion object {

        /**
         * Keys written here must match the ones read in onViewCreated; omitted values default to
         * -1 or an empty string, the same defaults used when reading.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            type: Int = -1,
            channelId: Int = -1,
            channelPermalink: String = "",
            bestUrl: String = ""
        ): StoriesListFragment {
            val args = Bundle().apply {
                putInt("arg_type", type)
                putInt("arg_channel_id", channelId)
                putString("arg_channel_permalink", channelPermalink)
                putString("arg_best_url", bestUrl)
            }
            val frag = StoriesListFragment().apply {
                arguments = args
            }

            return frag
        }

        /**
         * Request and result keys shared with the sort sheet through the fragment result listener
         * registered in onViewCreated.
         */
        internal const val REQUEST_KEY_SORTING = "REQUEST_KEY_SORTING"
        internal const val RESULT_KEY_ORDER_BY = "RESULT_KEY_ORDER_BY"
    }

    val viewBinding by viewBinding(LayoutRecycledBinding::bind)

    @Inject
    lateinit var dataSourceFactory: DataSource.Factory
    @Inject
    lateinit var simpleExoPlayer: SimpleExoPlayer
    @Inject
    lateinit var storiesListPresenter: StoriesListPresenter

    /**
     * Lazy, so the injected player and data source factory are read only after injection has
     * filled them.
     */
    val adapter by lazy { FeedAdapter(simpleExoPlayer, dataSourceFactory, R.layout.feed_story_item_fit_width) }
    /**
     * Set to the presenter's reported page plus one in showStories and reset to 0 by a new sort
     * order; loadNextPage requests one above it.
     */
    var page = 0
    var layoutManager: LinearLayoutManager? = null

    // View holder that last received the loading state
    private var currentHolder: StoryViewHolder? = null
    /**
     * True from a page request until showStories runs, blocking further requests in isNearBottom
     * and sort changes in applySortOrder.
     */
    var loading = false
    /**
     * Scroll subscription created for each view and disposed in onDestroyView.
     */
    var disposable: Disposable? = null

    /**
     * Hands the injected presenter to the base class instead of constructing a new one.
     */
    override fun createPresenter(): StoriesListPresenter = storiesListPresenter

    private fun loadNextPage() {
        // Returns while the first visible holder is the one already showing the indicator; two
        // nulls also compare equal, so nothing happens while no holder is found.
        if (findFirstVisibleHolder() == currentHolder) {
            return
        }
        // Hide is launched before show because showLoading reassigns currentHolder; in the other
        // order the new holder would be hidden instead of the old one.
        hideLoading()
        showLoading()
        // Example: with 20 items and last visible position 16, 16 >= 20 - 4, so page + 1 is
        // requested.
        if (isNearBottom()) {
            loading = true
            presenter.loadPage(page + 1)
        }
    }

    private fun applySortOrder(sortOrder: SortOrder) {
        // A sort change arriving while a page request is in flight is dropped; this method itself
        // requests no page.
        if (loading) {
            return
        }
        page = 0
        presenter.sortOrder = sortOrder
        adapter.clearStories()
    }

    override fun showStories(data: PagedData<*>?) {
        loading = false
        // Only Story entries are kept, and a null result adds nothing.
        adapter.addStories(data?.getData()?.filterIsInstance<Story>() ?: emptyList())
        // Example: a reported page 2 leaves page at 3.
        page = (data?.getPage() ?: Int.MIN_VALUE) + 1
        viewBinding.emptyLayout.root.visibility = if (adapter.storyCount > 0) View.GONE else View.VISIBLE
    }

    override fun hideStories() {
        setGone(viewBinding.progress)
    }

    override fun showLoading() {
        // Deferred until RESUMED; the holder found is stored so a later hideLoading clears that
        // same holder even after scrolling.
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                currentHolder = findFirstVisibleHolder()
                findFirstVisibleHolder()?.showLoading()
            }
        }
    }

    override fun hideLoading() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                currentHolder?.hideLoading()
            }
        }
    }

    override fun showStoriesEmpty() {
        makeVisible(viewBinding.progress)
    }

    override fun onReselected() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                // Opens with the current sort order preselected; the choice comes back through the
                // REQUEST_KEY_SORTING listener.
                SortBottomSheet.newInstance(PickerItem.CHANNEL, presenter.sortOrder)
                    .show(childFragmentManager, SortBottomSheet::class.simpleName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recycled, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops scroll events from calling loadNextPage once the view is gone.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val feedType = arguments?.getInt("arg_type", -1) ?: -1
        val channelId = arguments?.getInt("arg_channel_id", -1) ?: -1
        val channelPermalink = arguments?.getString("arg_channel_permalink") ?: ""
        val bestUrl = arguments?.getString("arg_best_url") ?: ""

        layoutManager = LinearLayoutManager(context)
        presenter.channelId = channelId
        presenter.channelPermalink = channelPermalink
        presenter.tag = bestUrl
        presenter.feedType = feedType

        viewBinding.recyclerView.let {
            it.layoutManager = this.layoutManager
            it.adapter = adapter
            it.itemAnimator = DefaultItemAnimator()
            // Debounce turns a burst of scroll events into one loadNextPage call 100 ms after the
            // last event; observeOn returns to the main thread because debounce emits on RxJava's
            // computation scheduler.
            disposable = it.scrollEvents()
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe() { loadNextPage() }
        }

        // Bound to viewLifecycleOwner, so the listener goes away with the view and is registered
        // again on each onViewCreated.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_SORTING, viewLifecycleOwner) { requestKey, bundle ->
            when (requestKey) {
                REQUEST_KEY_SORTING -> {
                    val sortOrder = bundle.getSerializable(RESULT_KEY_ORDER_BY) as SortOrder
                    applySortOrder(sortOrder)
                }

                else -> {}
            }
        }

        Analytics.logEvent("stories_list_shown")
    }

    // A first visible position of 0 is looked up as position 1
    private fun findFirstVisibleHolder() = viewBinding.recyclerView.findViewHolderForAdapterPosition(
        layoutManager?.let {
            (it.findFirstCompletelyVisibleItemPosition()).takeIf { it != 0 } ?: 1
        } ?: Int.MIN_VALUE) as StoryViewHolder?

    fun isNearBottom() = (layoutManager?.findLastVisibleItemPosition() ?: Int.MIN_VALUE) >= adapter.getItemCount() - 4 && !loading
}
