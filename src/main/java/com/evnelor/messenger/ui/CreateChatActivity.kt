/*
 * A chat-creation screen where the user picks recipient channels as tags and types a first
 * message. Text typed into the tag editor is searched through the presenter, and the results
 * either fill the list or, when empty, bring back the message bar. Tapping a result adds a tag and
 * registers the channel with the presenter, while removing a tag reports its index back. The
 * sending channel starts as the first loaded channel and can be swapped through a bottom sheet
 * opened from the avatar.
 */
package com.evnelor.messenger.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.members.Hilt_CreateChatActivity
import app.lists.model.ViewRendererAdapter
import app.analytics.Analytics
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.core.widget.tagView.TagsFlowLayout
import com.evnelor.messenger.R
import com.evnelor.messenger.databinding.FragmentCreateChatBinding
import com.evnelor.messenger.mvp.view.CreateChatView
import app.messaging.ChannelItemDelegate
import app.resources2.hideKeyboard
import app.chat.ui.CreateChatPresenter
import com.jakewharton.rxbinding3.widget.textChanges
import app.sheets.SelectChannelSheet
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CreateChatActivity : Hilt_CreateChatActivity(), CreateChatView {

    private val viewBinding: FragmentCreateChatBinding by viewBinding(FragmentCreateChatBinding::bind)

    @Inject
    lateinit var createChatPresenter: CreateChatPresenter

    private var messageInputContainer: View? = null

    /**
     * Each tapped row adds a tag labelled with the channel name, or an empty label when the name
     * is null, and then hands the channel to the presenter, so tags and presenter additions happen
     * in the same order.
     */
    private val adapter = ViewRendererAdapter().apply {
        registerRenderer(
            ChannelItemDelegate {
                viewBinding.userInput.addTag(it.name.orEmpty())
                createChatPresenter.addChannel(it)
            }
        )
    }

    /**
     * The setter reloads the input-bar avatar on every assignment, including null.
     */
    private var selectedChannel: ChannelViewObject? = null
        set(value) {
            field = value
            viewBinding.inputBar.avatarImageView.loadImageUrl(selectedChannel?.avatarUrl)
        }

    private var channels = listOf<ChannelViewObject>()

    /**
     * Both presenter hooks return the same injected instance.
     */
    override fun getPresenter() = createChatPresenter

    override fun createPresenter() = createChatPresenter

    fun hideRecycler() {
        setGone(viewBinding.recycler)
    }

    fun hideMessageInput() {
        setGone(messageInputContainer)
    }

    /**
     * Items that are not ChannelViewObject are dropped, and the avatar becomes the trigger for
     * choosing the sending channel.
     */
    override fun showContacts(data: List<*>) {
        channels = data.filterIsInstance<ChannelViewObject>()
        viewBinding.inputBar.avatarImageView.setOnClickListener { onAddChannelClicked(it) }
        channels.first().let { selectedChannel = it }
    }

    fun updateAdapter(data: Collection<ChannelViewObject>) {
        adapter.setItems(data)
        adapter.notifyDataSetChanged()
    }

    fun showRecycler() {
        makeVisible(viewBinding.recycler)
    }

    fun showMessageInput() {
        makeVisible(messageInputContainer)
    }

    /**
     * The sheet shows the current sender as selected, and picking an item replaces it through the
     * avatar-updating setter.
     */
    private fun onAddChannelClicked(v: View) {
        SelectChannelSheet
            .newInstance(
                channels = channels,
                selectedChannels = listOf(selectedChannel!!),
                itemClickListener = { selectedChannel = it }
            )
            .show(supportFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any viewBinding or findViewById access, which both read from
        // this content view.
        setContentView(R.layout.fragment_create_chat)
        messageInputContainer = findViewById(R.id.messageInputContainer)

        viewBinding.apply {
            recycler.layoutManager = LinearLayoutManager(this@CreateChatActivity)
            recycler.adapter = adapter
            toolbar.setOnNavigateBack { onBackPressed() }

            val input = inputBar.input
            val sendButton = inputBar.sendButton
            // The first emission is the current text, not a user change
            input.textChanges()
                .skip(1)
                .map { it.length }
                .map { it > 0 }
                .distinctUntilChanged()
                .subscribe { hasInput: Boolean ->
                    sendButton.visibility = if (hasInput) View.VISIBLE else View.GONE
                }

            input.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus.not()) v.hideKeyboard()
            }
            // The raw input text and whichever channel is selected at tap time are passed
            // together.
            sendButton.setOnClickCoroutine { createChatPresenter.createChat(input.text, selectedChannel) }

            userInput.textDecorator = { it }
            // Int.MAX_VALUE leaves the tag count effectively unlimited.
            userInput.maxTags = Int.MAX_VALUE
            userInput.tagContainerListener = object : TagsFlowLayout.TagContainerListener {
                override fun onTagsChanged() {
                }

                override fun onTagAdded() {
                    Analytics.logEvent("createChat_channel_added")
                }

                override fun onTagRemoved(tagIndex: Int) {
                    // Only the tag's position is reported, so the presenter resolves which channel
                    // to drop.
                    createChatPresenter.removeChannel(tagIndex)
                }
            }
            userInput.focusEditor()

            setGone(inputBar.attachButton)
            setGone(inputBar.joinControls)
            // Search channels as the user types into the tag editor
            userInput.editor
                ?.textChanges()
                ?.debounce(50, TimeUnit.MILLISECONDS)
                ?.switchMap { keyword -> createChatPresenter.searchChannels(keyword.toString()) }
                ?.subscribe {
                    // For example, typing "ab" searches "ab" once typing has paused for 50 ms; a
                    // later keystroke switches to the new search and discards the older result,
                    // and an empty result swaps the list for the message bar.
                    if (it.isEmpty()) {
                        hideRecycler()
                        showMessageInput()
                    } else {
                        updateAdapter(it)
                        showRecycler()
                        hideMessageInput()
                    }
                }
            setGone(inputBar.divider)
        }
        // Channel loading starts only after every listener and the adapter are in place.
        createChatPresenter.loadUserChannels()

        Analytics.logEvent("createChat_screen_shown")
    }
}
