/*
 * Binds a channel settings screen to a ChannelSettingsViewModel: text fields, social link buttons
 * and switches push each edit into the view model, and state and event callbacks from the view
 * model redraw the form. onState toggles loading, scroll and save visibility on every state, while
 * onEvent fills the inputs from an InitialState and reacts to permalink, save and navigation
 * events. The text watchers and social buttons are wired in onViewCreated before any event
 * arrives, so filling the form also echoes each value back into the view model. Avatar, recoub and
 * removal requests are forwarded to an optional ChannelSettingsCallbacks listener.
 */
package com.evnelor.android.channelProfile.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.EditProfileBinding
import com.evnelor.android.mvp.view.IChannelSettingsView
import com.evnelor.android.ui.common.SocialLinkBtn
import com.evnelor.core.model.AuthenticationVO
import com.evnelor.core.model.ServerException
import com.evnelor.core.repository.ChannelsRepository
import app.analytics.Analytics
import app.base2.ErrorMessages
import app.fragment.flow.Action
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.notify.GoogleServices
import app.popup2.Popup
import app.presenter.ChannelSettingsPresenter
import app.resources2.AuthProvider
import app.resources2.NavigationHolder
import app.ui.applyWindowInsetsPadding
import app.ui.clearFocusAndHideKeyboard
import app.ui.getThemeColor
import app.ui.loadImageUrl
import app.ui.showStringToast
import app.ui.showToast
import app.auth.ui.AuthBaseFragment
import app.channel.settings.ChannelSettingsState as ChannelSettingsViewState

/**
 * Acts as its own social button check listener, as the IChannelSettingsView handed to the
 * presenter, and as the ViewModelHost that receives states, events and actions.
 */
