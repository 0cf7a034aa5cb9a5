/*
 * Runs the chat settings screen: it loads a chat by the id in the intent, fills in name,
 * description, privacy and avatar, and shows the save button only while the form differs from the
 * loaded chat. Text edits, radio changes and the presenter's cropped-image stream merge into one
 * stream that redoes that comparison. Saving, leaving and avatar picking go through the injected
 * presenter, whose savingProgress drives a progress dialog. Subscriptions made in bindChat are
 * collected in disposables.
 */
package com.evnelor.messenger.ui

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.chat.members.Hilt_ChatSettingsActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.service.SessionManager
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.databinding.ActivityChatSettingsBinding
import com.evnelor.messenger.mvp.model.ChatViewModel
import com.evnelor.messenger.mvp.view.ChatSettingsView
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.ChatViewObject.ChatPrivacy
import app.resources2.StringResources
import app.resources2.activityDestroyedPredicate
import app.util.PictureChooser
import java.io.File
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import app.popup2.Popup
import app.chat.ui.ChatSettingsPresenter
import com.evnelor.android.R
import app.sheets.SelectChannelSheet
import io.reactivex.Observable
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import app.ui.showToast
import io.reactivex.disposables.CompositeDisposable

class ChatSettingsActivity : Hilt_ChatSettingsActivity(), ChatSettingsView {

    private var imagePicker: PictureChooser? = null
    /**
     * Holds at most one dialog, because showProgress dismisses the previous one before creating
     * another.
     */
    private var progressDialog: ProgressDialog? = null

    @Inject
    lateinit var chatSettingsPresenter: ChatSettingsPresenter

    private val disposables = CompositeDisposable()

    private val viewModel: ChatViewModel by viewModels()

