/*
 * Shows a chat's profile screen: a header with avatar, description, privacy and member count, a
 * notifications switch, and a pager of member lists. onCreate reads the chat id, the user's
 * channel id and an add-members flag from the intent, wires the listeners, then observes the chat
 * from ChatViewModel. Each non-null emission is stored on the injected presenter and handed to
 * updatePager. The presenter's chat field is shared state: the observer and onActivityResult write
 * it, and onBackPressed returns it to the caller.
 */
package com.evnelor.messenger.ui

import app.analytics.Analytics.logEvent
import app.analytics.buildEventParams
import app.analytics.putBoolean
import app.analytics.putString
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.messenger.databinding.ActivityChatProfileBinding
import com.evnelor.messenger.mvp.model.ChatViewModel
import com.evnelor.messenger.mvp.view.ChatProfileView
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.google.android.material.appbar.AppBarLayout
import com.evnelor.android.R as CommonR
import com.evnelor.android.R
import app.chat.ui.ChatProfilePresenter
import chat.adapters.ChatProfileHeaderData
import app.chat.members.ChatMembersPagerAdapter
import app.chat.members.Hilt_ChatProfileActivity
import app.sheets.SelectChannelSheet
import app.ui.getThemeColor
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.showToast
import app.ui.community.SortingTabsBinder
import kotlin.math.abs
import javax.inject.Inject

class ChatProfileActivity : Hilt_ChatProfileActivity(), ChatProfileView {

    @Inject
    lateinit var chatProfilePresenter: ChatProfilePresenter

    val viewBinding: ActivityChatProfileBinding by viewBinding(ActivityChatProfileBinding::bind)
    /**
     * Resolved once, on the first toolbar fade, from the theme's colorBackground attribute.
     */
    private val backgroundColor by lazy {
        getThemeColor(android.R.attr.colorBackground)
    }

    private var pagerAdapter: ChatMembersPagerAdapter? = null

    // Fades the toolbar in while the header scrolls past the avatar
    private val offsetChangedListener = AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { _, verticalOffset ->
        val avatarBottom = viewBinding.profileHeader.avatarView.bottom
        // With the avatar bottom at 200 px and an offset of -100 the fraction is 0.5, giving a
        // toolbar alpha of 127. Past the avatar the fraction exceeds 1, and the colour alpha is
        // clamped to 255.
        val fraction = abs(verticalOffset) / avatarBottom.toFloat()

        viewBinding.toolbarBackground.apply {
            setBackgroundColor(
                ColorUtils.setAlphaComponent(backgroundColor, (fraction * 255).toInt().coerceIn(0, 255))
            )
        }

        // This uses the raw fraction, without the clamp applied to the colour alpha.
        viewBinding.toolbarTitleContainer.alpha = fraction
    }

    override fun getPresenter(): ChatProfilePresenter = chatProfilePresenter

    override fun createPresenter(): ChatProfilePresenter = chatProfilePresenter

    /**
     * This replaces requisitesView's click handler with a one-item dialog. Choosing the item opens
     * a channel sheet built from chat.myChannels, and the picked channel goes to leaveChat. If
     * myChannels is null, choosing the item does nothing.
     */
    override fun showChatInfo(chat: ChatViewObject) {
        with(viewBinding) {
            requisitesView.setOnClickListener {
                AlertDialog.Builder(this@ChatProfileActivity)
                    .setItems(arrayOf(getString(CommonR.string.leave_chat))) { _, _ ->
                        val members = chat.myChannels ?: return@setItems
                        val availableChannels = members.map { it.channel }
                        SelectChannelSheet.newInstance(availableChannels) { channel ->
                            chatProfilePresenter.leaveChat(chat.id, channel)
                        }.show(supportFragmentManager, null)
                    }
                    .show()
            }
        }
    }

    /**
     * This sets the same click handler as showChatInfo, so whichever of the two ran last decides
     * what the click does. The chat id travels under the same extra key that onCreate reads.
     */
    override fun showChatDetails(chat: ChatViewObject) {
        with(viewBinding) {
            requisitesView.setOnClickListener {
                startActivity(
                    Intent(this@ChatProfileActivity, ChatSettingsActivity::class.java)
                        .putExtra("extra_chat_id", chat.id)
                )
            }
        }
    }

    override fun showTags(vararg avatarUrls: String?) {
        // Only the first URL is used; with no arguments getOrNull passes null.
        viewBinding.profileHeader.avatarView.loadImageUrl(avatarUrls.getOrNull(0))
    }

    override fun setMuted(muted: Boolean) {
        // RESULT_OK is set only when muted is true, and the screen finishes in both cases.
        if (muted) {
            setResult(Activity.RESULT_OK)
        }

        finish()
    }

