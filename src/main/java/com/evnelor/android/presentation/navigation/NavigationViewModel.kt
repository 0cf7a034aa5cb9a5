/*
 * Builds the navigation list by combining four Rx streams (earnings, channels, menu entries and
 * communities) into one flat list of ListItem values, which it publishes through updateState. The
 * full combined list is kept in items. The displayed copy is kept in currentItems, and
 * insertChannelsSection and insertCommunitySection remove rows from it or restore them behind the
 * first three menu entries and the first four channels. Community data is first written to the
 * local database and then read back from a DAO stream. Channel switching, community subscription
 * and wallet refresh are separate calls that update the session, the database or the wallet
 * repository.
 */
package com.evnelor.android.presentation.navigation

import androidx.lifecycle.viewModelScope
import com.evnelor.android.R
import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.responses.asCommunityEntity
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import com.evnelor.core.storage.CommunitiesDatabase
import app.resources2.CategoryIds
import app.resources2.PlayerControls
import storage.CommunityEntity
import io.reactivex.Observable
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.lists.model2.ListItem
import app.lists.model2.SpacedItem
import app.lists.model2.TextItem
import app.ui.excludeIndexRange
import logging.Logger
import navigation.NavigationState
import app.fragment.flow.BaseViewModel
import app.wallet.WalletSync
import java.util.concurrent.TimeUnit