    val viewBinding: ActivityChatSettingsBinding by viewBinding(ActivityChatSettingsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_settings)
        // May be null if the extra is missing; it is passed to getChat unchanged.
        val id = intent.getStringExtra("extra_chat_id")
        // Each emission runs bindChat again, which adds another set of subscriptions and replaces
        // the click listeners.
        viewModel.getChat(id, null).observe(this) { bindChat(it) }
        imagePicker =
            PictureChooser(this, chatSettingsPresenter)
        // True shows the dialog, false dismisses it, and null is ignored by setLoading.
        chatSettingsPresenter.savingProgress.observe(this) { this.setLoading(it) }
    }

    override fun getPresenter(): ChatSettingsPresenter = chatSettingsPresenter

    override fun createPresenter(): ChatSettingsPresenter {
        return chatSettingsPresenter
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscriptions made in bindChat when the activity is destroyed.
        disposables.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the picker, which was built with the presenter.
        imagePicker?.onActivityResult(requestCode, resultCode, data)
    }

    fun showChangesSaved() {
        Popup.showPopup(this, Popup.ChangesSaved)
    }

    override fun setNotificationMode(mode: Int) {
        showToast(mode)
    }

    override fun close() {
        finish()
    }

    /**
     * Any id that matches none of the three buttons yields PERSONAL, including the -1 a RadioGroup
     * reports when nothing is checked.
     */
    private fun getSelectedPrivacy(): ChatPrivacy {
        val radioButtonId = viewBinding.privacyGroup.checkedRadioButtonId
        return if (radioButtonId == R.id.privateButton) {
            ChatPrivacy.PRIVATE
        } else if (radioButtonId == R.id.openButton) {
            ChatPrivacy.OPEN
        } else if (radioButtonId == R.id.publicButton) {
            ChatPrivacy.PUBLIC
        } else {
            ChatPrivacy.PERSONAL
        }
    }

    fun openAvatarPicker() {
        imagePicker?.showPictureSourceDialog("com.evnelor.android.AVATAR")
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
    }

    private fun setLoading(it: Boolean?) {
        if (it == null) {
            return
        }
        if (it) {
            showProgress()
        } else {
            dismissProgress()
        }
    }

    /**
     * PERSONAL, UNKNOWN and null leave the group as it is. For example, with an UNKNOWN chat and
     * nothing checked, getSelectedPrivacy returns PERSONAL, so the privacy counts as changed.
     */
    fun selectPrivacy(privacy: ChatPrivacy?) {
        when (privacy) {
            ChatPrivacy.PUBLIC -> viewBinding.publicButton.isChecked = true
            ChatPrivacy.OPEN -> viewBinding.openButton.isChecked = true
            ChatPrivacy.PRIVATE -> viewBinding.privateButton.isChecked = true
            ChatPrivacy.PERSONAL, ChatPrivacy.UNKNOWN, null -> {}
        }
    }

    /**
     * The third argument makes the dialog indeterminate.
     */
    override fun showProgress() {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(
            this,
            null, getString(StringResources.please_wait), true
        )
    }

    private fun bindChat(c: ChatViewObject?) {
        if (c == null) {
            return
        }
        val d = viewBinding

        d.nameInput.setText(c.title)
        d.descriptionInput.setText(c.description)
        selectPrivacy(c.privacy)

        val avatarView = d.avatarView
        avatarView.loadImageUrl(c.image?.url)

        // RxBinding's textChanges and checkedChanges emit their current value on subscribe, so the
        // comparison below runs once right after binding.
        val nameChanges = d.nameInput.textChanges()
        val descriptionChanges = d.descriptionInput.textChanges()
        val privacyChanges = d.privacyGroup.checkedChanges()

        val saveSubject = chatSettingsPresenter.croppedImage

        // Null files are skipped; otherwise the cropped file previews in the avatar view.
        disposables.add(saveSubject.subscribe { file ->
            if (file == null) {
                return@subscribe
            }
            d.avatarView.setImageURI(Uri.fromFile(file))
        })

        // The save button is shown only while something differs from the loaded chat
        disposables.add(Observable.merge(listOf(nameChanges, descriptionChanges, saveSubject, privacyChanges))
            .takeUntil(activityDestroyedPredicate())
            .subscribe {
                // Elvis binds tighter than !=, so a null title compares as "". An empty input
                // against a null title therefore counts as unchanged.
                val changedName = d.nameInput.text.toString() != c.title ?: ""
                val changedDescription =
                    d.descriptionInput.text.toString() != c.description ?: ""
                val changedPrivacy = getSelectedPrivacy() != c.privacy
                // This is true only when the current emission comes from the cropped-image stream.
                // Text and radio emissions are not Files, so they do not count as an avatar
                // change.
                val changedAvatar = it is File
                val changesExist =
                    changedName || changedDescription || changedPrivacy || changedAvatar
                if (changesExist) {
                    makeVisible(d.saveButton)
                } else {
                    setGone(d.saveButton)
                }
            })

        avatarView.setOnClickCoroutine {
            openAvatarPicker()
        }

        d.updateAvatarButton.setOnClickCoroutine {
            openAvatarPicker()
        }

        d.toolbar.setOnNavigateBack {
            onBackPressed()
        }

        // With null members, neither the leave listener nor the save listener is set.
        val members = c.members
        members?.run {

            // Keeps the members whose channel belongs to the current session.
            val myMember = filter { SessionManager.isMyChannel(it.channel.permalink) }
            val channels = map { it.channel }
            val myChannels = channels.filter { SessionManager.isMyChannel(it.permalink) }
            viewBinding.leaveChatButton.setOnClickListener {
                showChannelPicker(myChannels, this@ChatSettingsActivity, c, it)
            }

            // Picks the member whose chatRole has the lowest ordinal. If the user has no member
            // here, the save button gets no listener.
            val ownerMember = myMember.sortedBy { it.chatRole.ordinal }.firstOrNull()

            val ownerChannel = ownerMember?.channel?.id
            ownerChannel?.run {
                d.saveButton.setOnClickCoroutine {
                    // The raw CharSequence is passed on, with "" used when the text is null.
                    val name = d.nameInput.text ?: ""
                    val description = d.descriptionInput.text ?: ""
                    // this@run is the chosen member's channel id.
                    chatSettingsPresenter.saveChat(c.id, name, description, getSelectedPrivacy(), this@run)
                }
            }
        }

    }

    private fun showChannelPicker(
        channels: List<ChannelViewObject>,
        context: ChatSettingsActivity,
        c: ChatViewObject,
        view: View
    ) {
        // The sheet lists only the user's own channels, and the chosen one is passed with the chat
        // id to leaveChat.
        SelectChannelSheet.newInstance(channels) { channel ->
            chatSettingsPresenter.leaveChat(c.id, channel)
        }.show(supportFragmentManager, null)
    }

}
