/*
 * Shows the channels that can be added to a chat and sends the chat back to the caller once one is
 * added. onCreate requires a ChatViewObject under the "chat" extra, gives it to the presenter and
 * asks the presenter to load the available members. The presenter sees search input through
 * getSearchView, and tapping a row calls addMember. The AddMemberView callbacks showMembers,
 * showChat and showError fill the list, finish with a result, or show a toast.
 */
package com.evnelor.messenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.Analytics
import app.chat.members.Hilt_AddMemberActivity
import app.chat.ui.AddMemberPresenter
import app.lists.model.ViewRendererAdapter
import app.messaging.ChannelItemDelegate
import app.ui.showErrorToast
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.databinding.ActivityAddMemberBinding
import com.evnelor.messenger.mvp.view.AddMemberView
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.jakewharton.rxbinding3.widget.queryTextChanges
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import resources.Layout2

class AddMemberActivity: Hilt_AddMemberActivity(), AddMemberView {

    private val adapter = ViewRendererAdapter().apply {
        // The lambda reads the lateinit addMemberPresenter only when a row is clicked, not when
        // the adapter is built, so injection has happened by then.
        registerRenderer(ChannelItemDelegate { channel -> addMemberPresenter.addMember(channel) })
    }

    private val viewBinding by viewBinding(ActivityAddMemberBinding::bind)

    @Inject
    lateinit var addMemberPresenter: AddMemberPresenter

    override fun getPresenter() = addMemberPresenter

    override fun createPresenter() = addMemberPresenter

    /**
     * Emits a query only after 100 ms with no further typing, so typing "abc" quickly gives one
     * emission rather than three.
     */
    override fun getSearchView() = viewBinding.searchView.queryTextChanges()
            .debounce(100L, TimeUnit.MILLISECONDS)

    override fun showError(error: Throwable) {
        showErrorToast(error)
    }

    override fun showMembers(users: List<ChannelViewObject>) {
        adapter.setItems(users)
        // Every row is redrawn because the whole list is replaced.
        adapter.notifyDataSetChanged()
    }

    override fun showChat(chat: ChatViewObject?) {
        val result = Intent()
        // The result uses the same "chat" key that onCreate reads, and the chat may be null.
        result.putExtra("chat", chat)

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout2.activity_add_member)

        // A missing extra stops the screen at startup, and the error message includes the intent's
        // extras.
        val chat = intent.getParcelableExtra<ChatViewObject>("chat")
                ?: throw AssertionError("Chat must be provided; data in intent is ${intent.extras}")

        viewBinding.recycler.adapter = adapter

        // The chat is assigned first so that the presenter already holds it when loading starts.
        addMemberPresenter.chat = chat
        addMemberPresenter.loadAvailableMembers()

        viewBinding.navigateBackButton.setOnClickListener { onBackPressed() }

        Analytics.logEvent("addChatMember_screen_shown")
    }
}
