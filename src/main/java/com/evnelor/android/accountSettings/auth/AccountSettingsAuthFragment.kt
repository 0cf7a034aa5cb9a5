/*
 * Renders one social link button for the Telegram login provider from the state the presenter
 * pushes, and sends link or unlink taps back through the presenter contract. The presenter and the
 * channels repository come from a view model obtained with viewModels(), which is scoped to this
 * fragment. The session is read only when an unlink is tapped.
 */
package com.evnelor.android.accountSettings.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.accountsettings.auth.AccountSettingsAuthPresenter
import app.accountsettings.auth.AccountSettingsAuthState
import app.accountsettings.auth.MvpFragment
import app.fragment.flow.ViewModelHost
import app.resources2.AuthProvider
import app.ui.showToast
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentAccountSettingsAuthBinding
import com.evnelor.android.ui.common.SocialLinkBtn
import com.evnelor.core.repository.ChannelsRepository

class AccountSettingsAuthFragment :
    MvpFragment<AccountSettingsAuthView, AccountSettingsAuthPresenter>(), AccountSettingsAuthView,
    ViewModelHost {
    override val viewModel: AccountSettingsAuthViewModel by viewModels()
    override val tagName: String
        get() = AccountSettingsAuthFragment::class.java.simpleName
    private val viewBinding by viewBinding(FragmentAccountSettingsAuthBinding::bind)

    override fun getPresenter(): AccountSettingsAuthPresenter {
        return viewModel.accountSettingsAuthPresenter
    }

    override val channelsRepository: ChannelsRepository
        get() = viewModel.channelsRepository

    override fun renderState(state: AccountSettingsAuthState) {
        // The provider is found by comparing its name with the string form of
        // AuthProvider.telegram. The result is null when Telegram is not in the list, so the
        // button shows as unlinked.
        val telegramProvider =
            state.providers.find { it.name == AuthProvider.telegram.toString() }


        viewBinding.button.apply {
            setUserNickName(telegramProvider?.username)
            setLinked(telegramProvider != null)
            // A new listener is installed on every render. It captures that render's
            // telegramProvider, so an unlink tap acts on the most recent state.
            linkRequestListener = object : SocialLinkBtn.LinkRequestListener {
                override fun onLinkRequested() {
                    requestLink()
                }

                override fun onUnlinkRequested() {
                    val currentSession = viewModel.lastSession
                    val email = currentSession?.user?.email
                    // Unlinking needs a non-blank email on the last session. For example, an email
                    // that is null or "   " shows the toast and unlinks nothing.
                    if (email.isNullOrBlank().not()) {
                        // With a valid email but no linked Telegram provider, the tap does
                        // nothing.
                        if (telegramProvider != null) {
                            unlinkProvider(telegramProvider.id, AuthProvider.telegram)
                        }
                    } else {
                        this@AccountSettingsAuthFragment.showToast(R.string.empty_email_message)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass result is discarded. The returned view comes from the inflate below.
        super.onCreateView(inflater, container, savedInstanceState)
        // The viewBinding delegate binds to this inflated layout, so it must be the layout that
        // FragmentAccountSettingsAuthBinding describes.
        return inflater.inflate(R.layout.fragment_account_settings_auth, container, false)
    }
}
