/*
 * Fills the navigation drawer with a fixed list of menu actions, then the user's channels followed
 * by a create-channel entry. When the view is created, the fragment calls
 * SessionManager.updateSession and observes the current session. Each emitted value rebuilds the
 * channel rows through the two comparators and the item mapper. Tapping a channel goes to
 * ChannelSelectHandler, which republishes the session and so triggers another rebuild here. A
 * show-more label appears once there are more than four entries, and it toggles the channel list
 * between two layouts with an animated bounds change.
 */
package com.evnelor.android.fragments

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.android.ui.SettingsActivity
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.SessionManager
import unnamed.ActionMenuItem
import unnamed.CiceroneHolder
import unnamed.NavigationProvider
import unnamed.NavigationViewChannelRenderer
import unnamed.NavigationViewMenuItemRenderer
import unnamed.PlaybackControl
import unnamed.RendererAdapter
import unnamed.dpToPx
import unnamed.gone
import unnamed.launchActivity
import unnamed.show
import unnamed.singleClick

class NavigationFragment : Fragment() {

    /**
     * Built in onViewCreated rather than at construction, because buildMenuItems reads strings
     * through getString, which needs the fragment attached to a context.
     */
    private lateinit var menuItems : List<ActionMenuItem>
    /**
     * Renders only the fixed menu actions. It is created with the fragment, so the same adapter is
     * reattached whenever the view is recreated.
     */
    private val menuAdapter = RendererAdapter()
        .apply {
            registerRenderer(NavigationViewMenuItemRenderer())
        }

    /**
     * Holds both channel items and the trailing create action, so it needs a renderer for each
     * kind; channel taps go to ChannelSelectHandler.
     */
    private val channelAdapter = RendererAdapter()
        .apply {
            registerRenderer(NavigationViewChannelRenderer(ChannelSelectHandler))
            registerRenderer(NavigationViewMenuItemRenderer(2131493080))
        }

    /**
     * Rebuilds the channel rows from a session snapshot; a null session or one without channels
     * leaves only the create action. It relies on the view existing, since it looks up the
     * show-more label through requireView.
     */
    private fun bindChannels(vo: SessionVO?) {
        // Made anew on each bind, and its click opens settings through NavigationProvider.
        val createAction = ActionMenuItem(
                2131231398,
                getString(R.string.create_new_channel),
                { -> NavigationProvider.instance.openSettings(requireContext()) }
        )

        // Most active channels first, then the current channel moved to the top; the create action always goes last
        val items = (vo
                ?.channels
                ?.asSequence()
                ?.sortedWith(ChannelActivityComparator())
                ?.sortedWith(CurrentChannelFirstComparator(vo))
                ?.map(ChannelToItemMapper)
                ?.toList()
                ?: emptyList())
                .plus(createAction)

        // The list is replaced whole and every row is rebound, since no diff is computed between
        // sessions.
        channelAdapter.items = items
        channelAdapter.notifyDataSetChanged()

        // The count includes the create action: three channels give four items and keep the label
        // hidden, while four channels give five and show it.
        if (items.size > 4) {
            requireView().findViewById<TextView>(R.id.channelsShowMore).show()
        } else {
            requireView().findViewById<TextView>(R.id.channelsShowMore).gone()
        }
    }

