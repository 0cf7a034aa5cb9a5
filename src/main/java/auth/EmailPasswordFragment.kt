/*
 * Collects an email address for account recovery and, once it passes FormatUtils.isValidEmail,
 * moves on to a send-recover-email step through showStep. The field is prefilled from the argument
 * that newInstance writes, and it takes focus on resume only while it is empty. The channel
 * callback set in onViewCreated clears the typed email and rewrites the shared auth state to the
 * email-recover-status step when a processor is dismissed or cancelled. The binding is resolved
 * through requireView(), so it can only be used while the fragment has a view.
 */
package auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentEmailPasswordBinding
import com.evnelor.android.reg.mvp.view.IAuthView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.repository.ChannelsRepository
import app.auth.AuthState
import app.auth.AuthStep
import javax.inject.Inject
import app.auth2.AuthFragment
import auth2.SocialAuthPresenter
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.ui.requestFocusWhenReady
import app.ui.showToast
import app.util.FormatUtils

class EmailPasswordFragment : BaseAuthFragment<IAuthView, SocialAuthPresenter>() {

    /**
     * The binding is looked up lazily from requireView(), so touching it before onCreateView has
     * returned a view throws.
     */
    private val viewBinding by viewBinding { fragment: Fragment -> FragmentEmailPasswordBinding.bind(fragment.requireView()) }

    @Inject
    lateinit var channelsRepo: ChannelsRepository

    @Inject
    lateinit var authPresenter: SocialAuthPresenter

    /**
     * Returns the injected instance, so injection must have happened before the base class asks
     * for the presenter.
     */
    override fun createPresenter(): SocialAuthPresenter = authPresenter

    override fun getScreenName(): String = "emailPassword"

    override fun getChannelsRepository() = channelsRepo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a binding; the viewBinding delegate binds to this view on first use.
        return inflater.inflate(R.layout.fragment_email_password, container, false)
    }

    override fun onPause() {
        super.onPause()
        viewBinding.root.clearFocusAndHideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.emailEditText.apply {
            // Only an empty field requests focus, so a prefilled email from the arguments is left
            // unfocused.
            if (text.isNullOrBlank()) {
                requestFocusWhenReady()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        channelListener = object : AuthFragment.ChannelResultCallback {
            override fun onProcessorDismissed()  {
                resetForm()
                // Dismissal records recovering = false and cancellation below records true; both
                // first clear the typed email.
                applyEvlaRen(false)
            }
            override fun onChannelResult(channel: ChannelVO?) {
            }
            override fun onProcessorCancelled()  {
                resetForm()
                applyEvlaRen(true)
            }
        }
        val binding = viewBinding
        binding.toolbar.setOnNavigateBack {
            requireActivity().onBackPressed()
        }
        binding.closeButton.setOnClickListener(::onBackClick)
        binding.emailInputLayout.hideKeyboardOnDone()
        // Uses the same key that newInstance writes; with no arguments or no value this is null
        // and the field stays empty.
        binding.emailEditText.setText(this.arguments?.getString("com.evnelor.android.extra.EMAIL"))
        binding.actionButton.setOnClickListener(::onSubmitClick)
    }

    private fun applyEvlaRen(status: Boolean) {
        // Rebuilds the state from the current component, so its other values carry over and only
        // the step and the recovering flag change.
        addAuthListener.component = AuthState.builder(addAuthListener.component)
            .step(AuthStep.EMAIL_RECOVER_STATUS)
            .recovering(status)
            .build()
    }

    private fun resetForm() {
        viewBinding.emailEditText.text = null
    }

    private fun onBackClick(view: View) {
        // Finishes the whole activity, while the toolbar arrow goes through the activity's back
        // handling.
        requireActivity().finish()
    }

    private fun onSubmitClick(view: View) {
        val email = viewBinding.emailEditText.text.toString()
        // Invalid input only shows a toast; the text stays for editing and no step is shown.
        if (!FormatUtils.isValidEmail(email)) {
            showToast(R.string.incorrect_email)
        } else {
            showStep(AuthFragment.newSendRecoverEmail(email))
        }
    }

    companion object {
        fun newInstance(email: String): EmailPasswordFragment = EmailPasswordFragment().apply {
            arguments = bundleOf("com.evnelor.android.extra.EMAIL" to email)
        }
    }
}
