/*
 * Shows one chat and feeds the presenter's ChatView calls into a single message list. Each call
 * that changes messages ends in render, which sorts by creation time, has the presenter group the
 * messages into blocks, reverses the blocks and resets the adapter. The layout manager lays the
 * list out from the bottom, so position 0 is the newest block and scrolling to it means scrolling
 * to the bottom. onViewCreated sets up the binding, the click handlers, the presenter's scope,
 * mode and user, and the scroll subscription before calling loadChat; onDestroyView clears them in
 * reverse so the next view starts clean.
 */
package com.evnelor.messenger.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding3.ChatMessagesBinding
import app.chat.members.Hilt_ChatFragment
import app.lists.model.ViewRendererAdapter
import app.messaging.MessageBlockDelegate
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import com.evnelor.core.service.SessionManager
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.presenter.ChatPresenter
import com.evnelor.messenger.mvp.view.ChatView
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.MessageViewObject
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import io.reactivex.disposables.Disposable
import resources.Layout2

/**
 * The conversation: the chat's messages in blocks by author (newest at the bottom), the input
 * with the attach and send buttons, and in join-request mode the accept and decline buttons.
 *
 * The presenter drives it through ChatView; what each call does here follows where the presenter
 * makes it: removeMessage shows a message being sent (or failed), replaceMessage swaps it for the
 * sent one, setParticipants adds newer messages and prependMessages older ones, setTitle removes a
 * deleted message, showToast marks the chat as loading until hideProgress or the messages arrive,
 * clearInput offers the scroll-down button and hideLoading scrolls down, showLoading hides the
 * button (isEditing tells whether it shows), addMessages lists the channels the user may write as.
 */
class ChatFragment : Hilt_ChatFragment<ChatView, ChatPresenter>(), ChatView {

