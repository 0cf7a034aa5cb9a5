/*
 * Shows a paged list of coubs in a RecyclerView, fed by a CoubPagedDataProvider that is either
 * taken from ProviderHolder or built from the fragment's arguments. onCreate resolves the provider
 * and settings, onViewCreated builds the layout manager and adapter and subscribes to the
 * provider's pages and errors, and the first onResume starts the first load once the fragment is
 * RESUMED. Loaded pages reach handleLoadedData; buildPageItems drops duplicates and mixes in extra
 * items, and appendPage, prependPage and resetPage track the loaded page range. Two scroll
 * listeners share currentPosition, isLoading and that range: one decides when to request the next
 * or previous page, the other tracks the current item. ViewModel events and state patch single
 * coubs in the adapter in place.
 */
package com.evnelor.android.fragments.feed

import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.allViews
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notify.AuthDialogTrigger
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentFeedBinding
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.feed.FeedInfo
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.feed.ParticipantsFeedItem
import com.evnelor.core.model.feed.RemixesHeaderFeedItem
import com.evnelor.core.model.feed.TitleFeedItem
import com.evnelor.core.service.ChannelsResponse
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.LoadedData
import com.evnelor.core.service.PagedData
import com.evnelor.core.service.ProviderHolder
import com.evnelor.core.service.Reason
import com.evnelor.core.service.SessionManager
import app.resources2.NavigationDelegate
import app.resources2.fragmentDestroyedPredicate
import app.explore.HiltBaseFragment
import app.feed2.FeedConfiguration
import app.feed2.FeedState
import app.feed3.FeedMode
import app.feed3.ScrollEvent
import app.feed3.ScrollTargetFinder
import app.feed.EmptyViewHolder
import app.feed.FeedAdapter2
import app.feed.FeedItemViewHolder
import app.feed.FeedViewHolderFactory
import app.fragment.flow.UiEvent
import app.fragment.flow.UiResult
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import javax.inject.Inject
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import feed.additional.StoriesOffersRegistry
import app.util.ProgressListener
import app.util.attachSnapHelper
import app.ui.makeVisible
import app.ui.setGone
import app.ui.showErrorToast

/**
 * Acts as the ViewModel host through onEvent and onState, as the adapter's listener for taps and
 * long presses, and as the pull-to-refresh listener that reloads page 0.
 */