class NavigationViewModel(
    private val repository: CommunityRepository,
    private val database: CommunitiesDatabase,
    private val sessionManager: SessionManager,
    private val preferences: PlayerControls,
    private val walletRepository: WalletSync,
) : BaseViewModel<NavigationState, NavigationEvent>() {

    /**
     * Full list from the latest combined emission; the section methods copy rows out of it but
     * never remove rows from it.
     */
    private var items: MutableList<ListItem>? = null
    /**
     * List as currently shown after collapsing; each section method replaces it with the same
     * object it passes to updateState.
     */
    private var currentItems: MutableList<ListItem>? = null

    /**
     * Size of the channel section from the last emission, counting its divider and trailing item;
     * a change queues one scroll to top.
     */
    @Volatile private var channelCount = 0
    @Volatile private var pendingScroll = false

    /**
     * When true after insertCommunitySection, channels past the fourth are hidden and
     * ChannelMoreItem.isCollapsed is true; observeChannels also reads it.
     */
    private var earningsExpanded = true
    /**
     * When true after insertChannelsSection, menu rows after the first three are hidden.
     */
    private var channelsExpanded = true

    init {
        updateState { it.copy(progress = true) }

        val payments = observePaymentItems()
        val channels = observeChannels()
        val menuItems = observeMenuItems()
        val communities = observeCommunities()

        // combineLatest emits only after all four sources have emitted, so progress stays true
        // until the first community list arrives; after that, an emission from any source rebuilds
        // the whole list.
        Observable.combineLatest(payments, channels, menuItems, communities) {
            earningsItems, channelsItems, menuList, communityList ->
            mutableListOf<ListItem>().apply {
                addAll(earningsItems)
                addAll(channelsItems)
                addAll(menuList)
                add(NavigationItem.FooterItem)
                add(SpacedItem(35))
                add(TextItem(text = R.string.communities))
                add(SpacedItem(15))
                addAll(communityList)
                // Example: logged in with 2 channels, channelsItems holds 2 channels, a divider
                // and a spacer, so its size is 4, which differs from the initial 0 and queues a
                // scroll; logged out, the size is 0 and nothing is queued.
                if (channelCount != channelsItems.size) {
                    channelCount = channelsItems.size
                    pendingScroll = true
                }
            }
        }.compose(AssignSchedulers())
            .subscribe(
                { mutableList ->
                    Logger.d("Observable.combineLatest: $mutableList")
                    this@NavigationViewModel.items = mutableList
                    currentItems = mutableList
                    updateState { it.copy(progress = false) }
                    // Each emission resets currentItems to the full list, so the hidden rows must
                    // be removed again; each flag is flipped here and flipped back inside its
                    // section method, which therefore reapplies the current mode rather than
                    // toggling it (true, then false, then true again, so the rows are hidden
                    // again).
                    if (!channelsExpanded && !earningsExpanded) {
                        updateState { it.copy(items = mutableList) }
                    } else {
                        if (channelsExpanded) {
                            channelsExpanded = !channelsExpanded
                            insertChannelsSection()
                        }
                        // When both branches run, the second works on the currentItems left by the
                        // first.
                        if (earningsExpanded) {
                            earningsExpanded = !earningsExpanded
                            insertCommunitySection()
                        }
                    }
                    emitPendingScroll()
                },
                { t ->
                    Logger.e(t)
                    updateState { it.copy(progress = false) }
                },
            ).addDisposableFrom()

        // Every change of session or public key re-evaluates the wallet.
        Observable.combineLatest(
            sessionManager.sessionObservable,
            sessionManager.publicKeyObservable
        ) { session, publicKey -> session to publicKey }
            .subscribe { refreshWalletState() }
            .addDisposableFrom()
    }

    override fun createInitialState(): NavigationState {
        return NavigationState(
            progress = true,
            items = mutableListOf()
        )
    }

    /**
     * Login is read from the static SessionManager.isUserLoggedIn, not from the emitted session; a
     * TotalEarningsItem with the wallet value and a public-key-present flag is added only when the
     * user also has payForWatchEnabled true, otherwise the list is empty.
     */
    fun observePaymentItems(): Observable<List<ListItem>> {
        return Observable.combineLatest(
            sessionManager.sessionObservable,
            sessionManager.publicKeyObservable,
            walletRepository.getState()
        ) { optionalSessionVO, publicKeyOptional, tokenBalance ->
            val result = mutableListOf<ListItem>()
            if (SessionManager.isUserLoggedIn) {
                val user = optionalSessionVO.value?.user
                if (user != null && user.payForWatchEnabled == true) {
                    result.add(
                        NavigationItem.TotalEarningsItem(
                            tokenBalance.value,
                            publicKeyOptional.value != null
                        )
                    )
                }
            }
            result
        }
    }

    /**
     * Logged out yields an empty list; otherwise there is one ChannelItem2 per channel, checked
     * when its id equals the current channel's id, then a divider and a trailing item.
     */
    fun observeChannels(): Observable<List<ListItem>> {
        return sessionManager.sessionObservable
            .map<List<ListItem>> { sessionOpt ->
                Logger.d("getChannelsObservable: $sessionOpt")
                val result = mutableListOf<ListItem>()
                if (SessionManager.isUserLoggedIn) {
                    val currentChannelId = sessionOpt.value?.currentChannel?.id
                    sessionOpt.value?.channels?.forEach { channel ->
                        val id = channel.id
                        val avatar = channel.avatarVersions
                        val title = channel.title
                        val isActive = channel.id == currentChannelId
                        result.add(
                            NavigationItem.ChannelItem2(
                                channelId = id,
                                channelVO = channel,
                                avatarVersions = avatar,
                                title = title,
                                isChecked = isActive,
                            )
                        )
                    }
                    result.add(NavigationItem.DividerItem)
                    // Example: 6 channels plus the divider gives 7 entries, so count is 3; 3
                    // channels gives 4 entries and a spacer instead.
                    if (result.size > 4) {
                        result.add(
                            NavigationItem.ChannelMoreItem(
                                count = result.size - 4,
                                isCollapsed = earningsExpanded
                            )
                        )
                    } else {
                        result.add(SpacedItem(20))
                    }
                }
                result
            }
            .doOnComplete { Logger.d("getChannelsObservable: complete") }
            .doOnError {
                Logger.e(it)
                Logger.d("getChannelsObservable, error: $it")
            }
            .doOnDispose { Logger.d("getChannelsObservable, dispose") }
    }

    /**
     * Always emits the same eight entries whether or not a user is logged in; counts are null when
     * the session, user or channel is absent, and preferences.index 0 picks the heart icon while
     * any other value picks horns.
     */
    fun observeMenuItems(): Observable<List<ListItem>> {
        return sessionManager.sessionObservable
            .map { sessionOpt ->
                Logger.d("getMenuItemsObservable: $sessionOpt")
                val user = sessionOpt.value?.user
                val likesCount = sessionOpt.value?.currentChannel?.likesCount
                val bookmarksCount = user?.favouritesCount
                listOf<ListItem>(
                    NavigationItem.MenuItem.LikesItem(
                        count = likesCount,
                        iconRes = if (preferences.index == 0) R.drawable.ic_menu_like_heart else R.drawable.ic_menu_like_horns,
                    ),
                    NavigationItem.MenuItem.BookmarksItem(
                        count = bookmarksCount
                    ),
                    NavigationItem.MenuItem.SettingsItem,
                    SpacedItem(20),
                    NavigationItem.MenuItem.MisaRaItem,
                    NavigationItem.MenuItem.FeaturedItem,
                    NavigationItem.MenuItem.StoriesItem,
                    NavigationItem.MenuItem.WhoToFollowItem
                )
            }
            .doOnError {
                Logger.e(it)
                Logger.d("getMenuItemsObservable, error: $it")
            }
            .doOnDispose { Logger.d("getMenuItemsObservable, dispose") }
    }

    /**
     * Only the first response from getCommunities is used (firstOrError fails if the source
     * completes without an item); after that, items come from the DAO's getAllObservable with
     * consecutive equal lists dropped.
     */
    fun observeCommunities(): Observable<List<ListItem>> {
        return repository.getCommunities()
            .doOnNext { communities ->
                val dao = database.communityDao
                // Persist the received communities; subscribed ones are ordered by their position in the response
                val entities = communities.mapIndexed { index, r ->
                    if (r.subscribed) r.asCommunityEntity().copy(rating = communities.size - index) else r.asCommunityEntity()
                }.toTypedArray()
                // Rows whose ids are absent from this response are deleted before the new set is
                // written.
                dao.deleteNotIn(entities.map { it.id })
                dao.insertAll(*entities)
                entities.forEach {
                    dao.updateDetails(it.id, it.title, it.bigImageUrl, it.mediumImageUrl, it.smallImageUrl,
                        it.isSubscribed, it.permalink, it.subscriptionsCount, it.subTitle, it.description)
                    // Details and rating are written per row after insertAll; for 10 communities,
                    // a subscribed one at index 0 gets rating 10 and one at index 3 gets 7, while
                    // unsubscribed ones keep the rating from asCommunityEntity.
                    dao.updateRating(it.id, it.rating)
                }
                // Reset unsubscribed entries older than the TTL
                evictStaleEntries()
            }
            .firstOrError()
            .flatMapObservable {
                database.communityDao.getAllObservable()
                    .distinctUntilChanged()
                    .map<List<ListItem>> { allCommunities: List<CommunityEntity> ->
                        Logger.d("getCommunitesObservable: $allCommunities")
                        // Excluded category ids are dropped; the icon falls back from medium to
                        // small to an empty string, and the switch is enabled only for
                        // unsubscribed communities.
                        allCommunities
                            .filter { it.id !in CategoryIds.excludedIds() }
                            .map { c ->
                                NavigationItem.CommunityItem(
                                    communityId = c.id,
                                    permalink = c.permalink,
                                    iconUrl = (c.mediumImageUrl ?: c.smallImageUrl).orEmpty(),
                                    title = c.title,
                                    subscriptionsCount = c.subscriptionsCount,
                                    isSwitchEnabled = !c.isSubscribed,
                                )
                            }
                    }
            }
            .doOnComplete { Logger.d("getCommunities: complete") }
            .doOnError {
                Logger.e(it)
                Logger.d("getCommunities, error: $it")
            }
            .doOnDispose { Logger.d("getCommunities, dispose") }
    }

    /**
     * Sets rating 0 on unsubscribed rows whose lastRatingReset is at least CACHE_TTL_MILLIS old;
     * since the test is <=, a row exactly four hours old qualifies, and lastRatingReset itself is
     * not changed here.
     */
    private fun evictStaleEntries() {
        val now = System.currentTimeMillis()
        val dao = database.communityDao
        dao.getAll()
            .filter { it.lastRatingReset + CACHE_TTL_MILLIS <= now && !it.isSubscribed }
            .forEach { dao.updateRating(it.id, 0) }
    }

    /**
     * Toggles earningsExpanded, then edits a copy of currentItems so items stays whole; indexes
     * are -1 when no ChannelMoreItem or ChannelItem2 is present, and the ranges are built from
     * those values as they are.
     */
    fun insertCommunitySection() {
        val cachedItems = items ?: return
        val copyFunItems = currentItems ?: return
        var newItems = copyFunItems.toMutableList()

        earningsExpanded = !earningsExpanded
        var communityFromIndex =
            newItems.indexOfFirst { it is NavigationItem.ChannelMoreItem }
        val communityToIndex =
            newItems.indexOfFirst { it is NavigationItem.ChannelItem2 }

        // the first four channels always stay visible
        if (!earningsExpanded) {
            val fromIndex = cachedItems.indexOfFirst {
                it is NavigationItem.ChannelMoreItem
            }
            val toIndex = cachedItems.indexOfFirst { it is NavigationItem.ChannelItem2 }

            // Example: an earnings item at 0, channels at 1 to 6, a divider at 7 and
            // ChannelMoreItem at 8 give subList(5, 8), restoring channels five and six plus the
            // divider after the fourth visible channel.
            newItems.addAll(
                communityToIndex + 4,
                cachedItems.subList(toIndex + 4, fromIndex)
            )
        } else {
            // Removes the rows that follow the fourth channel, bounded by the ChannelMoreItem
            // index, through excludeIndexRange.
            newItems =
                newItems.excludeIndexRange(communityToIndex + 4, communityFromIndex - 1)
                    .toMutableList()
        }
        // The more-row's collapsed flag always mirrors earningsExpanded after the toggle.
        newItems = newItems.map {
            if (it is NavigationItem.ChannelMoreItem) it.copy(isCollapsed = earningsExpanded) else it
        }.toMutableList()
        currentItems = newItems
        updateState { it.copy(items = newItems) }
    }

    /**
     * Works like insertCommunitySection on the menu rows: likes, bookmarks and settings stay, and
     * restoring copies everything from the fourth menu position up to FooterItem, which is the
     * spacer and four entries.
     */
    fun insertChannelsSection() {
        val cachedItems = items ?: return
        val copyFunItems = currentItems ?: return
        var newItems = copyFunItems.toMutableList()
        channelsExpanded = !channelsExpanded
        val menuToIndex =
            newItems.indexOfFirst { it is NavigationItem.MenuItem }
        // menuFromIndex is only read in the restoring branch; 0 is a filler for the other.
        val menuFromIndex = if (!channelsExpanded) {
            cachedItems.indexOfFirst { it is NavigationItem.MenuItem }
        } else 0

        // the first three menu items always stay visible
        if (!channelsExpanded) {
            newItems.addAll(
                menuToIndex + 3,
                cachedItems.subList(menuFromIndex + 3, cachedItems.indexOfFirst { it is NavigationItem.FooterItem })
            )
        } else {
            newItems =
                newItems.excludeIndexRange(menuToIndex + 3, -2)
                    .toMutableList()
        }
        newItems = newItems.toMutableList()
        currentItems = newItems
        updateState { it.copy(items = newItems) }
    }

    /**
     * Does nothing when the chosen channelVO equals the current one; otherwise it writes the new
     * channel into lastSession and republishes before the request, and on error it restores the
     * previous channel and republishes.
     */
    fun changeChannel2(item: NavigationItem.ChannelItem2) {
        val session = SessionManager.lastSession
        val currentChannel = session?.user?.currentChannel
        if (currentChannel != item.channelVO) {
            session?.user?.currentChannel = item.channelVO
            SessionManager.setCurrentSession(session)
            CoubService.getInstance()
                .changeChannel(item.channelId).compose(AssignSchedulers())
                .subscribe({}, { Logger.e(it); session?.user?.currentChannel = currentChannel; SessionManager.setCurrentSession(session) })
                .addDisposableFrom()
        }
    }

    fun reloadWalletState() = refreshWalletState()

    /**
     * Reads the static lastSession and publicKey rather than values from the stream; the wallet is
     * reset unless pay-for-watch is true and a public key exists, in which case fetchBoth runs.
     */
    private fun refreshWalletState() {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                val session = SessionManager.lastSession
                val user = session?.user
                if (user?.payForWatchEnabled != true || SessionManager.publicKey == null) {
                    walletRepository.reset()
                } else walletRepository.fetchBoth()
            }
        }
    }

    /**
     * The coroutine only starts the Rx chain; the database flag is set in doOnNext before
     * AssignSchedulers is applied, and the visible row changes only on an ok result.
     */
    fun subscribeToCommunity(index: Int, communityId: Int) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                repository.subscribeToCommunity(communityId)
                    .doOnNext { s ->
                        if (s.isOk) database.communityDao.updateSubscribed(communityId, true)
                    }
                    .compose(AssignSchedulers())
                    .subscribe(
                        { s -> if (s.isOk) setCommunitySubscribed(index, communityId) },
                        { t ->
                            Logger.e(t)
                        }
                    )
                    .addDisposableFrom()
            }
        }
    }

    /**
     * index is a position in currentItems, so it returns early if no CommunityItem is there; the
     * full list is matched by id because positions differ while sections are hidden. No new state
     * is emitted, and both lists are changed in place.
     */
    private fun setCommunitySubscribed(index: Int, communityId: Int) {
        val cached = items ?: return
        val data = currentItems ?: return
        val current = data.getOrNull(index) as? NavigationItem.CommunityItem ?: return
        val newCommunity = current.copy(isSwitchEnabled = false)
        data[index] = newCommunity
        val cacheIndex = cached.indexOfFirst { it is NavigationItem.CommunityItem && it.communityId == communityId }
        if (cacheIndex > -1) {
            cached[cacheIndex] = newCommunity
        }
    }

    /**
     * Sends ScrollToTop at most once per queued channel-count change.
     */
    private fun emitPendingScroll() {
        if (pendingScroll) {
            sendEvent(NavigationEvent.ScrollToTop)
            pendingScroll = false
        }
    }

    companion object {
        /**
         * Age after which evictStaleEntries resets an unsubscribed community's rating.
         */
        private val CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(4)
    }
}
