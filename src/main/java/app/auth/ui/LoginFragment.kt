/*
 * Login screen fragment that inflates the login layout and shows a terms and privacy agreement
 * line with two clickable spans. It also hosts the Compose phone sign-in popup and wires the
 * social and email sign-in buttons. The injected presenter and channels repository reach the base
 * class through overrides. While started, it paints the status and navigation bars blue, and it
 * restores the theme's bars when stopped.
 */
package app.auth.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import app.resources2.NavigationDelegate
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.text.TextResource.Companion.resolve
import app.util.StatusBarStyler
import app.util.SupportMailer
import auth2.SocialAuthPresenter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.AuthViewBinding
import com.evnelor.android.reg.mvp.view.IAuthView
import com.evnelor.core.repository.ChannelsRepository
import javax.inject.Inject

class LoginFragment : HiltAuthBaseFragment<IAuthView, SocialAuthPresenter>() {

    /**
     * Bound to the fragment's view, so it is read only after onCreateView has returned one.
     */
    private val viewBinding by viewBinding(AuthViewBinding::bind)

    @Inject
    lateinit var authPresenter: SocialAuthPresenter

    @Inject
    lateinit var channelsRepo: ChannelsRepository

    /**
     * Passed to navigation as the screen name, always "login".
     */
    val screenTag: String
        get() = getScreenName()

    override fun getScreenName(): String {
        return "login"
    }

    /**
     * Returns the injected instance, so injection must be complete before the base class asks for
     * the presenter.
     */
    override fun createPresenter(): SocialAuthPresenter {
        return authPresenter
    }

    override fun getChannelsRepository(): ChannelsRepository {
        return channelsRepo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.reg_login_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            closeButton.setOnClickListener { requireActivity().onBackPressed() }

            val termOfService =
                TextResource.StringResource(R.string.agreement_terms_of_service)
            val privacyPolicy = TextResource.StringResource(R.string.agreement_privacy_policy)
            val colorWhite50 = ColorResource.ColorIdResource(R.color.white_50)
            val colorWhite50Span = SpanResource.ColorSpanResource(colorWhite50)

            // Each SpanRange applies the shared colour span and an underlined click span to its
            // own argument's text within the formatted agreement string.
            val agreementLabelSpanned = TextResource.MultiSpanTextResource(
                TextResource.FormatArgsTextResource(
                    R.string.agreement,
                    termOfService,
                    privacyPolicy
                ),
                TextResource.MultiSpanTextResource.SpanRange(
                    termOfService, colorWhite50Span,
                    SpanResource.UnderlinedClickableResource(true) {
                        NavigationDelegate.requireInstance().openTagByPermalink(context, screenTag)
                    }
                ),
                TextResource.MultiSpanTextResource.SpanRange(
                    privacyPolicy, colorWhite50Span,
                    SpanResource.UnderlinedClickableResource(true) {
                        NavigationDelegate.requireInstance().openSearchQuery(context, screenTag)
                    }
                )
            )
            // Without LinkMovementMethod, the clickable spans would not receive taps.
            agreementLabel.movementMethod = LinkMovementMethod.getInstance()
            agreementLabel.text = agreementLabelSpanned.resolve(agreementLabel.context)

            // The overlay's positive-button callback is the lambda below, which sends a report
            // mail using the fragment's context.
            composeOverlay.setContent {
                ComposeOverlay(presenter) {
                    SupportMailer.sendReport(requireContext())
                }
            }

            bindPhoneButton(view)
            bindFacebookButton(view)
            bindTwitterButton(view)
            bindGoogleButton(view)
            bindTelegramButton(view)
            bindVkButton(view)
            bindEmailButton(view)

            // Logged on every view creation, so it fires again when the view is recreated.
            Analytics.logEvent("auth_login_showed")
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart and undone in onStop, so the blue bars last only while the screen is
        // visible.
        StatusBarStyler.applyStatusBarColors(
            activity = requireActivity(),
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.blue),
            navigationBarColor = ContextCompat.getColor(requireContext(), R.color.blue),
            lightStatusBar = false,
            lightNavigationBar = false
        )
    }

    override fun onStop() {
        super.onStop()
        // Restores the theme's bar colours so the next screen does not inherit the blue.
        StatusBarStyler.applyThemeBars(requireActivity())
    }

    companion object {

        @JvmStatic
        fun newInstance() = LoginFragment()
    }
}
