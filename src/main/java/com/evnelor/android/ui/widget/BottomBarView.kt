/*
 * Implements a five-tab bottom bar that inflates its layout, gathers the tab labels and icons into
 * lists and recolors them so one label and icon pair stands out. setTabSelected holds two
 * palettes, and the login state from SessionManager picks which one the feed and chats tabs use,
 * while updateTabColors applies a grey and white look. Clicks on a tab container send an analytics
 * event and are forwarded to the single TabClickListener. setProgress swaps the create tab's label
 * for a progress bar while progress is above zero.
 */
package com.evnelor.android.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.analytics.Analytics
import app.ui.getThemeColor
import app.ui.makeVisible
import app.ui.setBadgeCount
import app.ui.setGone
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomBarViewBinding
import com.evnelor.core.service.SessionManager

class BottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Theme colors are resolved once at construction, so this instance keeps them even if the
     * theme changes later.
     */
    private val selectedColor = context.getThemeColor(R.attr.colorPrimaryVariant)
    private val unselectedColor = context.getThemeColor(android.R.attr.textColorSecondary)

    private val selectedIconTint = ColorStateList.valueOf(selectedColor)
    private val unselectedIconTint = ColorStateList.valueOf(unselectedColor)

    private val primaryColor = context.getThemeColor(R.attr.colorPrimary)

    private var listener: TabClickListener? = null

    /**
     * First read in init after inflate, so the children it binds exist by then.
     */
    val viewBinding: BottomBarViewBinding by viewBinding(BottomBarViewBinding::bind)

    /**
     * labels and icons are matched against the chosen tab by reference, not by index; tabLayouts
     * is only used to attach the click listener, so its different order has no effect.
     */
    private val labels: List<TextView>
    private val icons: List<ImageView>
    private val tabLayouts: List<ViewGroup>

    init {
        inflate(context, R.layout.bottom_bar_view, this)

        viewBinding.progressBar.setBackgroundColor(primaryColor)
        // Starts with the progress bar hidden and the create label showing its text.
        setProgress(0f)

        labels = viewBinding.run {
            listOf(feed, popular, create, coubsLabel, chats)
        }
        icons = viewBinding.run {
            listOf(feedIcon, popularIcon, createIcon, coubsImage, chatsIcon)
        }
        tabLayouts = viewBinding.run {
            listOf(feedLayout, popularLayout, coubsLayout, chatsLayout, createLayout)
        }

        tabLayouts.forEach { it.setOnClickListener(this) }

        // The popular tab's icon and text follow the login state only here, at construction; a
        // later login or logout does not change them.
        if (SessionManager.isUserLoggedIn()) {
            viewBinding.popularIcon.setImageResource(R.drawable.ic_popular)
            viewBinding.popular.setText(R.string.popular)
        } else {
            viewBinding.popularIcon.setImageResource(R.drawable.ic_best)
            viewBinding.popular.setText(R.string.best_coubs)
        }

        // Feed is the tab highlighted when the bar is first shown.
        updateFeedTab()
    }

    fun updateChatsTab() {
        // Logged-in users get the theme palette on R.color.background, logged-out users the white
        // and white_50 palette on blue5.
        setTabSelected(
            viewBinding.chats,
            viewBinding.chatsIcon,
            SessionManager.isUserLoggedIn()
        )
    }

    fun updateTabColors() {
        // Logged out, coubs is highlighted with the blue5 palette; logged in, coubs turns white,
        // every other label and icon grey, and the bar background black.
        if (!SessionManager.isUserLoggedIn()) {
            setTabSelected(viewBinding.coubsLabel, viewBinding.coubsImage, false)
        } else {
            val greyColor = ContextCompat.getColor(context, R.color.dark_mode_grey)
            val greyIconTint = ColorStateList.valueOf(greyColor)

            val whiteColor = ContextCompat.getColor(context, R.color.white)
            val whiteIconTint = ColorStateList.valueOf(whiteColor)

            labels.forEach { label ->
                val color = if (label != viewBinding.coubsLabel) {
                    greyColor
                } else {
                    whiteColor
                }

                label.setTextColor(color)
            }

            icons.forEach { icon ->
                val color = if (icon != viewBinding.coubsImage) {
                    greyIconTint
                } else {
                    whiteIconTint
                }

                ImageViewCompat.setImageTintList(icon, color)
            }

            setBackgroundResource(R.color.black)

            viewBinding.progressBar.setColor(greyColor)
            viewBinding.progressBar.setBackgroundColor(primaryColor)
        }
    }

    fun updateFeedTab() {
        // Same login-based palette choice as updateChatsTab, with feed highlighted.
        setTabSelected(
            viewBinding.feed,
            viewBinding.feedIcon,
            SessionManager.isUserLoggedIn()
        )
    }

    fun updatePopularTab() {
        // Uses the default theme palette whatever the login state.
        setTabSelected(viewBinding.popular, viewBinding.popularIcon)
    }

    /**
     * Highlights the given title and image and dims every other label and icon; if title is not
     * one of the labels, all of them end up dimmed. For example setTabSelected(chats, chatsIcon,
     * false) gives chats and its icon white, the other four pairs white_50, and a blue5
     * background.
     */
    fun setTabSelected(
        title: TextView,
        image: ImageView,
        isWhiteBackground: Boolean = true
    ) {
        // Only the other branch resets the progress bar background, so here it keeps whatever init
        // or updateTabColors last set.
        if (isWhiteBackground) {
            labels.forEach { label ->
                val color = if (label != title) {
                    unselectedColor
                } else {
                    selectedColor
                }

                label.setTextColor(color)
            }

            icons.forEach { icon ->
                val color = if (icon != image) {
                    unselectedIconTint
                } else {
                    selectedIconTint
                }

                ImageViewCompat.setImageTintList(icon, color)
            }

            setBackgroundResource(R.color.background)

            viewBinding.progressBar.setColor(selectedColor)
        } else {
            val whiteColor50 = ContextCompat.getColor(context, R.color.white_50)
            val whiteIconTint50 = ColorStateList.valueOf(whiteColor50)

            val whiteColor = ContextCompat.getColor(context, R.color.white)
            val whiteIconTint = ColorStateList.valueOf(whiteColor)

            labels.forEach { label ->
                val color = if (label != title) {
                    whiteColor50
                } else {
                    whiteColor
                }

                label.setTextColor(color)
            }

            icons.forEach { icon ->
                val color = if (icon != image) {
                    whiteIconTint50
                } else {
                    whiteIconTint
                }

                ImageViewCompat.setImageTintList(icon, color)
            }

            setBackgroundResource(R.color.blue5)

            viewBinding.progressBar.setColor(whiteColor50)
            viewBinding.progressBar.setBackgroundColor(primaryColor)
        }
    }

    override fun onClick(v: View) {
        // Dispatch is by view id; other ids do nothing, and with no listener set the analytics
        // event is still sent.
        when (v.id) {
            R.id.feedLayout -> {
                Analytics.sendEvent("tabBar_feed_touched")
                listener?.onFeedClick()
            }
            R.id.chatsLayout -> {
                Analytics.sendEvent("tabBar_chats_touched")
                listener?.onChatsClick()
            }
            R.id.coubsLayout -> {
                Analytics.sendEvent("tabBar_coubs_touched")
                listener?.onCoubsClick()
            }
            R.id.createLayout -> {
                Analytics.sendEvent("tabBar_create_touched")
                listener?.onCreateClick()
            }
            R.id.popularLayout -> {
                Analytics.sendEvent("tabBar_popular_touched")
                listener?.onPopularClick()
            }
        }
    }

    fun setProgress(value: Float) {
        // Zero, negative and NaN values all fail this test, hiding the bar and restoring the
        // create label's text; a positive value shows the bar and blanks the label.
        if (value > 0f) {
            viewBinding.progressBar.makeVisible()
            viewBinding.create.text = ""
            viewBinding.progressBar.setProgress(value)
        } else {
            viewBinding.create.setText(R.string.create)
            viewBinding.progressBar.setGone()
        }
    }

    fun setUnreadCount(count: Int) {
        viewBinding.chatsIcon.setBadgeCount(count)
    }

    fun setBottomBarClickListener(listener: TabClickListener) {
        // Only one listener is kept; setting another replaces the previous one.
        this.listener = listener
    }

    /**
     * One callback per tab, each called from onClick after that tab's analytics event.
     */
    interface TabClickListener {
        fun onFeedClick()
        fun onCreateClick()
        fun onChatsClick()
        fun onCoubsClick()
        fun onPopularClick()
    }
}
