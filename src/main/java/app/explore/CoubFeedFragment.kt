package app.explore

import android.os.Parcelable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.feed3.FeedFilter
import app.sheets.SortOrder
import app.ui.community.SortingCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.fragments.feed.BaseFeedFragment
import com.evnelor.android.fragments.feed.FeedFragment
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.sheets.PickerItem
import app.sheets.SortBottomSheet
import app.ui.binding.FragmentContainerBinding
import app.ui.getClassName
import com.evnelor.android.presentation.models.ChooseWeekModel
import com.evnelor.android.presentation.models.ChooseYearModel
import com.evnelor.core.service.CoubPagedDataProvider
import landanix.LandaNixSheet

/**
 * A feed inside a screen or a pager page: a FeedFragment over one data provider, with the sort
 * sheet (bookmarks, likes) or, for the weekly and yearly best, the wheel choosing the week or year.
 * The kind of feed and its arguments come from the factories below.
 */
class CoubFeedFragment : BaseFeedFragment(), SortingCallback {

    override val layoutId: Int = R.layout.fragment_container

    private val binding by viewBinding(FragmentContainerBindingFactory)

    lateinit var feedFragment: FeedFragment
    lateinit var dataProvider: CoubPagedDataProvider

    /** The weeks or years the wheel offers; empty for every other feed. */
    var wheelItems: List<Parcelable> = emptyList()
    var selectedIndex = 0
    var sortPreferences: SortOrder = SortOrder.NEWEST

    private val kind: String
        get() = requireArguments().getString(ARG_KIND).orEmpty()