    /**
     * createPresenter returns this; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatPresenter: ChatPresenter

    /**
     * Set in onViewCreated and cleared in onDestroyView; the view calls use it through ?. so that
     * a call arriving with no view does nothing.
     */
    private var binding: ChatMessagesBinding? = null
    /**
     * Outlives each view: the new recycler gets the same adapter, and render replaces all its
     * items.
     */
    private val adapter = ViewRendererAdapter()
    /**
     * reverseLayout is true, so position 0 sits at the bottom; lazy makes one manager per
     * fragment, which onDestroyView detaches so the next view's recycler can take it.
     */
    private val layoutManager by lazy { LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true) }
    /**
     * Holds each message id at most once, because every addition goes through upsert; render sorts
     * it in place.
     */
    private val messages = mutableListOf<MessageViewObject>()
    /**
     * Filled by addMessages; chooseChannel opens a dialog only when it holds two or more channels.
     */
    private var userChannels: List<ChannelViewObject> = emptyList()
    private var scrollSubscription: Disposable? = null

    /** The chat whose header shows; its title and picture open its profile. */
    private var shownChat: ChatViewObject? = null

    /**
     * Registered in a property initializer so it exists before the fragment is created; the
     * callback gets a null uri when the picker is closed without a choice, and then nothing is
     * uploaded.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val chatPresenter = presenter ?: return@registerForActivityResult
        uri ?: return@registerForActivityResult
        // The image goes out as the active channel, the same one setActiveChannel changes in
        // chooseChannel.
        chatPresenter.uploadImage(requireContext(), uri, chatPresenter.activeChannelId)
    }

    override fun createPresenter(): ChatPresenter = chatPresenter

    /**
     * attachToRoot is false: the fragment's container adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(Layout2.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ChatMessagesBinding.bind(view)
        this.binding = binding
        val arguments = requireArguments()
        // Without a chat id the fragment cannot load anything, so it fails at once with
        // IllegalArgumentException.
        val chatId = arguments.getString(ARG_CHAT) ?: throw IllegalArgumentException("Chat id or permalink must be provided")
        // newInstance may store null here; orEmpty turns that into an empty string before it
        // reaches loadChat.
        val userChannelId = arguments.getString(ARG_USER_CHANNEL).orEmpty()
        val isJoinRequest = arguments.getBoolean(ARG_JOIN_REQUEST)

        // Each block's messages open showMessageActions when clicked.
        adapter.registerRenderer(MessageBlockDelegate { message -> showMessageActions(message) })
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        binding.toolbar.setOnNavigateBack { requireActivity().finish() }
        binding.toolbar.titleLabel.setOnClickListener { openProfile() }
        binding.avatarView.setOnClickListener { openProfile() }
        // hideLoading both hides this button and scrolls to position 0, the newest block.
        binding.scrollDownButton.setOnClickListener { hideLoading() }

        val input = binding.messageInputContainer
        input.sendButton.setOnClickListener {
            // The text is copied into a new builder before the field is cleared, so the sent text
            // keeps its mention spans and is not emptied by the setText that follows.
            presenter.sendMessage(SpannableStringBuilder(input.input.text))
            input.input.setText("")
        }
        input.attachButton.setOnClickListener { pickImage.launch("image/*") }
        input.avatarImageView.setOnClickListener { chooseChannel() }
        input.acceptRequestButton.setOnClickListener { presenter.acceptJoinRequest() }
        input.declineRequestButton.setOnClickListener { presenter.declineJoinRequest() }
        // In join-request mode the accept and decline buttons replace the message input;
        // showChatHeader later swaps them back.
        if (isJoinRequest) {
            makeVisible(input.joinControls)
            setGone(input.chatInput)
        }

        // The presenter's coroutines end with this view, not with the fragment, since the scope
        // belongs to viewLifecycleOwner.
        presenter.coroutineScope = viewLifecycleOwner.lifecycleScope
        presenter.userChannelMode = isJoinRequest
        presenter.userId = SessionManager.currentUserId
        // Added on every onViewCreated and removed in onDestroyView, so the presenter observes the
        // fragment only once at a time.
        lifecycle.addObserver(presenter)

        // Each scroll event reports the first visible position, which is 0 when the newest block
        // is on screen.
        scrollSubscription = binding.recycler.scrollEvents().subscribe { event ->
            presenter.updateScrollButton(layoutManager.findFirstVisibleItemPosition())
            presenter.onPagingDataChanged(event to null)
        }

        // Called last, after the mode, user, scope and listeners are in place, so presenter calls
        // made while loading find everything set.
        presenter.loadChat(chatId, userChannelId)
    }

    override fun onDestroyView() {
        // Disposed while binding still holds the recycler, so no scroll event runs against a view
        // being torn down.
        scrollSubscription?.dispose()
        lifecycle.removeObserver(presenter)
        // Detaching the lazy layout manager lets the next view's recycler attach it; a manager
        // still attached to the old recycler would throw IllegalArgumentException there.
        binding?.recycler?.layoutManager = null
        binding = null
        super.onDestroyView()
    }

    private fun render() {
        // Messages without a time sort as Long.MAX_VALUE, so they count as newest: times 5, null,
        // 3 become 3, 5, null, and after the reversal below the undated one ends up at the bottom.
        messages.sortBy { it.createdAtMillis ?: Long.MAX_VALUE }
        // Newest block first: the list is laid out from the bottom up.
        adapter.setItems(presenter.groupMessagesByAuthor(messages).reversed())
        // The whole list is rebound on every render, whatever changed.
        adapter.notifyDataSetChanged()
        // Every render hides the progress bar, which is how arriving messages end the loading
        // state showToast sets.
        binding?.let { setGone(it.progressBar) }
    }

    private fun upsert(message: MessageViewObject) {
        // A message with a known id keeps its slot, and a new one is appended at the end; render
        // then sorts both cases into place.
        val index = messages.indexOfFirst { it.id == message.id }
        if (index >= 0) messages[index] = message else messages.add(message)
    }

    /** The chat's profile and members; those who manage members may add some there. */
    private fun openProfile() {
        val chat = shownChat ?: return
        // Of the user's own channels, the one with the lowest role priority value decides; with no
        // own channels, me is null and members cannot be added.
        val me = chat.myChannels?.minByOrNull { it.chatRole.priority }
        startActivity(
            Intent(requireContext(), ChatProfileActivity::class.java)
                .putExtra("extra_chat_id", chat.id)
                .putExtra("extra_user_channel_id", presenter.activeChannelId)
                .putExtra("extra_can_add_members", me?.chatRole?.canManageMembers == true)
        )
    }

    private fun showMessageActions(message: MessageViewObject) {
        val chat = presenter.chat
        // Without a channel of the user's own in the chat there is no role to ask, so no dialog
        // opens.
        val me = chat.myChannels?.minByOrNull { it.chatRole.priority } ?: return
        // A message counts as the user's own only if it came from the channel now active, not from
        // any other of the user's channels.
        val isOwn = message.channel.id == presenter.activeChannelId
        val actions = me.chatRole.getMessageActions(requireContext(), message, isOwn)
        // An empty action list shows nothing rather than an empty dialog.
        if (actions.isEmpty()) return
        AlertDialog.Builder(requireContext())
            .setItems(actions.map { it.description }.toTypedArray()) { _, which ->
                presenter.performMessageAction(message, actions[which])
            }
            .show()
    }

    private fun chooseChannel() {
        // With fewer than two channels there is nothing to switch to.
        if (userChannels.size < 2) return
        AlertDialog.Builder(requireContext())
            .setItems(userChannels.map { it.name ?: it.id }.toTypedArray()) { _, which ->
                val channel = userChannels[which]
                presenter.setActiveChannel(channel)
                // The avatar changes at once, before the presenter reports anything back.
                binding?.messageInputContainer?.avatarImageView?.loadImageUrl(channel.avatarUrl)
            }
            .show()
    }

    private fun inputManager() =
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // ChatView

    override fun addMessage(messageViewObject: MessageViewObject) {
        upsert(messageViewObject)
        render()
        scrollToBottom()
    }

    override fun addMessages(list: List<*>) {
        userChannels = list.filterIsInstance<ChannelViewObject>()
        // The active channel's avatar is shown if it is in the list, otherwise the first
        // channel's; an empty list passes null to loadImageUrl.
        val active = userChannels.firstOrNull { it.id == presenter.activeChannelId } ?: userChannels.firstOrNull()
        binding?.messageInputContainer?.avatarImageView?.loadImageUrl(active?.avatarUrl)
    }

    override fun clearInput() {
        binding?.let { makeVisible(it.scrollDownButton) }
    }

    override fun clearMessages() {
        messages.clear()
        render()
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * Counts adapter items, that is message blocks, not single messages.
     */
    override fun getItemCount(): Int = adapter.itemCount

    /**
     * Gives the last visible adapter position, the oldest block on screen, or -1 when nothing is
     * laid out.
     */
    override fun getMessageCount(): Int = layoutManager.findLastVisibleItemPosition()

    /**
     * The -1 from an empty list becomes 0, so an empty chat reads as scrolled to the bottom.
     */
    override fun getScrollPosition(): Int = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)

    override fun hideKeyboard() {
        val view = binding?.messageInputContainer?.input ?: return
        inputManager().hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun hideLoading() {
        binding?.let { setGone(it.scrollDownButton) }
        scrollToBottom()
    }

    override fun hideProgress() {
        binding?.let { setGone(it.progressBar) }
    }

    /**
     * Position 0 is the newest block, so the user is at the bottom when it is the first one
     * visible or when there are no messages.
     */
    override fun isAtBottom(): Boolean = messages.isEmpty() || getScrollPosition() == 0

    /**
     * Reads the scroll-down button's visibility; clearInput sets it and showLoading and
     * hideLoading clear it.
     */
    override fun isEditing(): Boolean = binding?.scrollDownButton?.visibility == View.VISIBLE

    override fun prependMessages(list: List<*>) {
        list.filterIsInstance<MessageViewObject>().forEach(::upsert)
        render()
    }

    override fun removeMessage(messageViewObject: MessageViewObject) {
        upsert(messageViewObject)
        render()
    }

    override fun replaceMessage(oldMessage: MessageViewObject, newMessage: MessageViewObject) {
        // Every entry with the old id is removed before the new message goes in, so a message
        // whose id changes is not left twice; with equal ids this is a plain replace.
        messages.removeAll { it.id == oldMessage.id }
        upsert(newMessage)
        render()
        scrollToBottom()
    }

    override fun scrollToBottom() {
        // With the reversed layout, position 0 is the newest block at the bottom.
        binding?.recycler?.scrollToPosition(0)
    }

    override fun setMessages(list: List<*>) {
        messages.clear()
        // Items that are not MessageViewObject are dropped silently.
        messages.addAll(list.filterIsInstance<MessageViewObject>())
        render()
    }

    override fun setParticipants(list: List<*>) {
        list.filterIsInstance<MessageViewObject>().forEach(::upsert)
        render()
    }

    override fun setTitle(title: String) {
        // Removes the message whose id equals the given string; no title is changed.
        messages.removeAll { it.id == title }
        render()
    }

    override fun showAttachments(vararg attachments: String) {
        // With no attachments, null goes to loadImageUrl.
        binding?.avatarView?.loadImageUrl(attachments.firstOrNull())
    }

    override fun showChannel(channelViewObject: ChannelViewObject) {
        val input = binding?.messageInputContainer?.input ?: return
        // A channel without a name is mentioned by its id.
        val name = "@" + (channelViewObject.name ?: channelViewObject.id)
        val text = SpannableStringBuilder(input.text)
        val start = text.length
        text.append(name)
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span; with "hi " in the
        // field and the name "@ab", the span covers 3 to 6 and the space appended next stays
        // outside it.
        text.setSpan(
            SocialAutoCompleteTextView.MentionSpan(
                SocialAutoCompleteTextView.Mention(channelViewObject.name ?: "", channelViewObject.id.toInt(), channelViewObject.avatarUrl)
            ),
            start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.append(" ")
        input.text = text
        // Puts the cursor after the trailing space, ready for the next word.
        input.setSelection(text.length)
    }

    override fun showChatHeader(chatViewObject: ChatViewObject, text: String) {
        updateChatInfo(chatViewObject)
        // Leaves join-request mode: the accept and decline buttons go and the message input comes
        // back.
        binding?.messageInputContainer?.let {
            setGone(it.joinControls)
            makeVisible(it.chatInput)
        }
    }

    override fun showEmptyState() {
        render()
    }

    override fun showInfo(text: String?) {
        binding?.avatarView?.contentDescription = text
    }

    override fun showKeyboard() {
        val view = binding?.messageInputContainer?.input ?: return
        // The input takes focus first, since the keyboard attaches to the focused view.
        view.requestFocus()
        inputManager().showSoftInput(view, 0)
    }

    override fun showLoading() {
        binding?.let { setGone(it.scrollDownButton) }
    }

    override fun showPinnedMessages(list: List<*>) {
        // Shows the first item as an image url; an empty list passes null.
        binding?.avatarView?.loadImageUrl(list.firstOrNull() as String?)
    }

    override fun showToast(text: String?) {
        // Shows the progress bar until hideProgress or the next render hides it.
        binding?.let { makeVisible(it.progressBar) }
    }

    override fun updateChatInfo(chatViewObject: ChatViewObject) {
        val binding = binding ?: return
        // Stored even when the title comes from members, so openProfile has a chat to open.
        shownChat = chatViewObject
        // Without a title, the names of members not among the user's own channels are joined with
        // ", ": members a, b and the user give "a, b"; if myChannels is null every member is kept,
        // nameless members are skipped, and no members leaves the title null.
        binding.toolbar.title = chatViewObject.title
            ?: chatViewObject.members
                ?.map { it.channel }
                ?.filter { channel -> chatViewObject.myChannels?.none { it.channel.id == channel.id } ?: true }
                ?.mapNotNull { it.name }
                ?.joinToString()
    }

    override fun updateMessage(messageViewObject: MessageViewObject) {
        // Drops the message with this id; nothing is put back in its place.
        messages.removeAll { it.id == messageViewObject.id }
        render()
    }

    companion object {
        private const val ARG_CHAT = "arg_chat"
        private const val ARG_USER_CHANNEL = "arg_user_channel"
        private const val ARG_JOIN_REQUEST = "arg_join_request"

        /**
         * idOrPermalink is the chat's id or permalink, or in join-request mode the request's id.
         */
        fun newInstance(idOrPermalink: String, userChannelId: String?, isJoinRequest: Boolean): ChatFragment =
            ChatFragment().apply {
                // A null userChannelId is stored as null, and onViewCreated reads it back as an
                // empty string.
                arguments = bundleOf(
                    ARG_CHAT to idOrPermalink,
                    ARG_USER_CHANNEL to userChannelId,
                    ARG_JOIN_REQUEST to isJoinRequest
                )
            }
    }
}
