/*
 * Confirms an email address by calling the verification URL passed to newInstance when the dialog
 * resumes, then shows a confirmation popup or an error toast and dismisses. As in the resend
 * dialog, pendingRequest holds a lambda that disposes the subscription. doOnSubscribe sets it, and
 * onDestroy runs and clears it, so destroying the dialog mid-request disposes the request.
 */
package app.fragment.hilt

import androidx.core.os.bundleOf
import app.ui.requireString
import app.ui.showDialogToast
import app.ui.showErrorToast
import com.evnelor.android.R
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.service.CoubService
import retrofit2.Response

class VerifyEmailDialog : HiltVerifyEmailDialog() {

    companion object {
        fun newInstance(url: String): VerifyEmailDialog {
            return VerifyEmailDialog().apply {
                arguments = bundleOf("url" to url)
            }
        }
    }

    private var pendingRequest: (() -> Unit)? = null

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingRequest?.invoke()
        pendingRequest = null
    }

    override fun onResume() {
        super.onResume()

        // A successful Response counts as confirmed; any other status (a token never issued
        // answers 404) is the service error it is. The body is not checked here.
        CoubService.getInstance().verifyEmail(requireArguments().requireString("url")).doOnSubscribe { disposable -> pendingRequest = { disposable.dispose() } }.subscribe(object : ErrorHandlingObserver<Response<*>>() {
            override fun onNext(status: Response<*>) {
                // A non-success response is wrapped as an HTTP service exception and handed to
                // onServiceException. The user then gets the same onProcessorDismissed, error
                // toast and dismissal as for any other service error, and the return stops the
                // success path.
                if (!status.isSuccessful) return onServiceException(CoubException.Service(CoubException.Service.ErrorType.HTTP, status))
                callback?.onProcessorCancelled()
                showDialogToast(
                    R.drawable.ic_popup_info,
                    R.string.popup_title_email_confirmed,
                    R.string.popup_message_email_confirmed
                )
                dismiss()
            }

            override fun onServiceException(exception: CoubException.Service) {
                callback?.onProcessorDismissed()
                showErrorToast(exception)
                dismiss()
            }
        })
    }

}