    /**
     * Kept from onCreateView as the scene root that the show and hide transitions animate.
     */
    private lateinit var rootView: ViewGroup
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here, because the fragment manager adds the returned view.
        // The cast is needed because the transitions take a ViewGroup.
        rootView = inflater.inflate(2131493033, container, false) as ViewGroup
        return rootView
    }

    /**
     * Null when the host activity does not implement PlaybackControl or the fragment is detached,
     * and in that case the menu actions skip the stop call.
     */
    private fun getNavigationHost() =
            (activity as? PlaybackControl)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requests a session refresh before the observer below is registered. The observer then
        // receives the current value and each later one.
        SessionManager.updateSession()

        menuItems = buildMenuItems()
        menuAdapter.items = menuItems
        // Nested scrolling is off on both lists, so scrolling is left to the enclosing container
        // rather than to each list.
        requireView().findViewById<RecyclerView>(R.id.menuList).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.menuList).adapter = menuAdapter
        requireView().findViewById<RecyclerView>(R.id.menuList).itemAnimator

        requireView().findViewById<RecyclerView>(R.id.channelList).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.channelList).adapter = channelAdapter

        // Bound to the fragment's own lifecycle, so each session emission, including null,
        // rebuilds the channel rows.
        SessionManager.getCurrentSession().observe(this, Observer { t -> bindChannels(t) })

        requireView().findViewById<TextView>(R.id.channelsShowMore).singleClick {
            // initialized starts true and hideChannelList sets it back to true, so the first tap
            // runs showChannelList and later taps alternate. Each branch flips the flag for the
            // next tap.
            if (initialized) {
                showChannelList()
            } else {
                hideChannelList()
            }
        }
    }

    private fun buildMenuItems(): List<ActionMenuItem> {
        // The order here is the order shown, and each entry pairs an icon resource, a label and a
        // click action.
        return listOf(
                ActionMenuItem(
                        2131231152,
                        getString(R.string.my_likes),
                        { ->
                            CiceroneHolder.router.navigateTo("my_likes")
                            // Every action first navigates or opens a screen, then stops playback
                            // on the host when it implements PlaybackControl.
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231223,
                        getString(R.string.settings),
                        { ->
                            launchActivity(requireActivity(), SettingsActivity::class.java,
                                    arrayOf())

                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231237,
                        getString(R.string.stories),
                        { ->
                            NavigationProvider.instance.openCoubWithShare(
                                    context = requireContext(),
                                    coubId = 0,
                                    title = getString(2131820894),
                                    permalink="",
                                    userId = -1
                            )

                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231120,
                        getString(R.string.featured),
                        { ->
                            CiceroneHolder.router.navigateTo("featured")
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231199,
                        getString(R.string.random),
                        { ->
                            NavigationProvider.instance.openDownloads(requireActivity())
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231089,
                        getString(R.string.coub_of_the_day_explore),
                        { ->
                            NavigationProvider.instance.openNamedItem(context, "oftheday", "navigationView")
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231262,
                        getString(R.string.weekly_explore),
                        { ->
                            NavigationProvider.instance.openHistory(context)
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231091,
                        getString(R.string.coub_picks_explore),
                        { ->
                            NavigationProvider.instance.openNamedItem(context, "royal.coubs", "navigationView")
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231044,
                        getString(R.string.best_of_the_year),
                        { ->

                            NavigationProvider.instance.openProfileTab(
                                    context, 2017)
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231123,
                        getString(R.string.find_friends),
                        { ->
                            NavigationProvider.instance.openNotifications(requireActivity())
                            getNavigationHost()?.stop()
                        }
                ),
                ActionMenuItem(
                        2131231119,
                        getString(R.string.featured_channels),
                        { ->
                            CiceroneHolder.router.navigateTo("featured_channels")
                            getNavigationHost()?.stop()
                        }
                )
        )
    }

    private var isFirstLoad = true

    private var initialized = true

    private fun showChannelList() {
        // Must run before the layout params change so ChangeBounds can animate from the old bounds
        // to the new ones.
        TransitionManager.beginDelayedTransition(rootView, ChangeBounds())

        val channelListParams = requireView().findViewById<RecyclerView>(R.id.channelList).layoutParams as ConstraintLayout.LayoutParams

        // N gets 0 here and 192 dp in pixels in hideChannelList, and these two values are the only
        // layout difference between the two states.
        channelListParams.N = 0

        // Reassigning the params makes the view lay out again, which runs the pending transition.
        requireView().findViewById<RecyclerView>(R.id.channelList).layoutParams = channelListParams
        // The label text changes so that it names the opposite toggle for the next tap.
        requireView().findViewById<TextView>(R.id.channelsShowMore).text = getString(2131821257)

        initialized = false
    }

    private fun hideChannelList() {
        TransitionManager.beginDelayedTransition(rootView, ChangeBounds())

        val layoutParams = requireView().findViewById<RecyclerView>(R.id.channelList).layoutParams as ConstraintLayout.LayoutParams

        // dpToPx converts 192 dp for the activity's display density, so the value scales with the
        // screen.
        layoutParams.N = dpToPx(requireActivity(), 192)

        requireView().findViewById<RecyclerView>(R.id.channelList).layoutParams = layoutParams

        requireView().findViewById<TextView>(R.id.channelsShowMore).text = getString(2131821258)
        initialized = true
    }
}
