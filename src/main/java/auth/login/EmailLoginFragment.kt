/*
 * Runs the email-and-password form: it prefills the email, checks both fields, and on success
 * stores them as a password-provider FetchOAuthDataResponse in authViewModel before showing
 * AuthFragment.newLogin. The forgot button instead sets the shared auth state to the EMAIL_RECOVER
 * step with the typed email. The companion keeps a response given to saveResponse, which is used
 * only as a fallback for the prefilled email.
 */
package auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import app.auth.AuthState
import app.auth.AuthStep
import app.auth2.AuthFragment
import app.resources2.AuthProvider
import app.ui.showToast
import app.util.FormatUtils
import auth2.SocialAuthPresenter
import com.evnelor.android.R
import com.evnelor.android.reg.mvp.view.IAuthView
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.widget.CoubToolbar
import javax.inject.Inject

/**
 * Sign-in with email and password (the EMAIL_LOGIN step): the entered credentials become the
 * saved sign-in data, and the login step (AuthFragment) checks and signs in with them. Empty or
 * malformed fields are refused here.
 */
class EmailLoginFragment : HiltMvpFragment<IAuthView, SocialAuthPresenter>() {

    @Inject
    lateinit var socialAuthPresenter: SocialAuthPresenter

    @Inject
    lateinit var channelsRepo: ChannelsRepository

    override fun createPresenter(): SocialAuthPresenter = socialAuthPresenter

    override fun getChannelsRepository(): ChannelsRepository = channelsRepo

    override fun getScreenName(): String = "emailLogin"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_email_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailInput = view.findViewById<EditText>(R.id.emailEditText)
        val passwordInput = view.findViewById<EditText>(R.id.passwordEditText)
        view.findViewById<CoubToolbar>(R.id.toolbar).setOnNavigateBack { requireActivity().onBackPressed() }
        // An email passed to newInstance wins; without one the saved response's email is used, and
        // with neither the field stays empty.
        emailInput.setText(arguments?.getString(EXTRA_EMAIL) ?: savedResponse?.session?.email)
        view.findViewById<View>(R.id.actionButton).setOnClickListener {
            // The email is trimmed but the password is passed exactly as typed, so spaces in it
            // count.
            signIn(emailInput.text.toString().trim(), passwordInput.text.toString())
        }
        view.findViewById<View>(R.id.forgotButton).setOnClickListener {
            // Assigning a new AuthState to addAuthListener.component is what moves the flow to
            // recovery; the new state is built from the current one with step and email set.
            addAuthListener.component = AuthState.builder(addAuthListener.component)
                .step(AuthStep.EMAIL_RECOVER)
                .email(emailInput.text.toString().trim())
                .build()
        }
    }

    private fun signIn(email: String, password: String) {
        // Checks run in order, so an empty password with a malformed email shows
        // empty_email_message, not the format error.
        when {
            email.isEmpty() || password.isEmpty() -> showToast(R.string.empty_email_message)
            !FormatUtils.isValidEmail(email) -> showToast(R.string.incorrect_email_format)
            else -> {
                trackLogin("Email")
                // selectedProvider is set first because the session's provider is copied from it
                // on the next lines.
                selectedProvider = AuthProvider.password.toString()
                val response = FetchOAuthDataResponse()
                response.session.provider = selectedProvider
                response.session.email = email
                response.session.password = password
                // The response is stored before the login step is shown, so that step finds it
                // already in place.
                authViewModel.setFetchDataResponse(response)
                showStep(AuthFragment.newLogin(AuthProvider.password))
            }
        }
    }

    companion object companion {
        private const val EXTRA_EMAIL = "com.evnelor.android.extra.EMAIL"

        /**
         * The sign-in data as it stood before a sign-up completed it; the form starts from its
         * email.
         */
        private var savedResponse: FetchOAuthDataResponse? = null

        /**
         * Writes a static field shared by every instance; the value stays until replaced, and null
         * clears it.
         */
        fun saveResponse(response: FetchOAuthDataResponse?) {
            savedResponse = response
        }

        /**
         * email may be null; the bundle then holds null under EXTRA_EMAIL and the form falls back
         * to the saved response.
         */
        fun newInstance(email: String?) = EmailLoginFragment().apply {
            arguments = bundleOf(EXTRA_EMAIL to email)
        }
    }
}
