/*
 * Shows a bottom sheet of five report reasons for one item and, when one is tapped, reports it
 * through the service. newInstance stores the id in the arguments, and onViewCreated reads it back
 * into originalCoubId and points each row at onFlagSelected with its own reason string.
 * onFlagSelected logs an analytics event. It then either calls flagCoub and waits for the
 * observer, or sends nothing when the gate check returns true. Both the successful reply and the
 * skipped request dismiss the sheet and show the reported popup. A service error leaves the sheet
 * open and shows an error toast.
 */
package app.resources2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.Analytics
import app.lists.model2.BaseBottomSheetFragment
import app.popup2.Popup
import app.ui.setOnClickCoroutine
import app.ui.showErrorToast
import app.util.UserActionGate
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.core.databinding.BottomSheetFlagBinding
import com.evnelor.core.dto.AbuseStatus
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.service.CoubService

class FlagBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_flag) {

    private val viewBinding: BottomSheetFlagBinding by viewBinding(BottomSheetFlagBinding::bind)

    /**
     * Stays -1 until onViewCreated reads the argument. Bundle.getInt gives 0 if the key is missing
     * from an existing bundle.
     */
    private var originalCoubId = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails at once when the sheet was not built through newInstance, because there would be
        // no id to flag.
        val arguments = requireNotNull(arguments) { "Original coub id required" }
        originalCoubId = arguments.getInt(EXTRA_ORIGINAL_COUB_ID)

        // Each string is both the reason sent to flagCoub and part of the analytics event name.
        // For example, "Sex" logs flagDialog_Sex_touched.
        viewBinding.sexItem.setOnClickCoroutine { this@FlagBottomSheet.onFlagSelected("Sex") }
        viewBinding.violenceItem.setOnClickCoroutine { this@FlagBottomSheet.onFlagSelected("Violence") }
        viewBinding.spamItem.setOnClickCoroutine { this@FlagBottomSheet.onFlagSelected("Spam") }
        viewBinding.copyrightItem.setOnClickCoroutine { this@FlagBottomSheet.onFlagSelected("Copyright") }
        viewBinding.otherItem.setOnClickCoroutine { this@FlagBottomSheet.onFlagSelected("Other") }
    }

    private fun onFlagSelected(type: String) {
        Analytics.logEvent("flagDialog_${type}_touched")
        if (!UserActionGate.isEmailConfirmedAndAbuseBanned()) {
            CoubService.getInstance()
                .flagCoub(type, originalCoubId)
                .subscribe(object : ErrorHandlingObserver<AbuseStatus>() {
                    override fun onNext(abuseStatus: AbuseStatus) {
                        dismiss()
                        Popup.showFromFragment(this@FlagBottomSheet, Popup.CoubReported)
                    }

                    // Only service errors are handled here. The sheet is not dismissed, so the
                    // other reasons can still be tapped.
                    override fun onServiceException(exception: CoubException.Service) {
                        Analytics.logException("flagCoub", exception)
                        this@FlagBottomSheet.showErrorToast(exception)
                    }
                })

        } else {
            // When the gate check is true, no request is sent, yet the user sees the same
            // dismissal and popup as on success.
            dismiss()
            Popup.showFromFragment(this, Popup.CoubReported)
        }

    }

    companion object {
        private const val EXTRA_ORIGINAL_COUB_ID = "original_coub_id"

        fun newInstance(coubId: Int) = FlagBottomSheet().apply {
            arguments = bundleOf(EXTRA_ORIGINAL_COUB_ID to coubId)
        }
    }
}