    /** What the search feed looks for; empty until search is called. */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        wheelItems = args.getParcelableArrayList<Parcelable>(ARG_WHEEL_ITEMS).orEmpty()
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(STATE_SELECTED_INDEX, selectedIndex)
            query = savedInstanceState.getString(STATE_QUERY) ?: query
            sortPreferences = savedInstanceState.getSerializable(STATE_SORT) as? SortOrder ?: sortPreferences
        }
        dataProvider = createProvider()
        // After a restore the feed fragment is the one the child manager brings back.
        val restored = childFragmentManager.findFragmentById(R.id.container) as? FeedFragment
        restored?.setDataProvider(dataProvider)
        feedFragment = restored
            ?: FeedFragment.createFragmentWithMode(dataProvider, feedType = kind)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_INDEX, selectedIndex)
        outState.putString(STATE_QUERY, query)
        outState.putSerializable(STATE_SORT, sortPreferences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.container.id, feedFragment, getClassName(feedFragment))
                .commit()
        }
        // The sort sheet answers here; the feed is loaded again in the chosen order.
        childFragmentManager.setFragmentResultListener("REQUEST_KEY_SORTING", viewLifecycleOwner) { _, bundle ->
            val order = bundle.getSerializable("RESULT_KEY_ORDER_BY") as? SortOrder ?: return@setFragmentResultListener
            if (order == sortPreferences) return@setFragmentResultListener
            sortPreferences = order
            dataProvider = createProvider()
            feedFragment.setDataProvider(dataProvider)
            feedFragment.loadPagedData()
        }
    }

    private fun createProvider(): CoubPagedDataProvider {
        val args = requireArguments()
        return when (kind) {
            KIND_BOOKMARKS -> CoubPagedDataProvider.createBookmarksFeedProvider(sortPreferences.toString())
            KIND_LIKES -> CoubPagedDataProvider.createLikesFeedProvider(sortPreferences.toString())
            KIND_CHANNEL -> CoubPagedDataProvider.createChannelFeedProvider(
                args.getInt(ARG_CHANNEL_ID),
                args.getSerializable(ARG_FILTER) as? FeedFilter,
                ""
            )
            KIND_WEEKLY -> WeeklyProviderFactory(wheelItems[selectedIndex] as ChooseWeekModel)
            KIND_YEARLY -> BestProviderFactory(wheelItems[selectedIndex] as ChooseYearModel)
            KIND_TAG -> CoubPagedDataProvider.createTagFeedProvider(args.getString(ARG_TAG).orEmpty(), sortPreferences.toString())
            KIND_SEARCH -> CoubPagedDataProvider.createSearchFeedProvider(query)
            KIND_CHANNEL_PERMALINK -> CoubPagedDataProvider.createChannelFeedProvider(
                args.getString(ARG_PERMALINK),
                args.getSerializable(ARG_FILTER) as? FeedFilter,
                ""
            )
            KIND_SUGGESTIONS -> CoubPagedDataProvider.createSuggestionFeedProvider(args.getString(ARG_PERMALINK).orEmpty())
            KIND_REMIXES -> CoubPagedDataProvider.createRemixesFeedProvider(args.getInt(ARG_COUB_ID), "")
            else -> CoubPagedDataProvider.createCommonFeedProvider(
                args.getString(ARG_PATH).orEmpty(),
                args.getString(ARG_ORDER).orEmpty()
            )
        }
    }

    /**
     * The weekly and yearly feeds open the wheel of weeks or years; the others open the sort sheet.
     */
    fun openFilter() {
        lifecycleScope.launch {
            when (kind) {
                KIND_WEEKLY -> showLandaNixWhenStarted(this@CoubFeedFragment, Lifecycle.State.STARTED, ChooseWeekText, WeeklyProviderFactory)
                KIND_YEARLY -> showLandaNixWhenStarted(this@CoubFeedFragment, Lifecycle.State.STARTED, ChooseYearText, BestProviderFactory)
                else -> showSortSheetWhenStarted(this@CoubFeedFragment, Lifecycle.State.STARTED, PickerItem.FEED)
            }
        }
    }

    /** A second tap on the feed's tab opens its filter. */
    override fun onReselected() {
        openFilter()
    }

    /** The search feed looks for query and loads again from its first page. */
    fun search(query: String) {
        this.query = query
        if (!::feedFragment.isInitialized) return
        dataProvider = createProvider()
        feedFragment.setDataProvider(dataProvider)
        feedFragment.loadPagedData()
    }

    /** Loads the feed again from its first page. */
    fun reload() {
        feedFragment.loadPagedData()
    }

    fun refresh() {
        feedFragment.refreshFeedData()
    }

    override fun onShowLoading() {
        feedFragment.showLoading()
    }

    override fun onHideLoading() {
        feedFragment.hideLoading()
    }

    override fun pauseFeed() {
        feedFragment.pauseFeed()
    }

    override fun resumeFeed() {
        feedFragment.resumeFeed()
    }

    companion object {
        private const val ARG_KIND = "arg_kind"
        private const val ARG_PATH = "arg_path"
        private const val ARG_CHANNEL_ID = "arg_channel_id"
        private const val ARG_FILTER = "arg_filter"
        private const val ARG_WHEEL_ITEMS = "arg_wheel_items"
        private const val ARG_TAG = "arg_tag"
        private const val ARG_ORDER = "arg_order"
        private const val ARG_PERMALINK = "arg_permalink"
        private const val ARG_COUB_ID = "arg_coub_id"

        private const val STATE_SELECTED_INDEX = "state_selected_index"
        private const val STATE_QUERY = "state_query"
        private const val STATE_SORT = "state_sort"

        private const val KIND_BOOKMARKS = "bookmarks"
        private const val KIND_LIKES = "likes"
        private const val KIND_CHANNEL = "channel"
        private const val KIND_WEEKLY = "weekly"
        private const val KIND_YEARLY = "yearly"
        private const val KIND_COMMON = "common"
        private const val KIND_TAG = "tag"
        private const val KIND_SEARCH = "search"
        private const val KIND_CHANNEL_PERMALINK = "channel_permalink"
        private const val KIND_SUGGESTIONS = "suggestions"
        private const val KIND_REMIXES = "remixes"

        /**
         * loadOnStart is what callers pass for the page shown first; every feed loads its first
         * page once it is resumed, so it is not read.
         */
        private fun build(kind: String, loadOnStart: Boolean, args: Bundle = Bundle()) =
            CoubFeedFragment().apply {
                arguments = args.apply { putString(ARG_KIND, kind) }
            }

        private fun common(path: String, loadOnStart: Boolean, orderBy: String = "") =
            build(KIND_COMMON, loadOnStart, Bundle().apply {
                putString(ARG_PATH, path)
                putString(ARG_ORDER, orderBy)
            })

        /** The signed-in user's bookmarks (GET timeline/favourites). */
        fun newInstance(loadOnStart: Boolean) = build(KIND_BOOKMARKS, loadOnStart)

        /** The items the signed-in user liked (GET timeline/likes). */
        fun createLikesFeed(loadOnStart: Boolean) = build(KIND_LIKES, loadOnStart)

        /** One channel's items. */
        fun create(channelId: Int, filter: FeedFilter, loadOnStart: Boolean) =
            build(KIND_CHANNEL, loadOnStart, Bundle().apply {
                putInt(ARG_CHANNEL_ID, channelId)
                putSerializable(ARG_FILTER, filter)
            })

        /** The best of one week, the latest first; the wheel offers the others. */
        fun createWeekly(loadOnStart: Boolean, weeks: List<ChooseWeekModel>) =
            build(KIND_WEEKLY, loadOnStart, Bundle().apply {
                putParcelableArrayList(ARG_WHEEL_ITEMS, ArrayList(weeks))
            })

        /** The best of one year, the latest first; the wheel offers the others. */
        fun createYearly(loadOnStart: Boolean, years: List<ChooseYearModel>) =
            build(KIND_YEARLY, loadOnStart, Bundle().apply {
                putParcelableArrayList(ARG_WHEEL_ITEMS, ArrayList(years))
            })

        fun createHot(loadOnStart: Boolean) = common("explore/hot", loadOnStart)

        fun createRising(loadOnStart: Boolean) = common("explore/rising", loadOnStart)

        fun createFresh(loadOnStart: Boolean) = common("explore/newest", loadOnStart)

        fun createRandom(loadOnStart: Boolean) = common("explore/random", loadOnStart)

        /** A tag's items (GET timeline/tag/{tag}), in the order the sort sheet chooses. */
        fun newInstance(tag: String, loadOnStart: Boolean) =
            build(KIND_TAG, loadOnStart, Bundle().apply { putString(ARG_TAG, tag) })

        /** The items matching a search query (search is called with the query). */
        fun createProfileCoubs(loadOnStart: Boolean) = build(KIND_SEARCH, loadOnStart)

        /** A community's items (GET timeline/community/{permalink}) in the tab's order. */
        fun newHot(permalink: String, loadOnStart: Boolean) = common("community/$permalink", loadOnStart)

        fun newRising(permalink: String, loadOnStart: Boolean) = common("community/$permalink", loadOnStart, "rising")

        fun newFresh(permalink: String, loadOnStart: Boolean) = common("community/$permalink", loadOnStart, "newest")

        fun newTop(permalink: String, loadOnStart: Boolean) = common("community/$permalink", loadOnStart, "likes_count")

        fun newMostViewed(permalink: String, loadOnStart: Boolean) =
            common("community/$permalink", loadOnStart, "views_count")

        /** The special communities' feeds: the channel of the day and explore. */
        fun createChannelOfTheDay(loadOnStart: Boolean) = common("channel/oftheday", loadOnStart)

        fun createExplore(loadOnStart: Boolean) = common("explore", loadOnStart)

        /** An item page: the item itself, then the items suggested for it. */
        fun createSuggestions(permalink: String, loadOnStart: Boolean) =
            build(KIND_SUGGESTIONS, loadOnStart, Bundle().apply { putString(ARG_PERMALINK, permalink) })

        /** The remixes of an item, the remixed item first. */
        fun newInstance(coubId: Int, loadOnStart: Boolean) =
            build(KIND_REMIXES, loadOnStart, Bundle().apply { putInt(ARG_COUB_ID, coubId) })

        /**
         * A channel's tab on its profile, by permalink or by id. isMine and showPadding are what
         * the profile passes; the feed is the same for them.
         */
        fun createForUsername(permalink: String, filter: FeedFilter, isMine: Boolean, showPadding: Boolean = false) =
            build(KIND_CHANNEL_PERMALINK, true, Bundle().apply {
                putString(ARG_PERMALINK, permalink)
                putSerializable(ARG_FILTER, filter)
            })

        fun createForUserId(channelId: Int, filter: FeedFilter, isMine: Boolean, showPadding: Boolean = false) =
            create(channelId, filter, true)
    }
}

