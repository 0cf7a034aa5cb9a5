/*
 * Builds a settings screen whose list shows the current session's channels followed by a "create
 * new channel" action, plus fixed rows that each navigate or log out. The adapter and its two
 * renderers are set up in init, before onCreate attaches the adapter to the RecyclerView. In
 * onCreate, each value emitted by SessionManager.currentSession goes to the presenter's
 * showChannels. This activity's showChannels replaces every adapter row with the channel list plus
 * the action entry.
 */
package com.evnelor.android.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.evnelor.android.R
import com.evnelor.android.mvp.presenter.SettingsPresenter
import com.evnelor.core.service.SessionManager

import unnamed.ActionMenuItem
import unnamed.ChannelItemsView
import unnamed.ChannelViewObject
import unnamed.NavigationProvider
import unnamed.NavigationViewMenuItemRenderer
import unnamed.RendererAdapter
import unnamed.ResourceIds
import unnamed.SettingsChannelRenderer
import unnamed.launchOnClick

class SettingsActivity : MvpCoubActivity<ChannelItemsView>(), ChannelItemsView {

    /**
     * Created in init, so it already exists when onCreate binds it and whenever showChannels runs.
     */
    private val adapter: RendererAdapter

    companion object {
        /**
         * The cast holds because providePresenter always returns a SettingsPresenter.
         */
        private fun presenterOf(activity: SettingsActivity): SettingsPresenter = activity.presenter as SettingsPresenter
    }

    init {
        adapter = RendererAdapter().apply {
            registerRenderer(SettingsChannelRenderer())
            registerRenderer(NavigationViewMenuItemRenderer(R.layout.layout_item_settings))
        }
    }

    override fun providePresenter(): SettingsPresenter {
        // Each call creates a new SettingsPresenter.
        return createSettingsPresenter()


    }

    fun createSettingsPresenter(): SettingsPresenter {
        return SettingsPresenter()
    }


    override fun onCreate(it: Bundle?) {
        super.onCreate(it)
        setContentView(R.layout.screen_settings)

        // The Observer is bound to this activity's lifecycle, so session updates reach the
        // presenter only while the screen is active.
        SessionManager.currentSession.observe(this, Observer {
            presenterOf(this).showChannels(it)
        })
        val recycler = findViewById<RecyclerView>(ResourceIds.ViewIds.recycler)
        recycler.adapter = adapter

        findViewById<Toolbar>(ResourceIds.ViewIds.toolbar).setNavigationOnClickListener { finish() }

        findViewById<TextView>(ResourceIds.ViewIds.accountItem).launchOnClick {
            NavigationProvider.instance.openFavorites(this@SettingsActivity)
        }
        findViewById<TextView>(ResourceIds.ViewIds.reportItem).launchOnClick {
            presenterOf(this@SettingsActivity).openSettings(this@SettingsActivity)
        }
        findViewById<TextView>(ResourceIds.ViewIds.termsOfServiceItem).launchOnClick {
            NavigationProvider.instance.openTag(this@SettingsActivity, screenTag)
        }
        findViewById<TextView>(ResourceIds.ViewIds.logoutItem).launchOnClick { logout(screenTag) }
    }

    override fun showChannels(channels: List<ChannelViewObject>) {
        val channelsList = channels
        // Trailing entry that lets the user create a new channel
        val item = ActionMenuItem(R.drawable.navigation_item_settings_create, getString(R.string.create_new_channel)) {
            NavigationProvider.instance.openSettings(this@SettingsActivity)
        }
        // The + operator makes a new list with the action appended, so 3 channels give 4 rows with
        // the create entry last. The whole list is replaced, so the adapter redraws every row.
        adapter.setItems(channelsList + item)
        adapter.notifyDataSetChanged()
    }


    /**
     * Fixed tag passed as the origin to openTag and to logout.
     */
    val screenTag: String
        get() = "settings"

    /**
     * No work is needed when either transition finishes.
     */
    override fun onEnterFinished() {
    }

    override fun onExitFinished() {
    }

}
