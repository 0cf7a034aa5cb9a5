/*
 * Fragment that shows the recovery result as a Compose screen. The result flag is written into the
 * arguments by newInstance and read lazily. It is passed to the screen and also decides what the
 * positive button does. The back and close callbacks map to the activity's back press and finish.
 * The injected presenter is what createPresenter returns.
 */
package evlaren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.mainthread.noOpConsumer
import app.util.SupportMailer
import auth2.SocialAuthPresenter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentEvlaRenBinding
import com.evnelor.android.reg.mvp.view.IAuthView
import javax.inject.Inject
import recover.EvlaRenScreen
import theme2.CoubTheme

/**
 * Result screen of a password recovery; evlaRen picks between the finished and failed
 * outcomes.
 */
class EvlaRenFragment : BaseAuthFragment<IAuthView, SocialAuthPresenter>() {

    /**
     * Must be injected before createPresenter reads it, since reading an uninitialized lateinit
     * property throws.
     */
    @Inject
    lateinit var authPresenter: SocialAuthPresenter

    private val viewBinding by viewBinding(
        { fragment: Fragment -> FragmentEvlaRenBinding.bind(fragment.requireView()) },
        onViewDestroyed = noOpConsumer()
    )

    /**
     * Read once on first use. requireArguments throws when no arguments were set, and an absent
     * key yields false.
     */
    private val evlaRen: Boolean by lazy {
        requireArguments().getBoolean(EXTRA_RECOVER_STATUS)
    }

    override fun getScreenName(): String {
        return "emailPasswordRecover"
    }

    override fun createPresenter(): SocialAuthPresenter {
        return authPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by super is discarded. The layout inflated here is the one the binding
        // later attaches to through requireView.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_recover_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose content is hosted inside the composeView from the inflated layout.
        viewBinding.composeView.setContent { 
            CoubTheme {
                // The support link opens a report mail with the current context. Back and close
                // act on the hosting activity, so this fragment needs an activity when they fire.
                EvlaRenScreen(
                    evlaRen,
                    onLinkClicked = { SupportMailer.sendReport(requireContext()) },
                    onNavigationBack = { requireActivity().onBackPressed() },
                    onNavigationClose = { requireActivity().finish() },
                    onPositiveClicked = {
                        // A finished recovery closes the flow, otherwise return to the previous step
                        if (evlaRen) {
                            requireActivity().finish()
                        } else {
                            requireActivity().onBackPressed()
                        }
                    }
                )
            }
        }
    }

    companion object {
        private const val EXTRA_RECOVER_STATUS = "EXTRA_RECOVER_STATUS"

        /**
         * The flag is kept in the arguments so the lazy evlaRen property can read it back.
         */
        fun newInstance(evlaRen: Boolean): EvlaRenFragment {
            return EvlaRenFragment()
                .apply {
                    arguments = bundleOf(
                        EXTRA_RECOVER_STATUS to evlaRen
                    )
                }
        }
    }

}
