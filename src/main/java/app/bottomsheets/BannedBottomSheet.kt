/*
 * Shows a bottom sheet whose description embeds the support email address as an accent-coloured,
 * underlined clickable span. Tapping the span sends a report through SupportMailer and closes the
 * sheet, while the action button only closes it. The view binding is built from the fragment's
 * view by a small factory, with a no-op release callback.
 */
package app.bottomsheets

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import app.lists.model2.BaseBottomSheetFragment
import app.mainthread.noOpConsumer
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.text.TextResource.Companion.resolve
import app.util.SupportMailer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetBannedBinding

class BannedBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_banned) {

    /**
     * Binds against requireView, so it only works once the fragment's view exists, as it does in
     * onViewCreated.
     */
    private class BannedBindingFactory : (Fragment) -> BottomSheetBannedBinding {
        override fun invoke(fragment: Fragment): BottomSheetBannedBinding {
            return BottomSheetBannedBinding.bind(fragment.requireView())
        }
    }

    companion object {

        fun newInstance(): BannedBottomSheet {
            return BannedBottomSheet()
        }

    }

    private val viewBinding by viewBinding(BannedBindingFactory(), noOpConsumer())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            // The email string resource appears twice, as the format argument and as the SpanRange
            // text. This ties the accent colour and the click handler to the address inserted into
            // the description.
            descriptionLabel.text = TextResource.MultiSpanTextResource(
                    TextResource.FormatArgsTextResource(
                        R.string.banned_description,
                        TextResource.StringResource(R.string.report_a_problem_email_address)
                    ),
                    TextResource.MultiSpanTextResource.SpanRange(
                        TextResource.StringResource(R.string.report_a_problem_email_address),
                        SpanResource.ColorSpanResource(ColorResource.ColorIdResource(R.color.surface_accent)),
                        SpanResource.UnderlinedClickableResource {
                            // The report is started with requireContext before dismiss is called,
                            // while the fragment is still attached and requireContext cannot
                            // throw.
                            SupportMailer.sendReport(
                                context = requireContext()
                            )
                            dismiss()
                        }
                    )
                ).resolve(requireContext())
            // Without LinkMovementMethod the TextView would not pass touches to the clickable
            // span, and tapping the address would do nothing.
            descriptionLabel.movementMethod = LinkMovementMethod.getInstance()
            actionButton.setOnClickListener {
                dismiss()
            }
        }
    }
}