    override fun showSettings(data: ChatProfileHeaderData) {
        with(viewBinding) {
            // A null or blank description hides the whole wrapper. Links added by Linkify become
            // tappable through the movement method set in onCreate.
            if (data.description.isNullOrBlank()) {
                setGone(profileHeader.descriptionWrapper)
            } else {
                makeVisible(profileHeader.descriptionWrapper)
                profileHeader.descriptionView.text = data.description
                Linkify.addLinks(profileHeader.descriptionView, Linkify.ALL)
            }

            // With a privacy label of "Public", a count of 12 and a members_count string of
            // "members", this yields "Public · 12 members". A null privacy still leaves the
            // leading separator.
            val privacyString = "${data.privacy?.getLabel(this@ChatProfileActivity) ?: ""} · "
            val membersString = "${data.membersCount} ${getString(CommonR.string.members_count)}"

            profileHeader.privacyView.text = privacyString + membersString
            membersCountView.text = membersString
            // Changing isChecked here fires the listener set in onCreate, which logs the event and
            // calls setMuted.
            profileHeader.notificationsSwitch.isChecked = !data.isMuted
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_profile)

        val chatId = intent.getStringExtra("extra_chat_id")
        val userChannelId = intent.getStringExtra("extra_user_channel_id")
        val canAddMembers = intent.getBooleanExtra("extra_can_add_members", false)

        with(viewBinding) {
            backBtn.setOnClickListener { onBackPressed() }

            appbar.addOnOffsetChangedListener(offsetChangedListener)

            profileHeader.notificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
                logEvent("chatProfile_notifications_changed",
                    buildEventParams {
                        putBoolean("notificationsEnabled", isChecked)
                    })
                // The switch's checked state is passed through unchanged.
                chatProfilePresenter.setMuted(isChecked)
            }

            with(profileHeader.descriptionView) {
                setLinksClickable(true)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // Scoped to the activity, so the same ViewModel is reused across configuration changes.
        val viewModel: ChatViewModel by viewModels()

        viewModel.getChat(chatId, null).observe(this) { chat ->
            if (chat == null) return@observe

            // A missing chat id extra is stored as an empty string.
            chatProfilePresenter.chatId = chatId.orEmpty()
            chatProfilePresenter.chat = chat

            updatePager(chat, userChannelId, canAddMembers)
        }

        logEvent("chatProfile_screen_shown",
            buildEventParams {
                putString("chatId", chatId.orEmpty())
            })
    }

    fun updatePager(chat: ChatViewObject?, userChannelId: String?, canAddMembers: Boolean) {
        // Without the extra_user_channel_id extra the pager is never built.
        if (chat == null || userChannelId == null) return

        // The pager is rebuilt only when the member counts have changed
        val adapterIsUpToDate = pagerAdapter?.memberCount == chat.memberCount &&
                pagerAdapter?.moderatorCount == chat.moderatorCount &&
                pagerAdapter?.adminCount == chat.adminCount
        // On the first call pagerAdapter is null, so each check compares null with the chat's
        // count.
        if (adapterIsUpToDate) return

        pagerAdapter = ChatMembersPagerAdapter(
            this,
            chat,
            userChannelId,
            canAddMembers,
            supportFragmentManager
        )

        with(viewBinding.tabsPager) {
            viewPager.adapter = pagerAdapter
            tabs.setupWithViewPager(viewPager)
            // If the adapter is null, an empty title list is bound.
            SortingTabsBinder.bindTabs(tabs, pagerAdapter?.tabTitles.orEmpty())

            with(viewPager.adapter) {
                // A single page hides the tab strip; any other count shows it.
                if (this?.count == 1) {
                    setGone(tabs)
                } else {
                    makeVisible(tabs)
                }
            }
        }
    }

    override fun showTitle(chatTitle: String?) {
        with(viewBinding) {
            // The same title goes to the header and to the toolbar, where the offset listener
            // fades it in.
            profileHeader.requisitesTitle.text = chatTitle

            toolbarTitle.text = chatTitle
        }
    }

    override fun hideLoading() {
        showToast(null)
    }

    override fun showContextMenu() {
        // Hiding requisitesView removes access to both the leave-chat dialog and the settings
        // screen.
        setGone(viewBinding.requisitesView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 with RESULT_OK replaces the presenter's chat, and the
            // replacement may be null if the extra is absent.
            if (requestCode == 0) {
                val chat = data?.getParcelableExtra<ChatViewObject>("chat")
                chatProfilePresenter.chat = chat
            }
        }
    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        // The back button also routes here. The result is set before super so that it is delivered
        // when the activity finishes.
        resultIntent.putExtra("chatModel", chatProfilePresenter.chat)

        setResult(Activity.RESULT_OK, resultIntent)

        super.onBackPressed()
    }
}