/**
 * wheelItems is cast to List<T> unchecked; a wrong T fails with ClassCastException only when
 * toText or toProvider reads an item.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Parcelable> CoubFeedFragment.showLandaNixWhenStarted(
    target: Fragment,
    state: Lifecycle.State,
    toText: (model: T) -> String,
    toProvider: (model: T) -> CoubPagedDataProvider
) {
    // Suspends until target reaches state; if its lifecycle is destroyed first, the sheet is never
    // shown.
    target.withStateAtLeast(state) {
        with(wheelItems as List<T>) {
            val texts: List<String> = map(toText)

            val dialog = LandaNixSheet.newInstance(texts, selectedIndex)
            dialog.show(childFragmentManager, LandaNixSheet::class.simpleName)

            // Tied to viewLifecycleOwner, so it is removed with the view; registering again for
            // this key replaces the previous listener.
            childFragmentManager.setFragmentResultListener(
                "wheel_selector_request_key",
                viewLifecycleOwner,
                FragmentResultListener { requestKey, bundle ->
                    when (requestKey) {
                        "wheel_selector_request_key" -> {
                            val selectedIndex = bundle.getInt("wheel_selector_result_key")

                            // Picking the current index again returns early and skips a reload.
                            if (selectedIndex == this@showLandaNixWhenStarted.selectedIndex) return@FragmentResultListener

                            // Stored before the lookup so the item below is the newly picked one.
                            this@showLandaNixWhenStarted.selectedIndex = selectedIndex

                            val item = wheelItems[this@showLandaNixWhenStarted.selectedIndex] as T

                            dataProvider = toProvider(item)

                            // The new provider is set before loadPagedData so the reload uses it.
                            feedFragment.apply {
                                setDataProvider(this@showLandaNixWhenStarted.dataProvider)
                                loadPagedData()
                            }
                        }
                    }
                }
            )
        }
    }
}

suspend fun CoubFeedFragment.showSortSheetWhenStarted(
    target: Fragment,
    state: Lifecycle.State,
    item: PickerItem
) {
    target.withStateAtLeast(state) {
        SortBottomSheet.newInstance(item, sortPreferences)
            .show(childFragmentManager, SortBottomSheet::class.simpleName)
    }
}

/**
 * Paired with ChooseWeekText and ChooseYearText as the toProvider and toText arguments.
 */
internal val WeeklyProviderFactory = { model: ChooseWeekModel ->
    CoubPagedDataProvider.createWeeklyFeedProvider(model.id)
}
internal val BestProviderFactory = { model: ChooseYearModel ->
    CoubPagedDataProvider.createBestFeedProvider(model.url)
}

internal val ChooseWeekText = ChooseWeekModel::text
internal val ChooseYearText = ChooseYearModel::text

internal val FragmentContainerBindingFactory = { fragment: Fragment ->
    FragmentContainerBinding.bind(fragment.requireView())
}
