/*
 * Shows a paged, searchable chat list with a join-requests header, wiring a view model, a
 * presenter and the search box together. onViewCreated sets up the recycler and pull-to-refresh,
 * attaches the presenter as a lifecycle observer, and starts observing the default chat list plus
 * the join-request counts and names that feed the adapter. Debounced search text swaps the
 * observed LiveData for a query-specific one, so one chat-list source feeds the adapter at a time.
 * Each start clears and reloads chats through the presenter, and each session update rebinds the
 * avatar and resubscribes the presenter.
 */
package app.chat.members

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.Analytics
import app.resources2.ColorIds
import app.resources2.DrawerController
import app.resources2.NavigationHolder
import app.ui.loadChannelAvatar
import app.util.StatusBarStyler
import by.kirich1409.viewbindingdelegate.viewBinding
import chat.adapters.ChatListAdapter
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import com.evnelor.messenger.databinding.FragmentChatListBinding
import com.evnelor.messenger.mvp.model.ChatListViewModel
import com.evnelor.messenger.mvp.model.JoinRequestListViewModel
import com.evnelor.messenger.mvp.presenter.ChatListPresenter
import com.evnelor.messenger.mvp.view.ChatListView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import resources.Layout2
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ChatListFragment : Hilt_ChatListFragment<ChatListView, ChatListPresenter>(), ChatListView {

    private val viewBinding by viewBinding(FragmentChatListBinding::bind)

    private val viewModel by viewModels<ChatListViewModel>()
    private val chatAdapter: ChatListAdapter by lazy {
        // The first callback gets a chat and query pair and opens the chat screen, also passing
        // whether the search box currently holds text; the second opens the join requests screen.
        ChatListAdapter(
            { (chat, query) ->
                NavigationHolder.router.navigateTo("chat", Triple(chat, query, viewBinding.searchView.getText().isNotEmpty()))
            },
            {
                trackJoinRequestsOpen()
            }
        )
    }
    /**
     * Kept as one lazy instance so dispatchSearch can remove exactly the observer it registered;
     * each delivery also ends the pull-to-refresh spinner.
     */
    private val chatListObserver: Observer<PagedList<ChatViewObject>> by lazy {
        Observer { chatList: PagedList<ChatViewObject> ->
            viewBinding.contentMain.refreshLayoutRoot.isRefreshing = false
            chatAdapter.submitChats(chatList)
        }
    }

    /**
     * Holds the LiveData currently observed, so a new search can detach it before observing the
     * next one.
     */
    private var chatList: LiveData<PagedList<ChatViewObject>>? = null
    /**
     * Kept so onDestroyView can end the search subscription along with the view.
     */
    private var searchDisposable: Disposable? = null
    private lateinit var layoutManager: LinearLayoutManager
    @Inject
    lateinit var chatListPresenter: ChatListPresenter

    private fun onNewChatClick(view: View) {
        NavigationHolder.router.navigateTo("new_chat")
    }

    /**
     * Pull-to-refresh handler, using the same clear-then-reload order as onStart.
     */
    private fun refreshChats() {
        presenter.clearChats()
        presenter.reloadChats()
    }

    private fun trackJoinRequestsOpen() {
        NavigationHolder.router.replaceScreen("join_requests")
    }

    private fun onAvatarClick(view: View) {
        (activity as? DrawerController)?.closeDrawers()
    }

    /**
     * Emits search text after 50 ms of quiet; onViewCreated adds a further 500 ms debounce on top.
     */
    fun searchQueries(): Observable<CharSequence> = viewBinding.searchView.textChanges()
        .debounce(50, TimeUnit.MILLISECONDS)

    private fun dispatchSearch(sequence: CharSequence) {
        Analytics.logEvent("searchChats_screen_shown")
        // Detaching first keeps results of an older query from still reaching the adapter after
        // the swap.
        chatList?.removeObserver(chatListObserver)
        chatList = viewModel.getChatList(sequence.toString())
        chatList?.observe(viewLifecycleOwner, chatListObserver)
    }

    fun bindSession(vo: SessionVO?) {
        viewBinding.avatarView.loadChannelAvatar(vo)
        viewBinding.avatarView.setOnClickListener(::onAvatarClick)

        presenter.subscribeToChats()
    }

    override fun createPresenter(): ChatListPresenter = chatListPresenter

    /**
     * The refreshing flag toggles the adapter's requests header rather than any spinner.
     */
    override fun setRefreshing(refreshing: Boolean) {
        chatAdapter.hasRequestsHeader = refreshing
    }

    override fun setUnreadCount(count: Int) {
        chatAdapter.requestsCount = count
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layout2.fragment_chat_list, container, false)
    }

    /**
     * Disposing here stops search events from reaching a destroyed binding, and removing the
     * presenter balances the addObserver call in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        searchDisposable?.dispose()
        lifecycle.removeObserver(presenter)
    }

    override fun onStart() {
        super.onStart()
        StatusBarStyler.applyThemeBars(requireActivity())
        presenter.clearChats()
        presenter.reloadChats()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(context)

        with(viewBinding.contentMain) {
            recycler.layoutManager = layoutManager
            recycler.adapter = chatAdapter
            recycler.itemAnimator = null
            refreshLayoutRoot.setColorSchemeResources(ColorIds.blue)
            refreshLayoutRoot.setOnRefreshListener(::refreshChats)
        }

        viewBinding.newChatButton.setOnClickListener(::onNewChatClick)

        lifecycle.addObserver(presenter)

        chatList = viewModel.getChatList()
        chatList?.observe(viewLifecycleOwner, chatListObserver)

        viewModel.unreadJoinRequestCount.observe(viewLifecycleOwner) {
            presenter.onUnreadCountChanged(it)
        }

        viewModel.totalJoinRequestCount.observe(viewLifecycleOwner) {
            presenter.onTotalCountChanged(it)
        }

        // Scoped to the activity, so this join-request list is shared with anything else using
        // that activity's provider.
        val requestListViewModel = ViewModelProviders.of(requireActivity()).get(JoinRequestListViewModel::class.java)
        // Keeps at most the first five sender names of the loaded snapshot, so seven requests give
        // five names joined with ", "; a null list sets requesterName to null.
        requestListViewModel.joinRequestList.observe(viewLifecycleOwner) { joinRequests ->
            val names = joinRequests?.snapshot()
                ?.asSequence()
                ?.map { it.sender.name }
                ?.take(5)
                ?.toList()

            chatAdapter.requesterName = names?.joinToString()
        }

        // skip(1) drops the first emitted value, so only later text changes start a search;
        // results are handled on the main thread.
        searchQueries()
            .skip(1)
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::dispatchSearch).also {
                searchDisposable = it
            }

        // Every session update reloads the avatar and calls subscribeToChats again.
        SessionManager.currentSession.observe(viewLifecycleOwner, ::bindSession)
    }
}