class ChannelSettingsFragment : AuthBaseFragment<IChannelSettingsView, ChannelSettingsPresenter>(),
    SocialLinkBtn.CheckChangedListener, IChannelSettingsView, ViewModelHost {

    companion object {

        /**
         * Stores the channel id under the "arg_channel_ID" argument key; nothing in this class
         * reads that key back.
         */
        fun newInstance(channelId: Int): ChannelSettingsFragment {
            val fragment = ChannelSettingsFragment()
            fragment.arguments = bundleOf("arg_channel_ID" to channelId)
            return fragment
        }
    }

    /**
     * The view model is owned by this fragment but built with the activity's default factory,
     * which supplies both the repository and the presenter below.
     */
    override val viewModel: ChannelSettingsViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private val viewBinding: EditProfileBinding by viewBinding(EditProfileBinding::bind)

    /**
     * Filled once in setupSocialButtons and read by updateSocialLinks; holds the facebook,
     * twitter, vkontakte and google buttons.
     */
    private val socialButtons = hashMapOf<AuthProvider, SocialLinkBtn>()

    /**
     * Every call site uses a safe call, so with no listener set, avatar, recoub and removal taps
     * do nothing beyond their analytics or keyboard side effects.
     */
    var listener: ChannelSettingsCallbacks? = null

    /**
     * Both this and createPresenter return objects held by the view model rather than constructing
     * new ones.
     */
    override fun getChannelsRepository(): ChannelsRepository = viewModel.channelsRepository

    override fun getScreenName() = "channelSettingsPage"

    override fun createPresenter(): ChannelSettingsPresenter = viewModel.channelSettingsPresenter

    /**
     * Casts unconditionally, so any UiState other than ChannelSettingsViewState throws a
     * ClassCastException here.
     */
    override fun onState(state: UiState) = with(viewBinding) {
        state as ChannelSettingsViewState
        progressBar.isVisible = state.isLoading
        scrollView.isVisible = !state.isLoading
        // The save button needs both flags; for example, saveEnabled true with isLoading true
        // still hides it until loading ends.
        val isSaveButtonVisible = state.saveEnabled && !state.isLoading
        toolbarBinding.saveButton.isVisible = isSaveButtonVisible
        // A new loading pass clears any permalink error set earlier by onEvent.
        if (state.isLoading) {
            permalinkInputLayout.error = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call's return value is discarded; the layout inflated here is what the
        // viewBinding delegate binds to.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_channel_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyWindowInsetsPadding(true, true)
        setupToolbar()
        setupTextWatchers()
        setupSocialButtons()
        setupButtonListeners()
        // A result posted under key 999 is passed to setPassword; a null or non-String result
        // becomes an empty string.
        NavigationHolder.router.setResultListener(999) { result ->
            viewModel.setPassword(result as? String ?: "")
        }
    }

    private fun setupButtonListeners() {
        with(viewBinding) {
            changeCoverButton.setOnClickListener(::onShowRecoubsClicked)
            anonymousSwitch.setOnClickListener(::onHideOwnerClicked)
            deleteButton.setOnClickListener(::onRemoveChannelClicked)
        }
    }

    /**
     * The avatar image and the change-avatar button share one handler, which logs an analytics
     * event and forwards viewModel.state.hasAvatar to the listener.
     */
    private fun setupToolbar() = with(viewBinding) {
        with(toolbarBinding.coubToolbar) {
            title = getString(R.string.channel_settings)
            setOnNavigateBack {
                activity?.onBackPressed()
            }
        }

        toolbarBinding.saveButton.setOnClickListener(::onSaveClicked)
        val onChangeAvatar = { _: View ->
            Analytics.trackEvent("${getScreenName()}_changeAvatar_touched")
            listener?.onChangeAvatarRequested(viewModel.state.hasAvatar)
            contentLayout.clearFocusAndHideKeyboard()
        }

        avatarImage.setOnClickListener(onChangeAvatar)
        changeAvatarButton.setOnClickListener(onChangeAvatar)
    }

    /**
     * Unprocessable server errors are shown as a toast and logged, and returning true marks the
     * action as handled; anything else, including a null action, goes to ViewModelHost's default.
     */
    override fun shouldIntercept(action: Action?): Boolean {
        val error = action?.throwable as? ServerException.Unprocessable
        if (error != null) {
            val message = ErrorMessages.getErrorMessage(
                error,
                getString(R.string.channel_update_failed)
            )
            showToast(message)
            Analytics.logError("updateChannelInfo", message)
            return true
        }
        // The qualified super selects ViewModelHost's implementation explicitly among this class's
        // supertypes.
        return super<ViewModelHost>.shouldIntercept(action)
    }

    /**
     * Each watcher forwards the finished text to one view model setter in afterTextChanged; the
     * before and on-change callbacks are no-ops.
     */
    private fun setupTextWatchers(): Unit = with(viewBinding) {
        val linkFieldWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setHomepage(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val youtubeFieldWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setYoutube(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val tumblrFieldWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setTumblr(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val vimeoFieldWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setVimeo(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val nameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setTitle(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val descriptionWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setDescription(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        val nicknameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setPermalink(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }

        // Watchers are attached here, before any InitialState, so the setText calls in
        // renderChannel also reach the view model setters.
        linkInput.addTextChangedListener(linkFieldWatcher)
        youtubeInput.addTextChangedListener(youtubeFieldWatcher)
        tumblrInput.addTextChangedListener(tumblrFieldWatcher)
        vimeoInput.addTextChangedListener(vimeoFieldWatcher)
        nameInput.addTextChangedListener(nameWatcher)
        descriptionInput.addTextChangedListener(descriptionWatcher)
        permalinkInput.addTextChangedListener(nicknameWatcher)

        // Only the Done action on the vimeo field is consumed to drop focus; other IME actions
        // return false and keep their default handling.
        vimeoInputLayout.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                contentLayout.clearFocusAndHideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * The map and the listeners must be set before updateSocialLinks and onCheckChanged run.
     */
    private fun setupSocialButtons() = with(viewBinding) {
        socialButtons[AuthProvider.facebook] = facebookButton
        socialButtons[AuthProvider.twitter] = twitterButton
        socialButtons[AuthProvider.vkontakte] = vkButton
        socialButtons[AuthProvider.google] = googleButton

        facebookButton.checkChangedListener = this@ChannelSettingsFragment
        facebookButton.linkRequestListener =
            createLinkRequestListener(AuthProvider.facebook)
        twitterButton.checkChangedListener = this@ChannelSettingsFragment
        twitterButton.linkRequestListener =
            createLinkRequestListener(AuthProvider.twitter)
        vkButton.checkChangedListener = this@ChannelSettingsFragment
        vkButton.linkRequestListener =
            createLinkRequestListener(AuthProvider.vkontakte)
        // The google button gets no checkChangedListener and is hidden when
        // GoogleServices.isAvailable() is false.
        googleButton.isVisible = GoogleServices.isAvailable()
        googleButton.linkRequestListener =
            createLinkRequestListener(AuthProvider.google)
    }

    /**
     * Fills every input from the state; the text watchers fire on each setText, so the view model
     * receives these same values back.
     */
    private fun renderChannel(state: ChannelSettingsViewState) {
        val avatarSize = resources.getDimension(R.dimen.channel_settings_avatar_size).toInt()
        viewBinding.avatarImage.loadImageUrl(state.avatarVersions?.getUrl(avatarSize, avatarSize))
        viewBinding.nameInput.setText(state.channelSettings.title)
        viewBinding.descriptionInput.setText(state.channelSettings.description)
        viewBinding.linkInput.setText(state.channelSettings.homepage)
        viewBinding.youtubeInput.setText(state.channelSettings.youtube)
        viewBinding.tumblrInput.setText(state.channelSettings.tumblr)
        viewBinding.vimeoInput.setText(state.channelSettings.vimeo)
        viewBinding.anonymousSwitch.isChecked = state.channelSettings.hideOwner
        viewBinding.permalinkInput.setText(state.channelSettings.permalink)
        // An editable permalink is focusable with a visible cursor and primary text color; a
        // locked one loses focus and cursor, uses secondary color, and shows a limit toast when
        // tapped.
        viewBinding.permalinkInput.isFocusable = state.canChangePermalink
        viewBinding.permalinkInput.isCursorVisible = state.canChangePermalink
        if (state.canChangePermalink) {
            viewBinding.permalinkInput.isClickable = false
        } else {
            viewBinding.permalinkInput.setOnClickListener(::onPermalinkLockedClicked)
        }
        viewBinding.permalinkInput.setTextColor(
            viewBinding.permalinkInput.context.getThemeColor(
                if (state.canChangePermalink)
                    android.R.attr.textColorPrimary
                else
                    android.R.attr.textColorSecondary
            )
        )
        viewBinding.permalinkHintLabel.isVisible = state.canChangePermalink
        // The label shows delete_channel when isMoreThanOneChannel is true, otherwise
        // delete_account.
        viewBinding.deleteButton.setText(getString(if (state.isMoreThanOneChannel) R.string.delete_channel else R.string.delete_account))
    }

    /**
     * Indexes the state's authentications by provider, then sets each button's share flags,
     * nickname and linked flag from that map.
     */
    private fun updateSocialLinks(state: ChannelSettingsViewState) {
        val userAuthentications = hashMapOf<AuthProvider, AuthenticationVO>().also { map ->
            state.authentications.forEach {
                // The non-null assertion requires fromName to return a provider for every
                // authentication entry.
                val key = AuthProvider.fromName(it.provider)!!
                map[key] = it
            }
        }

        // Only twitter and vkontakte read autopost flags from the settings; facebook and google
        // always get false to false.
        socialButtons.forEach { (provider, socialBtn) ->
            val shareTo = when (provider) {
                AuthProvider.twitter -> state.channelSettings.autopostCoubToTwitter to state.channelSettings.autopostRecoubToTwitter
                AuthProvider.vkontakte -> state.channelSettings.autopostCoubToVkontakte to state.channelSettings.autopostRecoubToVkontakte
                else -> false to false
            }
            socialBtn.setShareStates(shareTo.first, shareTo.second)
            val auth = userAuthentications[provider]
            // Both branches end the same way: a button is linked exactly when an authentication
            // exists, and its nickname is then set. For example, a linked vk button with no vk
            // entry becomes unlinked.
            if (socialBtn.isLinked) {
                if (auth != null) {
                    socialBtn.setUserNickName(auth.usernameFromProvider)
                } else {
                    socialBtn.isLinked = false
                }
            } else {
                if (auth != null) {
                    socialBtn.setUserNickName(auth.usernameFromProvider)
                    socialBtn.isLinked = true
                } else {
                    socialBtn.isLinked = false
                }
            }
        }
    }

    /**
     * Reports share states for facebook, vk and twitter, then their linked flags, then the
     * anonymous switch, in the order updateAutopostFlags takes them. Google is not included.
     */
    override fun onCheckChanged() {
        viewModel.updateAutopostFlags(
            viewBinding.facebookButton.shCoubsState,
            viewBinding.facebookButton.shReCoubsState,
            viewBinding.vkButton.shCoubsState,
            viewBinding.vkButton.shReCoubsState,
            viewBinding.twitterButton.shCoubsState,
            viewBinding.twitterButton.shReCoubsState,
            viewBinding.facebookButton.isLinked,
            viewBinding.vkButton.isLinked,
            viewBinding.twitterButton.isLinked,
            viewBinding.anonymousSwitch.isChecked
        )
    }

    /**
     * Sends the listener state.isEmptyCover as the showRecoubs value.
     */
    private fun onShowRecoubsClicked(view: View) {
        val state = viewModel.state
        val showRecoubs = state.isEmptyCover
        listener?.onShowRecoubsChanged(showRecoubs)
    }

    /**
     * Hiding the owner goes through the same updateAutopostFlags call as the social checkboxes.
     */
    private fun onHideOwnerClicked(view: View) {
        viewBinding.contentLayout.clearFocusAndHideKeyboard()
        onCheckChanged()
    }

    /**
     * With a null channelId nothing reaches the listener, although the analytics event is still
     * sent.
     */
    private fun onRemoveChannelClicked(view: View) {
        Analytics.trackEvent("${getScreenName()}_removeChannel_touched")
        viewModel.state.channelId?.let { id ->
            listener?.onRemoveChannel(id)
            viewBinding.contentLayout.clearFocusAndHideKeyboard()
        }
    }

    /**
     * Focus is cleared before saving.
     */
    private fun onSaveClicked(view: View) = with(viewBinding) {
        contentLayout.clearFocusAndHideKeyboard()
        viewModel.saveSettings()
    }

    private fun onPermalinkLockedClicked(view: View) {
        showStringToast(R.string.permalink_channel_limit)
    }

    /**
     * Creates one listener per provider; unlinking needs a channel id and opens the auth fragment
     * for it, while linking hides the keyboard and starts the provider's login.
     */
    private fun createLinkRequestListener(provider: AuthProvider) = object : SocialLinkBtn.LinkRequestListener {
        override fun onUnlinkRequested() {
            viewModel.state.channelId?.let { id ->
                showAuthFragment(id, provider)
                viewBinding.contentLayout.clearFocusAndHideKeyboard()
            }
        }

        override fun onLinkRequested() {
            viewBinding.contentLayout.clearFocusAndHideKeyboard()
            // Any provider other than these four does nothing.
            when (provider) {
                AuthProvider.facebook -> loginWithFacebook()
                AuthProvider.vkontakte -> loginWithVk()
                AuthProvider.twitter -> loginWithTwitter()
                AuthProvider.google -> loginWithGoogle()
                else -> Unit
            }
        }
    }

    /**
     * Routes each event to its UI reaction: InitialState fills the form and social buttons,
     * LoadingState navigates to "permalink_confirm", ErrorState shows permalink_error_taken,
     * SuccessState shows permalink_error_invalid, and IdleState shows the ChangesSaved popup.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is ChannelSettingsState.InitialState -> {
                event.state.let {
                    renderChannel(it)
                    updateSocialLinks(it)
                }
            }

            is ChannelSettingsState.LoadingState -> {
                NavigationHolder.router.navigateTo("permalink_confirm")
            }

            is ChannelSettingsState.ErrorState -> {
                viewBinding.permalinkInputLayout.error = getString(R.string.permalink_error_taken)
            }

            is ChannelSettingsState.SuccessState -> {
                viewBinding.permalinkInputLayout.error = getString(R.string.permalink_error_invalid)
            }

            is ChannelSettingsState.IdleState -> {
                Popup.showFromFragment(this, Popup.ChangesSaved)
            }
        }
    }

    /**
     * Implemented by the host that sets listener; receives whether an avatar already exists, the
     * channel id to remove, and the recoub visibility flag.
     */
    interface ChannelSettingsCallbacks {

        fun onChangeAvatarRequested(canChangeAvatar: Boolean)

        fun onRemoveChannel(channelId: Int)

        fun onShowRecoubsChanged(showRecoubs: Boolean)
    }

}
