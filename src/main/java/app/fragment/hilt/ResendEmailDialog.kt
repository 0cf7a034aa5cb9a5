/*
 * Asks the service to resend the email verification when the dialog resumes, reports the result
 * through the callback and a toast, and then dismisses. doOnSubscribe stores a lambda that
 * disposes the subscription in pendingRequest. onDestroy runs and clears that lambda, so a request
 * still in flight when the dialog is destroyed is disposed.
 */
package app.fragment.hilt

import com.evnelor.android.R
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.CoubService
import app.ui.showErrorToast
import app.ui.showStringToast

class ResendEmailDialog : HiltResendEmailDialog() {

    companion object {
        fun newInstance(): ResendEmailDialog {
            return ResendEmailDialog()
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

        CoubService.getInstance().resendEmailVerification().doOnSubscribe { disposable -> pendingRequest = { disposable.dispose() } }.subscribe(object : ErrorHandlingObserver<SimpleStatus>() {
            override fun onNext(status: SimpleStatus) {
                // Success is reported as onProcessorCancelled and a service failure as
                // onProcessorDismissed.
                callback?.onProcessorCancelled()
                showStringToast(R.string.resend_confirmation_email_success)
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
