package app.accountsettings.auth

import android.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.auth.ui.BaseAuthFragment
import app.auth2.AuthFragment
import app.auth3.AuthViewModel
import app.fragment.flow.UiState
import app.popup2.Popup
import app.resources2.AuthProvider
import auth2.BaseSocialAuthPresenter
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.accountSettings.auth.AccountSettingsAuthView
import com.evnelor.android.reg.tg.DorreDexActivity
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.dto.TelegramAuthRequest
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.SessionManager
import com.facebook.AccessToken
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the sign-in providers part of account settings (the host is the account settings
 * screen, a ComponentHolder). Linking goes through the provider's own sign-in (Telegram's login
 * page), then the add-auth step; unlinking through the remove step (both AuthFragment, shown as
 * a loading step). The session reloaded after either brings the new provider list, which the
 * view model's states carry to renderState. The view model comes from the app's view-model
 * component.
 */
abstract class MvpFragment<V : AccountSettingsAuthView, P : BaseSocialAuthPresenter<V>> :
    BaseAuthFragment<V, P>(), AccountSettingsAuthView, GeneratedComponentManagerHolder {

    abstract val tagName: String

    abstract val channelsRepository: ChannelsRepository

    abstract fun renderState(state: AccountSettingsAuthState)

    private val componentManager by lazy { FragmentComponentManager(this) }

    private val authViewModel: AuthViewModel
        get() = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)

    private var step: AuthFragment? = null

    /** The login page's result (null when it was closed) goes to the presenter. */
    private val telegramLauncher = registerForActivityResult(DorreDexActivity.AuthResultContract()) { result ->
        result?.let { getPresenter().onTelegramResult(it) }
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getScreenName(): String = tagName

    override fun createPresenter(): P = getPresenter()

    open fun onState(state: UiState) {
        renderState(state as AccountSettingsAuthState)
    }

    fun requestLink() {
        telegramLauncher.launch("")
    }

    fun unlinkProvider(id: Int, provider: AuthProvider) {
        showStep(AuthFragment.newRemove(id, provider))
    }

    override fun sendTelegramAuth(data: TelegramAuthRequest) {
        authViewModel.setTelegramRequest(data)
    }

    /** The provider signed in: its data is kept for the add-auth step, which links it to the current channel. */
    override fun onRegistered(
        provider: AuthProvider, uid: String?, token: String?, secret: String?, email: String?,
        phoneNumber: String?
    ) {
        val response = FetchOAuthDataResponse()
        response.session.provider = provider.toString()
        response.session.uid = uid
        response.session.token = token
        response.session.secret = secret
        response.session.email = email
        response.session.phone_number = phoneNumber
        authViewModel.setFetchDataResponse(response)
        val channelId = SessionManager.lastSession?.currentChannel?.id ?: return
        showStep(AuthFragment.newAddAuth(channelId, provider))
    }

    private fun showStep(authFragment: AuthFragment) {
        step = authFragment
        authFragment.setCallback(object : AuthFragment.ChannelResultCallback {
            override fun onChannelResult(channel: ChannelVO?) = dismissStep()

            override fun onProcessorCancelled() = dismissStep()

            override fun onProcessorDismissed() {
                dismissStep()
                App.showMessage(getString(R.string.network_error))
            }
        })
        authFragment.setListener(object : AuthFragment.AuthActionListener {
            // The provider's account is another user's
            override fun onSuccess() {
                dismissStep()
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.attention_title)
                    .setMessage(R.string.user_exist)
                    .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            override fun onLogin(authProvider: AuthProvider, session: String) = dismissStep()
        })
        childFragmentManager.beginTransaction().add(authFragment, authFragment.processorTag).commit()
    }

    private fun dismissStep() {
        step?.dismissAllowingStateLoss()
        step = null
    }

    override fun showAuthError(message: String?) {
        Popup.showPopup(requireActivity(), Popup.ErrorPopup(null, message))
    }

    override fun onLoginStarted() = Unit

    override fun onAuthSuccess() = Unit

    override fun onAuthCancelled() = Unit

    override fun onFacebookConnected(token: AccessToken?) = Unit

    override fun onFacebookLogin(accessToken: AccessToken?) = Unit
}
