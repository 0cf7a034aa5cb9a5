/*
 * Shows the drawer's navigation rows in a RecyclerView and routes taps on them to navigation,
 * sharing, channel creation or NavigationViewModel calls. The adapter is built once with one
 * callback per row action, and many callbacks then call openDrawers on the host activity when it
 * is a DrawerController. Each state from the view model replaces the adapter's items, while a
 * ScrollToTop event moves the list back to its first row. A lifecycle observer on the activity
 * keeps a drawer listener registered from ON_CREATE to ON_DESTROY, so each opening of the drawer
 * reloads the wallet state.
 */
package com.evnelor.android.presentation.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.LayoutRecyclerViewBinding
import com.evnelor.android.settings.SettingsActivity
import com.evnelor.core.model.UserAction
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import logging.Logger
import app.fragment.BaseFragment
import app.lists.model2.ListItem
import navigation.NavigationState
import app.resources2.DrawerController
import app.resources2.DrawerListenerAdapter
import app.resources2.NavigationDelegate
import app.resources2.NavigationHolder
import app.util.UserActionGate
import app.auth2.ChannelCreateDialog
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager

class NavigationFragment : BaseFragment(R.layout.layout_recycler_view), ViewModelHost {

    /**
     * Callbacks are matched to row actions by their position in this argument list, so their order
     * must follow NavigationDelegates.createAdapter; each cast throws ClassCastException if a
     * callback receives a different item type.
     */
    private val adapter = NavigationDelegates.createAdapter(
        {
            NavigationDelegate.requireInstance().openCoubInPlayer(requireContext(), (it as NavigationItem.ChannelItem2).channelId, "navigation")
        },
        {
            viewModel.changeChannel2(it as NavigationItem.ChannelItem2)
        },
        {
            createChannel()
        },
        { menuItem ->
            when {
                // Likes and bookmarks are matched by type with is, the other rows by equality;
                // likes only navigate when UserActionGate allows a COMMON action for this context.
                menuItem is NavigationItem.MenuItem.LikesItem -> {
                    if (UserActionGate.canPerformAction(requireContext(), UserAction.COMMON)) {
                        NavigationHolder.router.navigateTo("my_likes")
                    }
                }
                menuItem is NavigationItem.MenuItem.BookmarksItem -> {
                    NavigationDelegate.requireInstance().openFeed(requireContext())
                }
                menuItem == NavigationItem.MenuItem.SettingsItem -> {
                    requireContext().startActivity(Intent(context, SettingsActivity::class.java))
                }
                menuItem == NavigationItem.MenuItem.StoriesItem -> {
                    NavigationDelegate.requireInstance().openCoubEditor(
                        requireContext(),
                        0,
                        requireContext().getString(R.string.featured_stories),
                        "",
                        -1
                    )
                }
                menuItem == NavigationItem.MenuItem.MisaRaItem -> {
                    NavigationDelegate.requireInstance().openRecover(requireContext())
                }
                menuItem == NavigationItem.MenuItem.WhoToFollowItem -> {
                    NavigationHolder.router.navigateTo("featured_channels")
                }
                menuItem == NavigationItem.MenuItem.FeaturedItem -> {
                    NavigationHolder.router.navigateTo("featured")
                }
            }
            // Runs after every branch, also when no branch matched or the likes check refused.
            getHostActivity()?.openDrawers()
        },
        {
            viewModel.insertCommunitySection()
        },
        {
            viewModel.insertChannelsSection()
        },
        {
            val community = it as NavigationItem.CommunityItem
            NavigationDelegate.requireInstance().openCoubComments(requireContext(), community.communityId, community.permalink)
            getHostActivity()?.openDrawers()
        },
        { position, item ->
            viewModel.subscribeToCommunity(position, (item as NavigationItem.CommunityItem).communityId)
        },
        { url ->
            NavigationDelegate.requireInstance().shareToSocial(context, url, "community", "navigationView")
            getHostActivity()?.openDrawers()
        },
        {
            NavigationDelegate.requireInstance().openSearch(requireContext())
            getHostActivity()?.openDrawers()
        }
    )

    private val viewBinding by viewBinding(LayoutRecyclerViewBinding::bind)

    /**
     * The "create new channel" row asks for the new channel's name, then ChannelCreateDialog creates
     * it; the refreshed session brings it into the drawer.
     */
    private fun createChannel() {
        val activity = requireActivity()
        val nameInput = EditText(activity)
        // The typed name is trimmed and passed to ChannelCreateDialog with false as its second
        // argument; cancel closes the prompt without creating anything.
        AlertDialog.Builder(activity)
            .setTitle(R.string.create_new_channel)
            .setView(nameInput)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val dialog = ChannelCreateDialog.newInstance(nameInput.text.toString().trim(), false)
                dialog.setListener(object : ChannelCreateDialog.ChannelCreateListener {
                    // Success refreshes the session and the error callback does nothing, so this
                    // fragment never touches its list directly here.
                    override fun onChannelCreated(channel: ChannelVO) = SessionManager.updateSession()

                    override fun onError() = Unit
                })
                dialog.show(activity.supportFragmentManager, ChannelCreateDialog::class.java.simpleName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes but not the
     * fragment's removal.
     */
    override val viewModel: NavigationViewModel by viewModels()

    // Keeps the drawer listener attached for the lifetime of the host activity.
    private val lifecycleObserver: LifecycleEventObserver = LifecycleEventObserver { source, event ->
        when (event) {
            // Activity creation attaches the drawer listener; getHostActivity returns null when
            // the activity is not a DrawerController, which skips it.
            Lifecycle.Event.ON_CREATE -> {
                getHostActivity()?.addDrawerListener(drawerListener)
            }
            Lifecycle.Event.ON_DESTROY -> {
                getHostActivity()?.removeDrawerListener(drawerListener)
                // Removing itself keeps the observer, and through it this fragment, from staying
                // registered on the destroyed activity's lifecycle.
                source.lifecycle.removeObserver(lifecycleObserver)
            }
            else -> Unit
        }
    }

    /**
     * Declared after lifecycleObserver but only read when that observer runs, after construction,
     * so it is initialized by then.
     */
    private val drawerListener = object : DrawerListenerAdapter() {
        override fun onDrawerOpened(drawerView: View) {
            // Every drawer opening reloads the wallet state, not just the first.
            viewModel.reloadWalletState()
        }
    }

    override fun onEvent(event: UiEvent) {
        // Only ScrollToTop is handled and other events are ignored; the scroll to the first row
        // runs 300 ms after the event.
        if (event is NavigationEvent.ScrollToTop) {
            viewBinding.recyclerView.run {
                postDelayed({ scrollToPosition(0) }, 300L)
            }
        }
    }

    private fun getHostActivity() = activity as? DrawerController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An observer added after the activity was created still receives ON_CREATE, because the
        // lifecycle replays events up to its current state.
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NavigationFragment.adapter
            // With no item animator, replacing the items changes rows without animation.
            itemAnimator = null
        }
    }

    override fun onState(state: UiState) {
        // Any state other than NavigationState throws ClassCastException here.
        handleState(state as NavigationState)
    }

    fun handleState(state: NavigationState) {
        Logger.log("handleState: $state")
        // The unchecked cast only changes the static type; the adapter receives the same list
        // object.
        @Suppress("UNCHECKED_CAST")
        adapter.items = state.items as List<ListItem>
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