class FeedFragment : HiltBaseFragment(),
    ViewModelHost,
    FeedAdapter2.FeedListener,
    SwipeRefreshLayout.OnRefreshListener {

    override val layoutId = R.layout.fragment_feed
    internal val binding by viewBinding(FragmentFeedBinding::bind)
    /**
     * Kept in a field because onEvent also reads its tracking after a removal, besides its use as
     * a scroll listener.
     */
    private val scrollListener = VisibleItemListener()
    override val viewModel: FeedViewModel by viewModels()

    @Inject
    lateinit var offerChecker: StoriesOffersRegistry
    @Inject
    lateinit var feedViewHolderFactory: FeedViewHolderFactory

    /**
     * One helper instance, reused by applyLayout whenever the list switches to paging.
     */
    private val snapHelper = PagerSnapHelper()
    private var dataProvider: CoubPagedDataProvider? = null
    private var layoutManager: LinearLayoutManager? = null
    internal var adapter: FeedAdapter2? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Read from "arg_show_uploading_coubs". When true, the first load waits for the adapter's
     * upload subscription callback, and onResume and onPause bind and unbind the upload service.
     */
    private var showUploadingCoubs: Boolean = false
    /**
     * Set on every create and consumed by the first onResume, so the initial load runs at most
     * once per fragment instance.
     */
    private var needsInitialLoad: Boolean = false
    /**
     * While false, shouldLoadBottom may request further pages. Once true, bottom requests stop and
     * maybeLoadNext hands further loading to sortOrder instead.
     */
    internal var hasMorePages: Boolean = false
    /**
     * Set by requestPage and loadStartCoubPage and cleared by handleError. While set, neither
     * shouldLoadBottom nor shouldLoadTop allows another request.
     */
    internal var isLoading = false
    /**
     * onState ignores coub changes until showFeed sets this.
     */
    private var hasPendingUpdate = false
    private var startCoubPermalink: String? = null
    /**
     * Int.MIN_VALUE means no item has been made current yet. A position with no bound holder
     * resolves to an EmptyViewHolder through findViewHolderAt.
     */
    private var currentPosition = Int.MIN_VALUE
    /**
     * Updated with each current item: empty for non-coub items. finish returns it to the caller
     * under "currentCoub".
     */
    private var currentPermalink: String = ""
    private var feedType: String = ""
    private var feedPath: String = ""
    /**
     * These sentinels mean that no page has loaded. onResume treats a negative maxLoadedPage as
     * "nothing loaded", and isAtStart is true only when minLoadedPage is exactly 0.
     */
    private var minLoadedPage = Int.MAX_VALUE
    private var maxLoadedPage = Int.MIN_VALUE
    /**
     * Fired by maybeLoadNext. Reset to NO_OP on detach and whenever setSortOrder gets null, so
     * dispatch can always be called.
     */
    private var sortOrder: Callback2 = Callback2.NO_OP
    private val visibilityCalculator = ScrollTargetFinder()
    /**
     * From "enable_empty_view". When false, the empty view stays hidden even if a removal empties
     * the list.
     */
    internal var showEmptyView = true
    internal var feedMode: FeedMode = FeedMode.CARDS
    /**
     * -1 means no start coub, so the first load asks for page 0 and not the page around this id.
     */
    internal var startCoubId = -1
    // The pages and errors of the current provider, until it is replaced or the view goes.
    private val providerSubscriptions = CompositeDisposable()

    /**
     * Handles three events: Success carries an updated coub, Value carries a coub to remove, and
     * FeedPinChanged carries a map of pinned flags by coub id.
     */
    override fun onEvent(event: UiEvent) {
        if (event is UiResult.Success) {
            val vo = (event.value as? CoubVO) ?: return
            val adapter = adapter ?: return
            // Both updateCoub and removeCoub return -1 when the coub is not in the list, and the
            // event is then dropped.
            val index = adapter.updateCoub(vo).takeIf { it != -1 } ?: return

            // If the updated coub is the one on screen, the new value goes straight into its
            // CoubView, so the visible card is not rebound. Any other item is rebound by index.
            val current = getCurrentViewHolder().getFeedItem()
            if (current is CoubVO && current.id == vo.id) {
                val view = getCurrentViewHolder().itemView
                // Searches the holder's whole view tree for the first CoubView. If there is none,
                // the adapter's data is updated but the screen is not.
                val coubView = view.allViews.filterIsInstance<CoubView>().firstOrNull()
                coubView?.coub = vo
            } else {
                this.adapter?.notifyItemChanged(index)
            }
        } else if (event is UiResult.Value) {
            val coub = event.value as? CoubVO ?: return
            val adapter = adapter ?: return
            val index = adapter.removeCoub(coub).takeIf { it != -1 } ?: return
            this.adapter?.notifyItemRemoved(index)

            // After the removal, the empty view appears only when the list has become empty and
            // showEmptyView allows it.
            binding.emptyView.root.visibility = if (this.adapter?.isEmpty() == true && showEmptyView) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The removed item may have been the current one, so the tracked position is cleared.
            currentPosition = -1
            scrollListener.onVisibleItemChanged(-1)
        } else if (event is FeedEvent2.FeedPinChanged) {
            adapter?.getItems().orEmpty().forEachIndexed { index, item ->
                val coub = item as? CoubVO ?: return@forEachIndexed
                val actual = coub.pinned == true
                // Coubs missing from the map count as unpinned. Only items whose flag actually
                // differs are changed and rebound.
                val holderValue = event.map[coub.id] ?: false
                if (actual != holderValue) {
                    coub.pinned = holderValue
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Expects a FeedState, since any other state fails the cast. Nothing is applied while
     * hasPendingUpdate is false or the change list is null or empty.
     */
    override fun onState(state: UiState) {
        val updates = (state as FeedState).coubsChanges
            ?.takeIf { hasPendingUpdate && it.isNotEmpty() }
            ?: return

        for (vo in updates) {
            // applyStatus returns the changed index, or -1 if the coub is not listed. A missing
            // adapter skips the whole loop.
            val result = adapter?.applyStatus(vo) ?: continue
            val index = result.takeIf { it != -1 } ?: continue
            adapter?.notifyItemChanged(index)
        }
        // Clears the consumed changes in the ViewModel, so the same changes are not applied again
        // on the next state.
        viewModel.resetState()
    }

    /**
     * Puts the screen back in its idle form: refresh spinner off, progress bar gone, list shown.
     */
    internal fun resetLoadingUi() {
        binding.refreshLayout.isRefreshing = false
        setGone(binding.progressBar)
        makeVisible(binding.recyclerView)
    }

    /**
     * Returns the current coub's permalink to the caller under "currentCoub". onActivityResult
     * reads the same key when a screen started with request code 0 reports back.
     */
    private fun finish() {
        val intent = Intent().apply {
            putExtra("currentCoub", currentPermalink)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * With uploads shown, the page request waits for the adapter's upload subscription callback.
     * Otherwise it starts at once.
     */
    fun loadOnStart() {
        if (showUploadingCoubs) {
            adapter?.subscribeUploads { launchLoadPage() }
        } else {
            launchLoadPage()
        }
    }

    /**
     * isLoading is set before the request, so scroll callbacks made while it runs do not request
     * again. The page size is read at this moment.
     */
    fun requestPage(reason: Reason, page: Int) {
        isLoading = true
        dataProvider?.loadPage(page, pageSize, reason)
    }

    /**
     * Reads the adapter attached to the list. Example: with pageSize 8 the threshold is 2, so with
     * 20 items (last index 19) the trigger index is 17. With pageSize 4 the threshold is 1. An
     * empty list qualifies whenever no load is running and hasMorePages is false.
     */
    fun shouldLoadBottom(lastVisiblePosition: Int): Boolean {
        val adapter = binding.recyclerView.adapter ?: return false
        val lastIndex = adapter.itemCount - 1
        val threshold = pageSize / 4
        val triggerIndex = lastIndex - threshold
        return !isLoading && !hasMorePages && (adapter.itemCount == 0 ||
                lastVisiblePosition >= triggerIndex)
    }

    /**
     * Example: with pageSize 8 the threshold is 2, so a first visible position of 0, 1 or 2 asks
     * for the previous page. This happens only if page 0 is not loaded yet and no load is running.
     */
    fun shouldLoadTop(firstVisiblePosition: Int): Boolean {
        val threshold = pageSize / 4
        return !isLoading && firstVisiblePosition <= threshold && !isAtStart()
    }

    fun maybeLoadNext() {
        val adapter = adapter ?: return
        // This dispatches only at the last item (the footer follows it) and only after the last page
        // has set hasMorePages, handing further loading to the sort-order callback.
        if (currentPosition >= adapter.itemCount - 2 && hasMorePages) {
            // A no-op unless setSortOrder supplied a callback and the fragment has not detached
            // since.
            sortOrder.dispatch()
        }
    }

    fun scrollToLinearPosition(position: Int) {
        // An offset of 0 aligns the item with the list's start edge.
        layoutManager?.scrollToPositionWithOffset(position, 0)
    }

    /**
     * The toast appears only while resumed, but isLoading is cleared in any case, so the next
     * scroll can request again.
     */
    fun handleError(e: Throwable) {
        if (isResumed) {
            showErrorToast(e)
        }
        isLoading = false
    }

    fun handleLoadedData(data: LoadedData<CoubVO>) {
        // Runs on lifecycleScope, so the launched work is cancelled with the fragment's lifecycle.
        // The data goes to pageLoadedCoroutine together with the RESUMED state.
        lifecycleScope.launch {
            pageLoadedCoroutine(Lifecycle.State.RESUMED, this@FeedFragment, data)
        }
    }

    override fun onCoubSelected(coub: CoubVO) {
        Analytics.logEvent(feedMode.analyticsName + "_coubCard_card_touched")
        // A recoub opens its original coub's page, not the recoub's own.
        val permalink = if (coub.isRecoub) coub.originalCoub.permalink else coub.permalink
        NavigationDelegate.requireInstance().openWebPage(requireContext(), permalink)
    }

    /**
     * Defers loadOnStart until the fragment is at least RESUMED.
     */
    fun loadPagedData() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                loadOnStart()
            }
        }
    }

    // Attaching the helper to a detached list releases it from the feed list.
    fun attachItemTouchHelper() {
        // If no helper has been created yet, itemTouchHelper is null and nothing happens.
        val target = RecyclerView(App.instance)
        itemTouchHelper?.attachToRecyclerView(target)
    }

    /**
     * Stores the current provider and returns its id, which another screen can resolve through
     * ProviderHolder.get, as onCreate does with "arg_provider_id".
     */
    fun saveProviderId(): String {
        return ProviderHolder.saveProvider(dataProvider)
    }

    fun scrollToPositionInternal(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    override fun scrollToPermalink(permalink: String) {
        binding.recyclerView.scrollToPosition(findPositionByPermalink(permalink))
    }

    /**
     * Same request as pull-to-refresh, but it waits until the fragment is RESUMED.
     */
    override fun refreshFeedData() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                requestPage(Reason.INITIAL_PAGE, 0)
            }
        }
    }

    fun trackFeedShown() {
        // Fullscreen and coub-page modes are not logged. Other modes log the feed type as "from".
        if (feedMode !in setOf(FeedMode.FULLSCREEN, FeedMode.COUB_PAGE)) {
            Analytics.logEvent(
                "feed_feed_shown",
                buildEventParams {
                    putString("from", feedType)
                }
            )
        }
    }

    /**
     * Only analytics happens in fullscreen mode. Otherwise the provider is saved so the comment
     * screen can share it, and request code 0 routes that screen's result to onActivityResult.
     */
    override fun onCoubAction(coub: CoubVO) {
        if (isDetached) return
        Analytics.logEvent(feedMode.analyticsName + "_coubCard_center_touched")
        if (!isFullscreen()) {
            val providerId = saveProviderId()
            val option = NavigationDelegate.requireInstance().createCommentIntent(
                requireContext(),
                providerId,
                "",
                coub.id
            )
            startActivityForResult(option, 0)
        }
    }

    /**
     * Posted from onResume: rebinds all items once resumed and logs the feed as shown.
     */
    override fun entry() {
        reloadFeedItems()
        trackFeedShown()
    }

    /**
     * Enables state updates in onState, releases the swipe-to-finish helper, and asks the
     * ViewModel for pinned state again.
     */
    fun showFeed() {
        hasPendingUpdate = true
        attachItemTouchHelper()
        refreshPinnedState()
    }

    /**
     * Unlike scrollToPositionAndApply, this releases the swipe-to-finish helper and always uses
     * horizontal paging.
     */
    fun jumpToPosition(position: Int) {
        scrollToPositionInternal(position)
        attachItemTouchHelper()
        layoutManager?.scrollToPositionWithOffset(position, 0)
        applyLayout(position, RecyclerView.HORIZONTAL)
    }

    fun setDataProvider(dataProvider: CoubPagedDataProvider) {
        this.dataProvider = dataProvider
        // A provider set once the view exists (a sort or wheel change) replaces the list: it is
        // observed from here, and the list is emptied and back at the top for its pages.
        if (view == null) return
        binding.recyclerView.scrollToPosition(0)
        adapter?.clearItems()
        // Clearing first stops the old provider's pages and errors from reaching this list.
        providerSubscriptions.clear()
        dataProvider.dataObservable()?.takeUntil(fragmentDestroyedPredicate())?.subscribe(::handleLoadedData)?.let(providerSubscriptions::add)
        dataProvider.errorObservable()?.takeUntil(fragmentDestroyedPredicate())?.subscribe(::handleError)?.let(providerSubscriptions::add)
    }

    fun setSortOrder(callback: Callback2?) {
        sortOrder = callback ?: Callback2.NO_OP
    }

    /**
     * The field changes at once, but the adapter is told only once RESUMED. When called from
     * onCreate, the adapter does not exist yet, and the deferred call finds the one built in
     * onViewCreated.
     */
    fun setFeedMode(feedMode: FeedMode) {
        this.feedMode = feedMode
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                adapter?.setFeedMode(feedMode)
            }
        }
    }

    fun scrollToPositionAndApply(position: Int, orientation: Int) {
        scrollToPositionInternal(position)
        // The "smart" feed type gets no swipe-to-finish helper. All other types do.
        if (feedType != "smart") {
            attachPaginationHelper(orientation)
        }
        layoutManager?.scrollToPositionWithOffset(position, 0)
        applyLayout(position, orientation)
    }

    override fun onCoubLongPress(coub: CoubVO) {
        // Only NFT coubs publish a selection. The result goes to the parent fragment manager, with
        // the same key used for both the request and the bundle entry.
        if (!coub.isNft) return
        parentFragmentManager.setFragmentResult(
            "selection_result_key",
            bundleOf(
                "selection_result_key" to NftCoubSelectionResult.fromCoub(coub, requireContext())
            )
        )
    }

    /**
     * Checks for the view first, because getCurrentViewHolder goes through the view binding.
     */
    override fun pausePlayback() {
        if (view != null) {
            getCurrentViewHolder().hideLoading()
        }
    }

    /**
     * Switches the list to one-page-at-a-time paging in the given orientation. Pull-to-refresh is
     * turned off for as long as the layout stays paged.
     */
    fun applyLayout(position: Int, orientation: Int) {
        val b = binding
        b.refreshLayout.isEnabled = false

        // Names the swipe for analytics. On a vertical list a higher index logs "_up"; on a
        // horizontal one, "_left".
        val direction: (Int, Int) -> String = { prev, next ->
            if (orientation == RecyclerView.VERTICAL) {
                if (next > prev) "_up" else "_down"
            } else {
                if (next > prev) "_left" else "_right"
            }
        }

        val pageSwitchedListener = ProgressListener { prev, next ->
            Analytics.logEvent(feedMode.analyticsName + "_shown")
            Analytics.logEvent(feedMode.analyticsName + "_page_swipe" + direction(prev, next) + "_occurred")
            // A landing page of zero width is skipped by moving on by the same step. Example: from
            // 3 to 4 scrolls on to 5; from 4 to 3 scrolls on to 2.
            if (layoutManager?.findViewByPosition(next)?.width == 0) {
                val secondPage = next + (next - prev)
                b.recyclerView.smoothScrollToPosition(secondPage)
            }
        }
        b.recyclerView.attachSnapHelper(
            snapHelper,
            progressListener = pageSwitchedListener
        )

        snapHelper.attachToRecyclerView(b.recyclerView)
        layoutManager?.setOrientation(orientation)
        // Rebinds the item and two on each side for the new orientation. Example: position 6
        // rebinds items 4 to 8.
        adapter?.notifyItemRangeChanged(position - 2, 5)

    }

    /**
     * Asks the ViewModel for the pinned state of each coub with its current index, once RESUMED.
     * Items that are not coubs are skipped.
     */
    fun refreshPinnedState() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                val adapter = adapter ?: return@withStateAtLeast
                for ((index, item) in adapter.getItems().withIndex()) {
                    (item as? CoubVO)?.let { coub ->
                        viewModel.applyPinnedState(coub, index)
                    }
                }
            }
        }
    }

    /**
     * Rebinds every item, but only once the fragment is RESUMED.
     */
    fun reloadFeedItems() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Swiping across the paging direction finishes the screen: END on a vertical list, up or down
     * on a horizontal one. Dragging is disabled, since there are no drag directions and onMove
     * returns false.
     */
    fun attachPaginationHelper(orientation: Int) {
        val direction = if (orientation == RecyclerView.VERTICAL) {
            ItemTouchHelper.END
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, direction) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                finish()
            }
        }
        ItemTouchHelper(swipeCallback).also {
            it.attachToRecyclerView(binding.recyclerView)
            // Kept so attachItemTouchHelper can later move it off this list.
            itemTouchHelper = it
        }
    }

    /**
     * Returns a placeholder EmptyViewHolder when the list is null or has no holder at that
     * position, so callers can call hideLoading or getFeedItem without null checks.
     */
    fun findViewHolderAt(view: RecyclerView?, position: Int): FeedItemViewHolder {
        return view?.findViewHolderForAdapterPosition(position) as FeedItemViewHolder?
            ?: EmptyViewHolder(View(App.instance))
    }

    /**
     * Starts again from page 0. Unlike the scroll path, this does not check isLoading.
     */
    override fun onRefresh() {
        requestPage(Reason.INITIAL_PAGE, 0)
    }

    /**
     * Int.MIN_VALUE stands for "no adapter". Both lookups return it in that case.
     */
    fun findAdapterPosition(id: Int): Int {
        return adapter?.indexOfId(id) ?: Int.MIN_VALUE
    }

    fun findPositionByPermalink(permalink: String): Int {
        return adapter?.indexOfPermalink(permalink) ?: Int.MIN_VALUE
    }

    fun getCurrentViewHolder(): FeedItemViewHolder {
        return findViewHolderAt(binding.recyclerView, currentPosition)
    }

    /**
     * Drops coubs already in the adapter, so pages that overlap do not repeat items. It then works
     * out the page's absolute window: for example, page 2 with pageSize 8 covers 16 to 24.
     */
    fun buildPageItems(data: PagedData<CoubVO>): List<FeedItem> {
        val result = mutableListOf<FeedItem>()
        val fresh = data.data
            .filter { item -> adapter?.let { it.indexOfCoub(item) > -1 } != true }
        result.addAll(fresh)

        val page = data.page
        val pageStartIndex = page * pageSize
        val runs = run {
            // Without a provider, the channel id is -1 and the channel permalink is empty.
            val channelId = dataProvider?.channelId ?: -1
            val channelPermalink = dataProvider?.channelPermalink.orEmpty()
            val additionalFeedType = feedType
            FeedInfo(
                additionalFeedType,
                feedMode,
                pageStartIndex,
                pageStartIndex + pageSize,
                channelId,
                channelPermalink
            )
        }
        val additionalItems = offerChecker.applicableOffers(runs)
            .mapNotNull { provider -> provider.createContent(runs) }
            .toMutableList()


        // Extra items are placed at their absolute index minus the page start, in ascending order,
        // so each earlier insert leaves later offsets correct. Example: index 19 on page 2 with
        // pageSize 8 goes to slot 3. It is dropped if the page holds 3 items or fewer at that
        // point.
        additionalItems
            .sortedBy { it.index }
            .also { sequence ->
                sequence.forEach { content ->
                    val pos = content.index - pageStartIndex
                    if (pos < result.size) {
                        result.add(pos, content)
                    }
                }
            }

        // For related feeds, the title goes after the first item, or first if every coub was
        // dropped as a duplicate.
        if (feedType == "related") {
            val isNotEmpty = data.data.isNotEmpty()
            if (isNotEmpty) {
                result.add(
                    minOf(1, result.size),
                    TitleFeedItem().apply {
                        title = getString(R.string.related_videos)
                    }
                )
            }
        }
        // For remixes, the first coub of the page is treated as the original. Example: [A, B, C]
        // becomes [A, P, B, C] with participants P, then [H, A, P, B, C] with header H.
        if (feedType == "remixes") {
            val response = (data.extra as? ChannelsResponse)
            if (response != null) {
                val originalCoub = data.data.first() as CoubVO
                result.add(
                    minOf(1, result.size),
                    ParticipantsFeedItem(
                        coubId = originalCoub.id,
                        participantsCount = response.totalCount,
                        remixesCount = originalCoub.getRemixesCount(),
                        channels = response.channels.orEmpty()
                    )
                )
                result.add(0, RemixesHeaderFeedItem(originalCoub))
            }
        }

        return result.toList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the comment screen started in onCoubAction. A returned permalink
        // scrolls this list to that coub.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("currentCoub")?.let { permalink ->
                scrollToPermalink(permalink)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            showEmptyView = it.getBoolean("enable_empty_view", true)
            feedType = it.getString("arg_type").orEmpty()
            feedPath = it.getString("arg_path").orEmpty()
            showUploadingCoubs = it.getBoolean("arg_show_uploading_coubs")
            val providerId = it.getString("arg_provider_id", "")
            // A provider stored under the given id is reused. Otherwise "feed" builds the main
            // feed provider and any other type builds a common provider from feedPath.
            val provider = ProviderHolder.get(providerId) ?: if (feedType == "feed") {
                CoubPagedDataProvider.createMainFeedProvider()
            } else {
                CoubPagedDataProvider.createCommonFeedProvider(feedPath)
            }
            dataProvider = provider
            startCoubId = it.getInt("arg_start_coub_id", -1)
            startCoubPermalink = it.getString("arg_start_coub_permalink")
            // Missing or wrong-typed modes fall back to CARDS. The provider then gets the same
            // mode and type.
            setFeedMode((it.getSerializable("arg_feed_mode") as? FeedMode) ?: FeedMode.CARDS)
            dataProvider?.feedMode = feedMode
            dataProvider?.feedType = feedType
        }
        // Restores the sound setting saved by onSaveInstanceState under the same key, and only
        // outside fullscreen, matching the condition used when saving.
        if (bundle?.containsKey("agr_is_sound_on") == true && !isFullscreen()) {
            SessionManager.setSoundOn(bundle.getBoolean("agr_is_sound_on"))
        }
        needsInitialLoad = true
        SessionManager.areControlsVisible = true
    }


    override fun onDetach() {
        super.onDetach()
        // Drops the sort callback so maybeLoadNext cannot call into a host the fragment has left.
        sortOrder = Callback2.NO_OP
    }

    override fun onPause() {
        super.onPause()
        viewModel.isBusy = false
        // Unbinds uploads here, matching the bind in onResume.
        if (showUploadingCoubs) adapter?.unbindUploads()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        viewModel.isBusy = true
        if (showUploadingCoubs) adapter?.bindUploadService()
        if (needsInitialLoad) {
            needsInitialLoad = false
            // A negative maxLoadedPage means no page has arrived yet. The first load then
            // replaces entry, which runs on a later resume.
            if (maxLoadedPage < 0) {
                loadOnStart()
                return
            } else if (startCoubId != -1) {
                // Pages had already arrived before this first resume, so the list only scrolls to
                // the start coub, if its position is known.
                scrollToPositionInternal(findAdapterPosition(startCoubId))
            }
        }
        // Posted to the view's queue, so entry runs after the resume has finished.
        view?.post {
            entry()
        }
        if (!isFullscreen()) {
            // Outside fullscreen, playback uses the feed's own sound setting.
            SessionManager.setSoundOn(SessionManager.isFeedSoundOn)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (!isFullscreen()) {
            outState.putBoolean("agr_is_sound_on", SessionManager.isSoundOn)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.apply {
            setOnRefreshListener(this@FeedFragment)
            setColorSchemeResources(R.color.blue)
        }

        // Prefetches six items ahead to soften paging.
        layoutManager = LinearLayoutManager(context).apply {
            setInitialPrefetchItemCount(6)
            isItemPrefetchEnabled = true
        }
        // requireArguments throws if no arguments were set. Bundles from createFromConfiguration
        // lack the selection keys, so these read as false and 0.
        adapter = FeedAdapter2(
            context = requireContext(),
            showUploadingCoubs = showUploadingCoubs,
            feedMode = feedMode,
            feedListener = this,
            feedType = feedType,
            viewHolderFactory = feedViewHolderFactory,
            isCoubSelection = requireArguments().getBoolean("is_coub_selection"),
            coubSelectedId = requireArguments().getInt("coub_selected_id")
        )
        binding.recyclerView.apply {
            layoutManager = this@FeedFragment.layoutManager
            // PageScrollListener drives page requests. scrollListener tracks the current item and
            // the visibility signal.
            addOnScrollListener(PageScrollListener())
            addOnScrollListener(scrollListener)
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    (getChildViewHolder(view) as? FeedItemViewHolder)?.hideLoading()
                }
            })
            // With no item animator, inserted pages and rebinds show at once.
            itemAnimator = null
        }
        binding.recyclerView.adapter = adapter

        // Passes the mode to the new adapter once RESUMED.
        setFeedMode(feedMode)

        // Both subscriptions go into providerSubscriptions, which setDataProvider and
        // onDestroyView clear.
        dataProvider?.let { provider ->
            provider.dataObservable()
                ?.takeUntil(fragmentDestroyedPredicate())
                ?.subscribe(::handleLoadedData)
                ?.let(providerSubscriptions::add)
        }
        dataProvider?.let { provider ->
            provider.errorObservable()
                ?.takeUntil(fragmentDestroyedPredicate())
                ?.subscribe(::handleError)
                ?.let(providerSubscriptions::add)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        providerSubscriptions.clear()
    }

    fun appendPage(page: Int, list: List<FeedItem>) {
        // Copies the list before handing it over, and moves only the upper page bound.
        maxLoadedPage = page
        adapter?.appendItems(ArrayList(list))
    }

    /**
     * Example: a start coub on page 3 sets both bounds to 3, so the next requests are page 4 below
     * and page 2 above. A full rebind is posted after the insert.
     */
    fun resetPage(page: Int, list: List<FeedItem>) {
        adapter?.insertItems(0, ArrayList(list))
        maxLoadedPage = page
        minLoadedPage = page
        binding.recyclerView.post {
            reloadFeedItems()
        }
    }

    fun prependPage(page: Int, list: List<FeedItem>) {
        // Moves only the lower bound. Once it reaches 0, isAtStart stops top requests.
        minLoadedPage = page
        adapter?.prependItems(ArrayList(list))
    }

    fun isFullscreen(): Boolean {
        return feedMode == FeedMode.FULLSCREEN
    }

    fun isAtStart(): Boolean {
        return minLoadedPage == 0
    }

    /**
     * Once RESUMED, a start coub loads the page around it. Otherwise page 0 loads.
     */
    private fun launchLoadPage() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                if (startCoubId != -1) {
                    loadStartCoubPage()
                } else {
                    requestPage(Reason.INITIAL_PAGE, 0)
                }
            }
        }
    }

    fun loadStartCoubPage() {
        isLoading = true
        dataProvider?.loadPageWithStartCoub(startCoubId, pageSize, Reason.INITIAL_PAGE_WITH_COUB)
    }

    /**
     * Both directions can fire in a single call. If no layout manager exists, the positions read
     * as Int.MIN_VALUE.
     */
    fun checkPagination() {
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: Int.MIN_VALUE
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: Int.MIN_VALUE

        if (shouldLoadBottom(lastVisible)) {
            // maxLoadedPage and minLoadedPage hold page numbers, not adapter positions.
            requestPage(Reason.BOTTOM_PAGE, maxLoadedPage + 1)
        }
        if (shouldLoadTop(firstVisible)) {
            requestPage(Reason.TOP_PAGE, minLoadedPage - 1)
        }
    }

    companion object Factory {

        /**
         * Re-read on every access, so request sizes and thresholds follow the current connection
         * speed: 8 when fast, 4 otherwise.
         */
        val pageSize: Int
            get() {
                return if (SessionManager.isFastConnection) 8 else 4
            }

        /**
         * Builds a CARDS-mode fragment with the empty view enabled.
         */
        @JvmStatic
        fun newFeedFragment(
            dataProvider: CoubPagedDataProvider,
            startCoubId: Int,
            startCoubPermalink: String?,
            feedType: String,
        ): FeedFragment {
            return createFragmentWithMode(dataProvider, startCoubId, startCoubPermalink, feedType)
        }

        fun createFragmentWithMode(
            dataProvider: CoubPagedDataProvider,
            startCoubId: Int = -1,
            startCoubPermalink: String? = "",
            feedType: String = "",
            feedMode: FeedMode = FeedMode.CARDS,
            enableEmptyView: Boolean = true,
            isCoubSelection: Boolean = false,
            coubSelectedId: Int = -1
        ): FeedFragment {
            return FeedFragment().apply {
                // The provider is stored at once. Only its id travels in the arguments, and
                // onCreate resolves it back.
                val providerId = ProviderHolder.saveProvider(dataProvider)
                arguments = Bundle().apply {
                    putSerializable("arg_feed_mode", feedMode)
                    putInt("arg_start_coub_id", startCoubId)
                    putString("arg_start_coub_permalink", startCoubPermalink)
                    putString("arg_type", feedType)
                    putString("arg_provider_id", providerId)
                    putBoolean("enable_empty_view", enableEmptyView)
                    putBoolean("is_coub_selection", isCoubSelection)
                    putInt("coub_selected_id", coubSelectedId)
                }
            }
        }

        /**
         * No provider id is passed, so onCreate builds a provider from the type and path.
         */
        fun createFromConfiguration(feedConfiguration: FeedConfiguration): FeedFragment {
            return FeedFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_type", feedConfiguration.type)
                    putString("arg_path", feedConfiguration.path)
                    putBoolean(
                        "arg_show_uploading_coubs",
                        feedConfiguration.isShowMyProcessingCoubs
                    )
                }
            }
        }
    }

    inner class PageScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Every scroll step, in either direction, re-checks both pagination edges.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            checkPagination()
        }
    }

    inner class VisibleItemListener : RecyclerView.OnScrollListener() {
        /**
         * Created on first use, which only happens for a logged-out user whose current item
         * changes.
         */
        private val visibilityTracker: AuthDialogTrigger by lazy(CreateLoginDialogAction(this@FeedFragment))

        /**
         * Ignored when not resumed or when the position has not changed. The old holder is told to
         * stop loading before currentPosition moves, because getCurrentViewHolder reads that
         * field.
         */
        fun onVisibleItemChanged(position: Int) {
            if (!isResumed) return
            if (position == currentPosition) return
            if (!SessionManager.isUserLoggedIn) {
                visibilityTracker.updateScrollCount(position)
            }
            getCurrentViewHolder().hideLoading()

            currentPosition = position
            getCurrentViewHolder().showLoading()
            val item = getCurrentViewHolder().getFeedItem()
            val permalink = if (item is CoubVO) item.permalink else ""
            currentPermalink = permalink
            maybeLoadNext()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The adapter is told that items are moving while the list is dragged or settling, and
            // that they are still when idle.
            adapter?.emitVisibility(newState != RecyclerView.SCROLL_STATE_IDLE)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = recyclerView.layoutManager
            val event = ScrollEvent(recyclerView, lm as? LinearLayoutManager)
            // Picks the current item from the scroll state and the list's height, then hands it to
            // onVisibleItemChanged on every scroll step.
            val target = visibilityCalculator.findClosestPosition(event, binding.recyclerView.height)
            onVisibleItemChanged(target)
        }
    }
}
