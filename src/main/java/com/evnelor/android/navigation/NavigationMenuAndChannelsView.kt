/*
 * A navigation panel that shows two lists, a fixed menu and the user's channels, and forwards taps
 * to the host through two consumer callbacks. The menu is built and bound once in init. The
 * channel list stays unfilled until the host sets both channels and currentChannel and then calls
 * updateChannelList. Each list has a show-more button that flips between collapse and expand.
 * Collapsing uses a delayed ChangeBounds transition, and expanding animates to a fixed or computed
 * height. The two flags record which state each button toggles to next.
 */
package com.evnelor.android.navigation

import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.evnelor.android.R
import com.evnelor.android.settings.SettingsActivity
import com.evnelor.android.ui.FeaturedChannelsActivity
import com.evnelor.android.ui.MyLikesActivity
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.service.SessionManager
import kotlin.math.min
import kotlinx.android.synthetic.main.view_menu_and_channels.view.*
import unnamed.Analytics
import unnamed.ChannelItem
import unnamed.ChannelListModel
import unnamed.DividerModel
import unnamed.Launcher
import unnamed.Logger
import unnamed.MenuItem
import unnamed.ModelAdapter
import unnamed.Navigator
import unnamed.ValueConsumer
import unnamed.animateHeight
import unnamed.dip
import unnamed.gone
import unnamed.show

class NavigationMenuAndChannelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives Unit after any menu item's own action has run, including when a login-gated item
     * opened login instead.
     */
    var menuItemClicks: ValueConsumer<Unit>? = null
    /**
     * Setting this or currentChannel does not refresh the list by itself. updateChannelList must
     * be called afterwards, and it does nothing while either is null.
     */
    var channels: List<ChannelVO>? = null
    var currentChannel: ChannelVO? = null
    /**
     * Receives the tapped channel through the ChannelListModel click callback registered below.
     */
    var channelChanges: ValueConsumer<ChannelVO>? = null

    private val menuAdapter = ModelAdapter().apply {
        addModel(DividerModel())
    }
    private val channelAdapter = ModelAdapter().apply {
        addModel(ChannelListModel {
            channelChanges?.accept(it.channel)
        })
        addModel(DividerModel())
    }

    /**
     * Both flags start true, so the first tap on either show-more button collapses that list.
     */
    private var menuExpanded = true
    private var channelsExpanded = true

    /**
     * Assigned in init, after inflation, from buildMenuItems.
     */
    private val menuItems: List<MenuItem>

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflation must come first, because the synthetic view properties used below look up
        // children of this view by id.
        inflater.inflate(R.layout.view_menu_and_channels, this)

        menuItems = buildMenuItems()

        menuAdapter.setModels(menuItems)
        menuList.apply {
            // Nested scrolling is turned off on both lists, so they don't take part in nested
            // scrolling with a scrolling parent.
            isNestedScrollingEnabled = false
            adapter = menuAdapter
            itemAnimator
        }

        channelList.apply {
            isNestedScrollingEnabled = false
            adapter = channelAdapter
        }

        channelsShowMore.setOnClickListener {
            if (channelsExpanded) collapseChannels() else expandChannels()
        }
        menuShowMore.setOnClickListener {
            if (menuExpanded) collapseMenu() else expandMenu()
        }
    }

    /**
     * Rebuilds the channel rows and sizes the list at 48dp per row, with a 192dp cap. The
     * create-channel row is counted as a row.
     */
    fun updateChannelList() {
        Logger.log("all props set, updating")
        val resolvedChannels = channels
        val resolvedCurrentChannel = currentChannel
        // The properties are copied to locals so they can be null-checked once and then used as
        // non-null values.
        if (resolvedChannels != null && resolvedCurrentChannel != null) {
            val createChannelMenuItem = MenuItem(
                    drawableRes = R.drawable.ic_new_channel_24_dp,
                    title = context.getString(R.string.create_new_channel),
                    onClick = {
                        Navigator.instance().openCreateChannel(context)
                    })
            // Most popular channels first, the current channel on top
            val visibleChannels: List<Any> = resolvedChannels
                    .asSequence()
                    .sortedWith(ChannelPopularityComparator())
                    .sortedByDescending { it.id == currentChannel?.id }
                    .map { ChannelItem(channel = it, selected = it.id == currentChannel?.id ) }
                    .plus(createChannelMenuItem)
                    .toList()
            channelAdapter.setModels(visibleChannels)
            channelAdapter.notifyDataSetChanged()
            // Example: 2 channels plus the create row gives 3 × 48 = 144dp. 6 channels gives 7
            // rows, or 336dp, which is capped to 192dp, room for four rows.
            val desiredListHeight = visibleChannels.size * context.dip(48)
            val maxListHeight = context.dip(192)
            val height = min(desiredListHeight, maxListHeight)
            channelList.updateLayoutParams {
                this.height = height
            }
            channelList.show()
            channelsDivider.show()
            // The button appears only with five or more rows, that is at least four channels,
            // which is when rows exceed the 192dp cap.
            if (visibleChannels.size > 4) {
                channelsShowMore.show()
            } else {
                channelsShowMore.gone()
            }
        }
    }

    /**
     * Gated items check SessionManager at tap time, not at build time, so a later login or logout
     * takes effect without rebuilding.
     */
    private fun buildMenuItems(): List<MenuItem> {
        return listOf(
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_like_24_dp,
                    title = context.getString(R.string.my_likes),
                    onClick = {
                        if (SessionManager.isUserLoggedIn()) {
                            Analytics.instance().trackEvent("my_likes")
                            Launcher.startActivity(context, MyLikesActivity::class.java, arrayOf())
                        } else {
                            Navigator.instance().openLogin(context)
                        }
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_hot_24_dp,
                    title = context.getString(R.string.bookmarks),
                    onClick = {
                        if (SessionManager.isUserLoggedIn()) {
                            Navigator.instance().openBookmarks(context)
                        } else {
                            Navigator.instance().openLogin(context)
                        }
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_recoubs_24_dp,
                    title = context.getString(R.string.random),
                    onClick = {
                        Navigator.instance().openRandom(context)
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_settings_24_dp,
                    title = context.getString(R.string.settings),
                    onClick = {
                        Launcher.startActivity(context, SettingsActivity::class.java, arrayOf())
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_about_24_dp,
                    title = context.getString(R.string.stories),
                    onClick = {
                        Navigator.instance().openStories(context, 0, context.getString(R.string.link_about), "", -1)
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_profit_24_dp,
                    title = context.getString(R.string.weekly_explore),
                    onClick = {
                        Navigator.instance().openWeeklyExplore(context)
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_new_notifications,
                    title = context.getString(R.string.coub_picks_explore),
                    onClick = {
                        Navigator.instance().openChannel(context, 552866, "navigationView")
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_sidebar_flow_24_dp,
                    title = context.getString(R.string.best_of_the_year),
                    onClick = {
                        Navigator.instance().openBestOfTheYear(context, Int.MIN_VALUE)
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_collections_24_dp,
                    title = context.getString(R.string.find_friends),
                    onClick = {
                        if (SessionManager.isUserLoggedIn()) {
                            Navigator.instance().openFindFriends(context)
                        } else {
                            Navigator.instance().openLogin(context)
                        }
                        menuItemClicks?.accept(Unit)
                    }),
            MenuItem(
                    drawableRes = R.drawable.ic_featured_channels_24_dp,
                    title = context.getString(R.string.featured_channels),
                    onClick = {
                        Analytics.instance().trackEvent("featured_channels")
                        Launcher.startActivity(context, FeaturedChannelsActivity::class.java, arrayOf())
                        menuItemClicks?.accept(Unit)
                    })
        )
    }

    private fun collapseMenu() {
        // The transition must begin before the layout params change, so that ChangeBounds captures
        // the old bounds and animates to the new ones.
        TransitionManager.beginDelayedTransition(this, ChangeBounds())
        val layoutParams = menuList.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The params are assigned back rather than only mutated, because assigning layoutParams
        // triggers a new layout pass.
        menuList.layoutParams = layoutParams
        // The label now offers the opposite action, and the flag makes the next tap call
        // expandMenu.
        menuShowMore.text = context.getString(R.string.show_more)
        menuExpanded = false
    }

    private fun collapseChannels() {
        // Uses the same transition and WRAP_CONTENT approach as collapseMenu, applied to the
        // channel list.
        TransitionManager.beginDelayedTransition(this, ChangeBounds())
        val layoutParams = channelList.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        channelList.layoutParams = layoutParams
        channelsShowMore.text = context.getString(R.string.show_more)
        channelsExpanded = false
    }

    private fun expandMenu() {
        // The menu always expands to a fixed 132dp, whatever the number of items.
        menuList.animateHeight(endHeight = context.dip(132))
        menuShowMore.text = context.getString(R.string.show_less)
        menuExpanded = true
    }

    private fun expandChannels() {
        // Uses the same 48dp-per-row and 192dp-cap rule as updateChannelList. It is based on the
        // adapter's current item count, so it reflects the most recent setModels call.
        val desiredListHeight = channelAdapter.itemCount * context.dip(48)
        val maxListHeight = context.dip(192)
        channelList.animateHeight(endHeight = min(desiredListHeight, maxListHeight))
        channelsShowMore.text = context.getString(R.string.show_less)
        channelsExpanded = true
    }
}
